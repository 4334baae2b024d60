package unnamed;

/**
 * What an upload of several files (UploadSourceImageTask) reports for each file: progress, the
 * stored file with its URL, or the error that stopped the upload.
 */
public interface FileUploadListener {

    void onProgress(UploadFile file, long totalBytes, long remainingBytes);

    /**
     * type is the upload type given to the task; messageId is the file id the server gave.
     */
    void onUploaded(int type, UploadFile file, String url, String fileType, long fileLength, int hasSource, int width, int height, boolean original, String messageId);

    void onError(UploadFile file, Exception e);
}
