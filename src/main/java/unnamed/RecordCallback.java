package unnamed;

/**
 * Result of a capture: the recorded video's path, or the photo's JPEG bytes and path.
 */
public interface RecordCallback {

    void onVideoRecorded(String videoPath);

    void onPhotoTaken(byte[] bytes, String photoPath);
}
