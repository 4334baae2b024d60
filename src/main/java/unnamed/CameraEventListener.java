package unnamed;

import java.io.File;

/**
 * Camera state changes for the screen around the camera fragment. onVideoMode: the camera is set
 * up for photos and the mode switch offers video; onPhotoMode: set up for video, the switch offers
 * photos. onPhotoState, onRecordReady, onRecordInProgress: what the record button should show.
 */
public interface CameraEventListener {

    void onFrontCamera();

    void onBackCamera();

    void onVideoMode();

    void onPhotoMode();

    void onFlashOn();

    void onFlashAuto();

    void onFlashOff();

    void onSettingsShown();

    void onRecordClicked();

    void onRecordInProgress();

    void onRecordReady();

    void onPhotoState();

    void onRotationChanged(int degrees);

    void onFileSaved(File file);

    void onRecordDuration(int seconds);
}
