// Stand-in for camerafragment (com.github.florent37:camerafragment, not on Maven Central; a camera is a
// device, none here): the camera fragment. Its preview is a plain panel in the colour of the camera in use.
// A photo capture writes a JPEG of that panel; a video capture records from the first capture call to the
// next one (or the maximum duration), reporting duration and size each second, and writes a small MP4 file
// (an ISO media header with a free box the size of the recording). Listeners hear every state change.
package com.github.florent37.camerafragment.internal.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import unnamed.CameraConfig;
import unnamed.CameraController;
import unnamed.CameraEventListener;
import unnamed.CameraUiStateListener;
import unnamed.RecordCallback;
import unnamed.RecordTextListener;

public class BaseAnncaFragment extends Fragment implements CameraController {

    private static final int FLASH_AUTO = 0, FLASH_ON = 1, FLASH_OFF = 2;
    /** Bytes the stand-in recorder "writes" per second of video. */
    private static final int BYTES_PER_SECOND = 4096;

    private CameraConfig config = new CameraConfig();
    private CameraEventListener eventListener;
    private CameraUiStateListener uiStateListener;
    private RecordTextListener recordTextListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView preview;
    private boolean front;
    private int flash = FLASH_AUTO;
    private boolean videoMode;
    private boolean opened;
    private boolean recording;
    private int recordSeconds;
    private RecordCallback recordCallback;
    private File recordFile;

    private final Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            recordSeconds++;
            showRecordTexts();
            if (config.getMaxDuration() > 0 && recordSeconds * 1000L >= config.getMaxDuration()) {
                stopRecording();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /** The settings travel in the arguments ("mediaMode", "maxDuration"), so a re-created fragment keeps them. */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            config = new CameraConfig.Builder()
                    .setMediaMode(args.getInt("mediaMode", config.getMediaMode()))
                    .setMaxDuration(args.getInt("maxDuration", config.getMaxDuration()))
                    .build();
        }
        videoMode = (config.getMediaMode() & CameraConfig.MEDIA_PHOTO) == 0;
    }

    public void a(CameraEventListener listener) {
        eventListener = listener;
    }

    public void a(CameraUiStateListener listener) {
        uiStateListener = listener;
    }

    public void a(RecordTextListener listener) {
        recordTextListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        preview = new TextView(inflater.getContext());
        preview.setGravity(Gravity.CENTER);
        preview.setTextColor(Color.WHITE);
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        opened = true;
        showPreview();
        if (eventListener != null) {
            if (front) {
                eventListener.onFrontCamera();
            } else {
                eventListener.onBackCamera();
            }
            tellFlash();
            tellMode();
        }
        if (uiStateListener != null) {
            uiStateListener.onControlsEnabled();
            uiStateListener.onCameraSwitchVisible(true);
            uiStateListener.onMediaActionVisible((config.getMediaMode() & CameraConfig.MEDIA_SWITCH) != 0);
        }
        if (recordTextListener != null) {
            recordTextListener.onRecordDurationVisible(false);
            recordTextListener.onRecordSizeVisible(false);
        }
    }

    @Override
    public void onPause() {
        stop();
        super.onPause();
    }

    @Override
    public void capture(RecordCallback callback, String directory, String fileName) {
        if (!videoMode) {
            takePhoto(callback, output(directory, fileName));
        } else if (!recording) {
            startRecording(callback, output(directory, fileName));
        } else {
            recordCallback = callback;
            stopRecording();
        }
    }

    @Override
    public void openSettings() {
        if (eventListener != null) {
            eventListener.onSettingsShown();
        }
    }

    @Override
    public void switchCamera() {
        front = !front;
        showPreview();
        if (eventListener != null) {
            if (front) {
                eventListener.onFrontCamera();
            } else {
                eventListener.onBackCamera();
            }
        }
    }

    @Override
    public void switchMediaAction() {
        if ((config.getMediaMode() & CameraConfig.MEDIA_SWITCH) == 0 || recording) {
            return;
        }
        videoMode = !videoMode;
        showPreview();
        tellMode();
    }

    @Override
    public void toggleFlash() {
        flash = (flash + 1) % 3;
        tellFlash();
    }

    @Override
    public void restart() {
        opened = true;
        showPreview();
        tellMode();
        if (uiStateListener != null) {
            uiStateListener.onControlsEnabled();
        }
    }

    @Override
    public void stop() {
        opened = false;
        if (recording) {
            stopRecording();
        }
        showPreview();
    }

    @Override
    public void release() {
        stop();
        handler.removeCallbacks(recordTick);
        eventListener = null;
        uiStateListener = null;
        recordTextListener = null;
    }

    private void takePhoto(RecordCallback callback, File file) {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(panelColor());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        bitmap.recycle();
        byte[] bytes = jpeg.toByteArray();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            return;
        }
        if (eventListener != null) {
            eventListener.onFileSaved(file);
        }
        if (callback != null) {
            callback.onPhotoTaken(bytes, file.getAbsolutePath());
        }
    }

    private void startRecording(RecordCallback callback, File file) {
        recording = true;
        recordSeconds = 0;
        recordCallback = callback;
        recordFile = file;
        if (eventListener != null) {
            eventListener.onRecordInProgress();
        }
        if (uiStateListener != null) {
            uiStateListener.onControlsDisabled();
            uiStateListener.onRecordButtonEnabled(true);
            uiStateListener.onCameraSwitchVisible(false);
            uiStateListener.onMediaActionVisible(false);
        }
        if (recordTextListener != null) {
            recordTextListener.onRecordDurationVisible(true);
            recordTextListener.onRecordSizeVisible(true);
        }
        showRecordTexts();
        handler.postDelayed(recordTick, 1000);
    }

    private void stopRecording() {
        recording = false;
        handler.removeCallbacks(recordTick);
        File file = recordFile;
        boolean written = writeVideo(file, recordSeconds);
        if (recordTextListener != null) {
            recordTextListener.onRecordDurationVisible(false);
            recordTextListener.onRecordSizeVisible(false);
        }
        if (eventListener != null) {
            eventListener.onRecordDuration(recordSeconds);
            eventListener.onRecordReady();
            if (written) {
                eventListener.onFileSaved(file);
            }
        }
        if (uiStateListener != null) {
            uiStateListener.onControlsEnabled();
        }
        if (written && recordCallback != null) {
            recordCallback.onVideoRecorded(file.getAbsolutePath());
        }
    }

    /** An ISO media file: an "ftyp" box (brand mp42) and a "free" box of the recorded size. */
    private static boolean writeVideo(File file, int seconds) {
        int payload = Math.max(1, seconds) * BYTES_PER_SECOND;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(24);
            out.writeBytes("ftyp");
            out.writeBytes("mp42");
            out.writeInt(0);
            out.writeBytes("mp42");
            out.writeBytes("isom");
            out.writeInt(8 + payload);
            out.writeBytes("free");
            out.write(new byte[payload]);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void showRecordTexts() {
        if (recordTextListener == null) {
            return;
        }
        recordTextListener.onRecordDurationText(String.format(Locale.US, "%02d:%02d", recordSeconds / 60, recordSeconds % 60));
        long bytes = (long) Math.max(1, recordSeconds) * BYTES_PER_SECOND;
        recordTextListener.onRecordSizeText(bytes, String.format(Locale.US, "%.2f Mb", bytes / (1024f * 1024f)));
    }

    private void tellMode() {
        if (eventListener == null) {
            return;
        }
        if (videoMode) {
            eventListener.onPhotoMode();
            eventListener.onRecordReady();
        } else {
            eventListener.onVideoMode();
            eventListener.onPhotoState();
        }
    }

    private void tellFlash() {
        if (eventListener == null) {
            return;
        }
        if (flash == FLASH_AUTO) {
            eventListener.onFlashAuto();
        } else if (flash == FLASH_ON) {
            eventListener.onFlashOn();
        } else {
            eventListener.onFlashOff();
        }
    }

    private File output(String directory, String fileName) {
        File dir = directory != null ? new File(directory) : getContext().getCacheDir();
        dir.mkdirs();
        return new File(dir, fileName);
    }

    private int panelColor() {
        return front ? 0xFF283593 : 0xFF1B5E20;
    }

    private void showPreview() {
        if (preview == null) {
            return;
        }
        preview.setBackgroundColor(opened ? panelColor() : Color.BLACK);
        preview.setText(!opened ? "" : (front ? "Front camera" : "Back camera") + (videoMode ? " - video" : " - photo"));
    }
}
