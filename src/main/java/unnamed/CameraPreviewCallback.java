/*
 * Passes camera preview frames to a Handler together with the preview size from CameraConfig,
 * sending at most one frame per setHandler call because the handler is cleared after each send.
 * When the constructor flag is false, the callback also unregisters itself from the camera on its
 * first frame.
 */
package unnamed;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 相机预览帧回调，把每一帧数据交给设置的handler处理
 */
public final class CameraPreviewCallback implements Camera.PreviewCallback {
    public static final String TAG = CameraPreviewCallback.class.getSimpleName();

    public final CameraConfig configManager;
    public final boolean oneShot;
    public Handler handler;
    public int message;

    public CameraPreviewCallback(CameraConfig configManager, boolean dontDecode) {
        this.configManager = configManager;
        oneShot = dontDecode;
    }

    public void setHandler(Handler previewHandler, int previewMessage) {
        this.handler = previewHandler;
        this.message = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getPreviewResolution();
        if (!oneShot) {
            // With the flag false, removing the callback means no further frames arrive until it
            // is registered with the camera again.
            camera.setPreviewCallback(null);
        }
        Handler currentHandler = handler;
        if (currentHandler != null) {
            // 把帧数据连同预览分辨率发给handler，只发送一次
            Message outMessage = currentHandler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data);
            outMessage.sendToTarget();
            // Clearing the handler makes later frames only log until setHandler is called again.
            handler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler for it");
        }
    }


}
