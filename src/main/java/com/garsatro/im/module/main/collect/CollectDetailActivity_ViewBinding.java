/*
 * Wires a CollectDetailActivity's inflated layout into its public view fields and sends clicks on
 * four of those views to its onViewClick. The constructor runs on the UI thread with the root
 * view. Plain views are looked up by id with their type. Each clickable view is found once, cast
 * for the activity's field, kept in its own ...ClickView field and given a listener. unbind may
 * run only once: it nulls the activity's fields, then detaches and forgets the four listeners.
 */
package com.garsatro.im.module.main.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.VoiceSeekBar;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class CollectDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  public CollectDetailActivity target;

  /**
   * This field and the three other ...ClickView fields keep the clickable views, so unbind can
   * remove their listeners after the activity's matching fields are nulled.
   */
  public View voiceContentIvClickView;

  public View picContentIvClickView;

  public View fileDownloadBtnClickView;

  public View videoContentClickView;

  @UiThread
  public CollectDetailActivity_ViewBinding(final CollectDetailActivity target,
      View view) {
    this.target = target;

    target.disfileCcontentView = ViewFinder.findViewAsType(view, R.id.disfile_content_view, "field 'disfileCcontentView'", LinearLayout.class);
    target.nickname_tv = ViewFinder.findViewAsType(view, R.id.nickname_tv, "field 'nickname_tv'", TextView.class);
    target.textContentTv = ViewFinder.findViewAsType(view, R.id.text_content_tv, "field 'textContentTv'", TextView.class);
    target.voiceContentView = ViewFinder.findViewAsType(view, R.id.voice_content_view, "field 'voiceContentView'", LinearLayout.class);
    target.collectVoiceSeekBar = ViewFinder.findViewAsType(view, R.id.collect_voice_seek_bar, "field 'collectVoiceSeekBar'", VoiceSeekBar.class);
    // Looked up once with a description naming both the field and the handler; the cast copy goes
    // to the activity, while this untyped reference receives the listener.
    View view1 = ViewFinder.findView(view, R.id.voice_content_iv, "field 'voiceContentIv' and method 'onViewClick'");
    target.voiceContentIv = ViewFinder.castView(view1, R.id.voice_content_iv, "field 'voiceContentIv'", ImageView.class);
    voiceContentIvClickView = view1;
    // All four listeners call the same onViewClick with the tapped view, so the activity must tell
    // voice, picture, download and video apart by the view it receives.
    view1.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.voiceDurationTv = ViewFinder.findViewAsType(view, R.id.voice_duration_tv, "field 'voiceDurationTv'", TextView.class);
    View view2 = ViewFinder.findView(view, R.id.pic_content_iv, "field 'picContentIv' and method 'onViewClick'");
    target.picContentIv = ViewFinder.castView(view2, R.id.pic_content_iv, "field 'picContentIv'", ImageView.class);
    picContentIvClickView = view2;
    view2.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.collectTimeTv = ViewFinder.findViewAsType(view, R.id.collect_time_tv, "field 'collectTimeTv'", TextView.class);
    target.fileContentView = ViewFinder.findViewAsType(view, R.id.file_content_view, "field 'fileContentView'", LinearLayout.class);
    target.fileNameTv = ViewFinder.findViewAsType(view, R.id.file_name_tv, "field 'fileNameTv'", TextView.class);
    target.fileIconIv = ViewFinder.findViewAsType(view, R.id.file_icon_iv, "field 'fileIconIv'", ImageView.class);
    View view3 = ViewFinder.findView(view, R.id.file_download_btn, "field 'fileDownloadBtn' and method 'onViewClick'");
    target.fileDownloadBtn = ViewFinder.castView(view3, R.id.file_download_btn, "field 'fileDownloadBtn'", Button.class);
    fileDownloadBtnClickView = view3;
    view3.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.videoContentIv = ViewFinder.findViewAsType(view, R.id.video_content_iv, "field 'videoContentIv'", ImageView.class);
    // Clicks are taken by the RelativeLayout container, not by the video ImageView bound just
    // above it.
    View view4 = ViewFinder.findView(view, R.id.video_content_view, "field 'videoContentView' and method 'onViewClick'");
    target.videoContentView = ViewFinder.castView(view4, R.id.video_content_view, "field 'videoContentView'", RelativeLayout.class);
    videoContentClickView = view4;
    view4.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local before clearing the field lets the method still reach the
    // activity while making any second call throw.
    CollectDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.disfileCcontentView = null;
    target.nickname_tv = null;
    target.textContentTv = null;
    target.voiceContentView = null;
    target.collectVoiceSeekBar = null;
    target.voiceContentIv = null;
    target.voiceDurationTv = null;
    target.picContentIv = null;
    target.collectTimeTv = null;
    target.fileContentView = null;
    target.fileNameTv = null;
    target.fileIconIv = null;
    target.fileDownloadBtn = null;
    target.videoContentIv = null;
    target.videoContentView = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity; each view is then forgotten so the binding holds none.
    voiceContentIvClickView.setOnClickListener(null);
    voiceContentIvClickView = null;
    picContentIvClickView.setOnClickListener(null);
    picContentIvClickView = null;
    fileDownloadBtnClickView.setOnClickListener(null);
    fileDownloadBtnClickView = null;
    videoContentClickView.setOnClickListener(null);
    videoContentClickView = null;
  }
}
