/*
 * Takes a photo or a short video through a camera fragment and returns the result to the caller.
 * onCreate binds the views and calls initCameraFragment, which adds the fragment under the tag
 * "camera" and links its callbacks to the on-screen widgets. Each button handler then looks the
 * fragment up by that tag as a CameraController. A capture callback stores the file path, shows
 * the confirm buttons and, for video, schedules looped playback. onOk returns path, type and
 * duration through setResult, onNot deletes the file and restarts the camera, and the four static
 * fields are shared by every instance and outlive it.
 */
package com.garsatro.im.module.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.github.florent37.camerafragment.CameraFragment;
import com.github.florent37.camerafragment.internal.ui.BaseAnncaFragment;
import com.github.florent37.camerafragment.widgets.CameraSettingsView;
import com.github.florent37.camerafragment.widgets.CameraSwitchView;
import com.github.florent37.camerafragment.widgets.FlashSwitchView;
import com.github.florent37.camerafragment.widgets.MediaActionSwitchView;
import com.github.florent37.camerafragment.widgets.RecordButton;
import com.garsatro.im.R;

import java.io.File;

import unnamed.CameraConfig;
import unnamed.CameraController;
import unnamed.CameraEventListener;
import unnamed.CameraUiStateListener;
import unnamed.LogUtil;
import unnamed.PermissionUtils;
import unnamed.RecordCallback;
import unnamed.RecordTextListener;

public class CameraFragmentMainActivity extends AppCompatActivity {
    /**
     * Path reported by the latest capture callback, read by playback and by onOk.
     */
    public static String recordedFilePath;
    /**
     * True after a video and false after a photo, and returned to the caller by onOk.
     */
    public static boolean outputFileIsMp4;
    /**
     * Set by exitCamera and reset in onCreate. While it is true, capture callbacks store and show
     * nothing. Because it is static, onCreate's reset matters for a new instance opened after a
     * close.
     */
    public static boolean isClosing;
    /**
     * Last duration reported by the fragment's onRecordDuration, which onOk returns.
     */
    public static int recordDuration;
    /**
     * Posts the delayed playback. exitCamera removes its pending callbacks and then sets it to
     * null.
     */
    public Handler uiHandler;
    public String outputFilePath;
    /**
     * Name of the capture file inside outputFilePath. It becomes a millisecond timestamp in
     * onCreate when the intent gives none, and again after each discard.
     */
    public String outputFileName;
    /**
     * True from a capture request until its callback arrives. It blocks media mode switching and
     * tells exitCamera that a capture is still running.
     */
    public boolean recording;
    /**
     * Set by errorListener and read by completionListener to stop looping. onNot clears it.
     */
    public boolean playbackError;

    public FrameLayout content;
    public VideoView ivUserContent;
    public CameraSettingsView settingsView;
    public FlashSwitchView flashSwitchView;
    public CameraSwitchView cameraSwitchView;
    public RecordButton recordButton;
    public MediaActionSwitchView mediaActionSwitchView;
    public TextView recordDurationText;
    public TextView recordSizeText;
    public View cameraLayout;
    public ImageView ivOk;
    public ImageView ivNot;
    public ImageView ivClose;

    /**
     * Returns null when no fragment carries the "camera" tag, as when initCameraFragment lacked
     * permissions, so every caller checks for null. The cast assumes the tagged fragment
     * implements CameraController.
     */
    public final CameraController getCameraFragment() {
        return (CameraController) getSupportFragmentManager().findFragmentByTag("camera");
    }

    public void initCameraFragment() {
        cameraLayout.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        ivUserContent.setMediaController(new MediaController(this));
        ivUserContent.setVisibility(View.VISIBLE);
        // Without camera, storage and audio permissions no fragment is added. The video view then
        // stays visible over a hidden content area, and every button handler finds no controller.
        if (PermissionUtils.hasCameraStorageAudioPermissions(this)) {
            CameraConfig.Builder builder = new CameraConfig.Builder();
            builder.setMediaMode(7);
            builder.setMaxDuration(15000);

            BaseAnncaFragment fragment = CameraFragment.a(builder.build());
            // The "camera" tag must match the one used by getCameraFragment and exitCamera.
            // commitAllowingStateLoss lets this run even after the activity state was saved, at
            // the cost of losing the transaction if that state is restored.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment, "camera")
                    .commitAllowingStateLoss();
            // Shows the preview area and hides the video view until a capture is played back.
            content.setVisibility(View.VISIBLE);
            ivUserContent.setVisibility(View.GONE);

            if (fragment != null) {
                // The listeners below only update this activity's widgets, with two exceptions:
                // onRecordClicked starts a capture just as the record button does, and
                // onRecordDuration stores the duration for onOk.
                fragment.a(new CameraEventListener() {
                    @Override
                    public void onFrontCamera() {
                        cameraSwitchView.displayFrontCamera();
                    }

                    @Override
                    public void onVideoMode() {
                        mediaActionSwitchView.displayActionWillSwitchVideo();
                        recordButton.displayPhotoState();
                    }

                    @Override
                    public void onFlashOn() {
                        flashSwitchView.displayFlashOn();
                    }

                    @Override
                    public void onSettingsShown() {
                        recordSizeText.setVisibility(View.GONE);
                        settingsView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRecordClicked() {
                        onRecordButtonClicked();
                    }

                    @Override
                    public void onRecordInProgress() {
                        recordButton.displayVideoRecordStateInProgress();
                    }

                    @Override
                    public void onRecordReady() {
                        recordButton.displayVideoRecordStateReady();
                    }

                    @Override
                    public void onBackCamera() {
                        cameraSwitchView.displayBackCamera();
                    }

                    @Override
                    public void onPhotoMode() {
                        mediaActionSwitchView.displayActionWillSwitchPhoto();
                        recordButton.displayVideoRecordStateReady();
                    }

                    @Override
                    public void onFlashAuto() {
                        flashSwitchView.displayFlashAuto();
                    }

                    @Override
                    public void onFlashOff() {
                        flashSwitchView.displayFlashOff();
                    }

                    @Override
                    public void onPhotoState() {
                        recordButton.displayPhotoState();
                    }

                    // Applies the same angle to all five rotating widgets so they stay aligned
                    // with each other.
                    @Override
                    public void onRotationChanged(int i) {
                        ViewCompat.setRotation(cameraSwitchView, i);
                        ViewCompat.setRotation(mediaActionSwitchView, i);
                        ViewCompat.setRotation(flashSwitchView, i);
                        ViewCompat.setRotation(recordDurationText, i);
                        ViewCompat.setRotation(recordSizeText, i);
                    }

                    @Override
                    public void onFileSaved(File file) {
                    }

                    @Override
                    public void onRecordDuration(int duration) {
                        LogUtil.warnWithTag("camera", " onRecordDuration duration = "+duration);
                        recordDuration = duration;
                    }
                });

                // Disabling and enabling always cover the same four controls. The media action
                // switch is changed only through visibility.
                fragment.a(new CameraUiStateListener() {
                    @Override
                    public void onControlsDisabled() {
                        cameraSwitchView.setEnabled(false);
                        recordButton.setEnabled(false);
                        settingsView.setEnabled(false);
                        flashSwitchView.setEnabled(false);
                    }

                    @Override
                    public void onControlsEnabled() {
                        cameraSwitchView.setEnabled(true);
                        recordButton.setEnabled(true);
                        settingsView.setEnabled(true);
                        flashSwitchView.setEnabled(true);
                    }

                    // INVISIBLE keeps the switch's layout space, whereas the camera switch below
                    // uses GONE and frees it.
                    @Override
                    public void onMediaActionVisible(boolean visible) {
                        mediaActionSwitchView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    }

                    @Override
                    public void onCameraSwitchVisible(boolean visible) {
                        cameraSwitchView.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onRecordButtonEnabled(boolean visible) {
                        recordButton.setEnabled(visible);
                    }
                });

                fragment.a(new RecordTextListener() {
                    @Override
                    public void onRecordSizeText(long mbytes, String size) {
                        LogUtil.warnWithTag("camera", " setRecordSizeText text = " + size);
                        recordSizeText.setText(size);
                    }

                    @Override
                    public void onRecordDurationVisible(boolean visible) {
                        recordDurationText.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onRecordSizeVisible(boolean visible) {
                        recordSizeText.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onRecordDurationText(String duration) {
                        LogUtil.warnWithTag("camera", " setRecordDurationText text = " + duration);
                        recordDurationText.setText(duration);
                    }
                });
            }
        }
    }

    /**
     * ButterKnife.bind must follow setContentView because it finds the views in that layout.
     * initCameraFragment needs the bound fields, so it runs last.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camerafragment_activity_main);

        ButterKnife.bind(this);
        uiHandler = new Handler();
        final Intent intent = getIntent();
        recording = false;
        // isClosing is static and may still be true from an earlier instance closed by exitCamera,
        // so it is cleared here before any capture callback can arrive.
        isClosing = false;

        outputFilePath = intent.getStringExtra("outputFilePath");
        outputFileName = intent.getStringExtra("outputFileName");
        // Without a name from the intent, the current time in milliseconds becomes the file name.
        if (outputFileName == null) {
            outputFileName = "" + System.currentTimeMillis();
        }
        initCameraFragment();
    }

    public void onClose() {
        exitCamera();
    }

    public void onSwitchCameraClicked() {
        final CameraController cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.switchCamera();
        }
    }

    public void onFlashSwitcClicked() {
        final CameraController cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.toggleFlash();
        }
    }

    public void onMediaActionSwitchClicked() {
        // Ignored while a capture is pending, so the mode cannot change during recording.
        if (recording) {
            return;
        }

        final CameraController cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.switchMediaAction();
        }
    }

    public void onRecordButtonClicked() {
        final CameraController cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            // Set before capture. A photo or a video clears it in its callback, which also stops
            // exitCamera from calling capture again.
            recording = true;
            cameraFragment.capture(
                    new RecordCallback() {
                        @Override
                        public void onVideoRecorded(String videoPath) {
                            // exitCamera sets isClosing before it may call onRecordButtonClicked,
                            // so a result delivered while closing is dropped. This also keeps the
                            // nulled uiHandler from being used here.
                            if (!isClosing) {
                                recordedFilePath = videoPath;
                                outputFileIsMp4 = true;
                                recording = false;
                                // Playback starts 1500 ms later through playbackRunnable. A photo
                                // gets only the confirm buttons.
                                uiHandler.postDelayed(playbackRunnable, 1500);
                                showConfirmState();
                            }
                        }

                        @Override
                        public void onPhotoTaken(byte[] bytes, String photoPath) {
                            if (!isClosing) {
                                recordedFilePath = photoPath;
                                outputFileIsMp4 = false;
                                recording = false;

                                showConfirmState();
                            }
                        }
                    }
                    , outputFilePath
                    , outputFileName);
        }
    }

    public void onSettingsClicked() {
        final CameraController cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.openSettings();
        }
    }

    /**
     * Hides every capture control, so no new capture or mode change can start until onOk or onNot.
     */
    public final void showConfirmState() {
        ivOk.setVisibility(View.VISIBLE);
        ivNot.setVisibility(View.VISIBLE);


        mediaActionSwitchView.setVisibility(View.GONE);
        cameraSwitchView.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        settingsView.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);
    }

    /**
     * Returns whatever the last capture callbacks stored. The caller reads the three extras from
     * the result intent after finish.
     */
    public void onOk() {
        Intent intent = new Intent();
        intent.putExtra("outputFilePath", recordedFilePath);
        intent.putExtra("outputFileIsMp4", outputFileIsMp4);
        intent.putExtra("outputFileTime", recordDuration);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reverses showConfirmState and the playback. It restarts the fragment, clears both flags,
     * stops the video and shows the preview and capture controls again.
     */
    public void onNot() {
        final CameraController cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.restart();
        }

        playbackError = false;
        recording = false;
        ivUserContent.stopPlayback();
        ivUserContent.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);

        ivOk.setVisibility(View.GONE);
        ivNot.setVisibility(View.GONE);

        cameraSwitchView.setVisibility(View.VISIBLE);
        mediaActionSwitchView.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.VISIBLE);

        // Settings stay hidden after a discard, even if they were open before.
        settingsView.setVisibility(View.GONE);

        // Deletes the file under the same directory and name that were passed to capture. With a
        // null directory, java.io.File resolves the name alone. A new timestamp name then gives
        // the next capture its own file.
        File file = new File(outputFilePath, outputFileName);
        if (file.exists()) {
            file.delete();
        }
        outputFileName = "" + System.currentTimeMillis();
    }

    /**
     * Cancels pending playback first, marks the activity as closing, ends any capture in progress,
     * and then stops and releases the camera before finishing.
     */
    public final void exitCamera() {
        if (uiHandler != null) {
            // Removing the runnable before nulling the handler keeps a delayed playback from
            // starting after the camera is released.
            uiHandler.removeCallbacks(playbackRunnable);
            uiHandler = null;
        }
        isClosing = true;
        // Goes through the same capture path as the record button. Because isClosing is already
        // set, its callback stores nothing.
        if (recording) {
            onRecordButtonClicked();
        }
        final CameraController cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.stop();
            cameraFragment.release();
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("camera");
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
        }
        CameraFragmentMainActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitCamera so the camera is stopped and released. Returning true keeps
        // the default back handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitCamera();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posted by the video callback after its delay. It stops the camera preview, hides the preview
     * area with INVISIBLE and plays recordedFilePath in the video view.
     */
    public Runnable playbackRunnable = new Runnable() {
        @Override
        public void run() {
            final CameraController cameraFragment = getCameraFragment();
            if (cameraFragment != null) {
                cameraFragment.stop();
            }
            ivUserContent.setVisibility(View.VISIBLE);
            content.setVisibility(View.INVISIBLE);
            ivUserContent.setVideoPath(recordedFilePath);
            ivUserContent.start();
            ivUserContent.setOnCompletionListener(completionListener);
            ivUserContent.setOnErrorListener(errorListener);
        }
    };

    /**
     * On normal completion the same file is loaded and started again, so the video loops until
     * onOk or onNot. After an error, the capture is discarded through onNot.
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (!playbackError) {
                ivUserContent.setVideoPath(recordedFilePath);
                ivUserContent.start();
            } else {
                onNot();
            }
        }
    };

    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning false leaves the error unhandled, so the player goes on to report
            // completion. There this flag sends the flow to onNot instead of a replay.
            playbackError = true;
            return false;
        }
    };
}
