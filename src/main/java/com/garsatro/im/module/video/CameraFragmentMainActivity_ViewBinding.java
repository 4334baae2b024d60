/*
 * Connects CameraFragmentMainActivity to its layout. The constructor finds each view by id, casts
 * it into the activity's field, and sets click listeners that call the matching activity handler.
 * Eight clickable views are also kept in this object's own fields so unbind can remove their
 * listeners later. unbind clears the activity's fields and those listeners, and may run only once
 * per binding.
 */
package com.garsatro.im.module.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;

import com.github.florent37.camerafragment.widgets.CameraSettingsView;
import com.github.florent37.camerafragment.widgets.CameraSwitchView;
import com.github.florent37.camerafragment.widgets.FlashSwitchView;
import com.github.florent37.camerafragment.widgets.MediaActionSwitchView;
import com.github.florent37.camerafragment.widgets.RecordButton;
import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class CameraFragmentMainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null and uses that to refuse a second call.
     */
    public CameraFragmentMainActivity target;

    /**
     * Kept apart from the activity's fields, which unbind nulls first, so the listeners can still
     * be reached and removed afterwards.
     */
    public View viewFlashSwitch;
    public View viewCameraSwitch;
    public View viewRecord;
    public View viewClose;
    public View viewMediaActionSwitch;
    public View viewOk;
    public View viewNot;
    public View viewSettings;

    /**
     * Reached through the activity's ButterKnife.bind call once the layout holding these ids is in
     * source. It must run on the UI thread, and the activity expects all these fields set before
     * initCameraFragment.
     */
    @UiThread
    public CameraFragmentMainActivity_ViewBinding(final CameraFragmentMainActivity target, View source) {
        this.target = target;

        // Fields without a click handler are found and cast in one step.
        target.content = ViewFinder.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
        target.ivUserContent = ViewFinder.findRequiredViewAsType(source, R.id.cam_fl_user_content, "field 'ivUserContent'", VideoView.class);
        View view;
        // Clickable views are found first, cast separately into the typed field, and then kept in
        // a view field for unbind. The string names both the field and its handler.
        view = ViewFinder.findRequiredView(source, R.id.settings_view, "field 'settingsView' and method 'onSettingsClicked'");
        target.settingsView = ViewFinder.castView(view, R.id.settings_view, "field 'settingsView'", CameraSettingsView.class);
        viewSettings = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingsClicked();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.flash_switch_view, "field 'flashSwitchView' and method 'onFlashSwitcClicked'");
        target.flashSwitchView = ViewFinder.castView(view, R.id.flash_switch_view, "field 'flashSwitchView'", FlashSwitchView.class);
        viewFlashSwitch = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onFlashSwitcClicked();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.front_back_camera_switcher, "field 'cameraSwitchView' and method 'onSwitchCameraClicked'");
        target.cameraSwitchView = ViewFinder.castView(view, R.id.front_back_camera_switcher, "field 'cameraSwitchView'", CameraSwitchView.class);
        viewCameraSwitch = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchCameraClicked();
            }
        });
        // Tapping the record button and the fragment's onRecordClicked callback both end in
        // onRecordButtonClicked.
        view = ViewFinder.findRequiredView(source, R.id.record_button, "field 'recordButton' and method 'onRecordButtonClicked'");
        target.recordButton = ViewFinder.castView(view, R.id.record_button, "field 'recordButton'", RecordButton.class);
        viewRecord = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecordButtonClicked();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.photo_video_camera_switcher, "field 'mediaActionSwitchView' and method 'onMediaActionSwitchClicked'");
        target.mediaActionSwitchView = ViewFinder.castView(view, R.id.photo_video_camera_switcher, "field 'mediaActionSwitchView'", MediaActionSwitchView.class);
        viewMediaActionSwitch = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onMediaActionSwitchClicked();
            }
        });
        // The two text views and cameraLayout have no click handler, so no view field is kept for
        // them.
        target.recordDurationText = ViewFinder.findRequiredViewAsType(source, R.id.record_duration_text, "field 'recordDurationText'", TextView.class);
        target.recordSizeText = ViewFinder.findRequiredViewAsType(source, R.id.record_size_mb_text, "field 'recordSizeText'", TextView.class);
        target.cameraLayout = ViewFinder.findRequiredView(source, R.id.cameraLayout, "field 'cameraLayout'");
        // The OK and discard buttons drive the activity's confirm step: onOk returns the capture
        // and onNot throws it away.
        view = ViewFinder.findRequiredView(source, R.id.photo_video_camera_ok, "field 'ivOk' and method 'onOk'");
        target.ivOk = ViewFinder.castView(view, R.id.photo_video_camera_ok, "field 'ivOk'", ImageView.class);
        viewOk = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onOk();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.photo_video_camera_not, "field 'ivNot' and method 'onNot'");
        target.ivNot = ViewFinder.castView(view, R.id.photo_video_camera_not, "field 'ivNot'", ImageView.class);
        viewNot = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onNot();
            }
        });
        // The close button calls onClose, which leads to exitCamera just as the back key does.
        view = ViewFinder.findRequiredView(source, R.id.cam_iv_close, "field 'ivClose' and method 'onClose'");
        target.ivClose = ViewFinder.castView(view, R.id.cam_iv_close, "field 'ivClose'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
    }

    /**
     * A subclass that overrides unbind must call this version.
     */
    @CallSuper
    @Override
    public void unbind() {
        CameraFragmentMainActivity target = this.target;
        // A second unbind throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Drops the activity's references to the layout views. Any activity code that uses them
        // after this meets null.
        target.content = null;
        target.ivUserContent = null;
        target.settingsView = null;
        target.flashSwitchView = null;
        target.cameraSwitchView = null;
        target.recordButton = null;
        target.mediaActionSwitchView = null;
        target.recordDurationText = null;
        target.recordSizeText = null;
        target.cameraLayout = null;
        target.ivOk = null;
        target.ivNot = null;
        target.ivClose = null;

        // Each listener is removed from its view before the reference to that view is dropped.
        viewSettings.setOnClickListener(null);
        viewSettings = null;
        viewFlashSwitch.setOnClickListener(null);
        viewFlashSwitch = null;
        viewCameraSwitch.setOnClickListener(null);
        viewCameraSwitch = null;
        viewRecord.setOnClickListener(null);
        viewRecord = null;
        viewMediaActionSwitch.setOnClickListener(null);
        viewMediaActionSwitch = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
        viewNot.setOnClickListener(null);
        viewNot = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
