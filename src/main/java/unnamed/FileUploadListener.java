package unnamed;

/**
 * What an upload of several files (UploadSourceImageTask) reports for each file: progress, the
 * stored file, or the error that stopped the upload.
 */
public interface FileUploadListener {

    void onProgress(UploadFile file, long totalBytes, long remainingBytes);

    /**
     * Arguments as UploadSourceImageTask passes them: the task's upload type, the file, its URL,
     * its type, its length, whether the source is kept (1), width, height, the original flag and
     * the file id the server gave.
     */
    void onSuccess(int type, UploadFile file, String url, String fileType, long fileLength, int hasSource, int width, int height, boolean original, String fileId);

    void onError(UploadFile file, Exception e);
}
