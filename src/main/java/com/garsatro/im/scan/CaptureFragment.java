package com.garsatro.im.scan;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.brasano.lib.zxing.view.ViewfinderView;
import com.garsatro.im.R;
import com.google.zxing.Result;

import java.io.IOException;

import unnamed.CameraConfig;
import unnamed.CameraPreviewCallback;
import unnamed.DecodeThread;
import unnamed.LogUtil;
import unnamed.ViewfinderResultPointCallback;

/**
 * The camera part of a QR scan: the preview with the viewfinder over it. While shown it hands one
 * preview frame at a time to the DecodeThread; a frame without a code asks for the next one, a
 * decoded code goes to the ScanListener (the hosting screen).
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback {

    public interface ScanListener {
        void onScanResult(String text);
    }

    public SurfaceView previewView;
    public ViewfinderView viewfinderView;
    public Camera camera;
    public CameraConfig cameraConfig;
    public CameraPreviewCallback previewCallback;
    public DecodeThread decodeThread;
    public ScanListener listener;
    public boolean scanning;
    public boolean hasSurface;

    /**
     * Receives the DecodeHandler's answers on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.decode_succeeded) {
                scanning = false;
                if (listener != null) {
                    listener.onScanResult(((Result) msg.obj).getText());
                }
            } else if (msg.what == R.id.decode_failed) {
                requestFrame();
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

    public void setScanListener(ScanListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_capture, container, false);
        previewView = (SurfaceView) root.findViewById(R.id.preview_view);
        viewfinderView = (ViewfinderView) root.findViewById(R.id.viewfinder_view);
        previewView.getHolder().addCallback(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            LogUtil.warnWithTag("CaptureFragment", "camera not available: " + e.getMessage());
            camera = null;
        }
        if (camera == null) {
            return;
        }
        cameraConfig = new CameraConfig();
        cameraConfig.initFromCameraParameters(camera);
        camera.setDisplayOrientation(90);
        if (hasSurface) {
            surfaceCreated(previewView.getHolder());
        }
        camera.startPreview();
        previewCallback = new CameraPreviewCallback(cameraConfig, true);
        decodeThread = new DecodeThread(this, null, null, new ViewfinderResultPointCallback(viewfinderView));
        decodeThread.start();
        scanning = true;
        requestFrame();
    }

    @Override
    public void onPause() {
        scanning = false;
        if (decodeThread != null) {
            Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                decodeThread.join(500);
            } catch (InterruptedException ignored) {
                // the thread ends on its own
            }
            decodeThread = null;
        }
        handler.removeMessages(R.id.decode_succeeded);
        handler.removeMessages(R.id.decode_failed);
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    /**
     * Asks the camera for its next preview frame, which goes to the decode thread.
     */
    public void requestFrame() {
        if (camera == null || !scanning || decodeThread == null) {
            return;
        }
        previewCallback.setHandler(decodeThread.getHandler(), R.id.decode);
        camera.setOneShotPreviewCallback(previewCallback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        // the preview runs before the surface exists; it is shown once the surface is there
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                LogUtil.warnWithTag("CaptureFragment", "preview not shown: " + e.getMessage());
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
