package unnamed;

/**
 * Progress of a transfer. Uploads (ProgressRequestBody) report bytes with
 * {@link #onProgress(long, long)}; downloads report a percentage with {@link #onProgress(int)}.
 * A listener overrides the form its transfer reports.
 */
public interface ProgressListener {

    /**
     * @param progress 0 to 100
     */
    default void onProgress(int progress) {
    }

    /**
     * @param totalBytes the whole length
     * @param bytesWritten the bytes sent so far
     */
    default void onProgress(long totalBytes, long bytesWritten) {
    }
}
