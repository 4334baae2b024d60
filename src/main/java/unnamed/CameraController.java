package unnamed;

/**
 * Controls of the camera fragment. capture takes a photo in photo mode; in video mode the first
 * call starts recording and the next one stops it. The file is written as fileName in directory.
 */
public interface CameraController {

    void capture(RecordCallback callback, String directory, String fileName);

    void openSettings();

    void switchCamera();

    void switchMediaAction();

    void toggleFlash();

    void restart();

    void stop();

    void release();
}
