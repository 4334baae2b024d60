package unnamed;

/**
 * Which controls around the camera fragment are usable: all are disabled while a video records.
 */
public interface CameraUiStateListener {

    void onControlsDisabled();

    void onControlsEnabled();

    void onMediaActionVisible(boolean visible);

    void onCameraSwitchVisible(boolean visible);

    void onRecordButtonEnabled(boolean enabled);
}
