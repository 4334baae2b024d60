package unnamed;

import android.graphics.Point;
import android.hardware.Camera;

/**
 * Settings of the camera fragment. The media mode is a set of flags: MEDIA_PHOTO, MEDIA_VIDEO and
 * MEDIA_SWITCH (the user may switch between them); the camera starts in photo mode when photos are
 * allowed. The maximum video duration is in milliseconds, 0 for none.
 * For a QR scan it is also the camera's configuration: the preview resolution the camera delivers
 * its frames in, read from the opened camera.
 */
public class CameraConfig {

    public static final int MEDIA_PHOTO = 1;
    public static final int MEDIA_VIDEO = 2;
    public static final int MEDIA_SWITCH = 4;

    public int mediaMode = MEDIA_PHOTO | MEDIA_VIDEO | MEDIA_SWITCH;
    public int maxDuration;
    public Point previewResolution;

    public int getMediaMode() {
        return mediaMode;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    /**
     * Reads the preview size of the opened camera (the size of each preview frame).
     */
    public void initFromCameraParameters(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewResolution = new Point(size.width, size.height);
    }

    public Point getPreviewResolution() {
        return previewResolution;
    }

    public static class Builder {
        public CameraConfig config = new CameraConfig();

        public Builder setMediaMode(int mediaMode) {
            config.mediaMode = mediaMode;
            return this;
        }

        public Builder setMaxDuration(int maxDuration) {
            config.maxDuration = maxDuration;
            return this;
        }

        public CameraConfig build() {
            return config;
        }
    }
}
