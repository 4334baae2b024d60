package unnamed;

import java.util.List;

/**
 * The outcome of uploading a notice's images and files together (ContentUploader): the server's
 * ids of the stored files and images, or the path that failed with the reason.
 */
public interface MultiUploadCallback {

    void onSuccess(List<String> fileIds, List<String> imgIds);

    void onFailure(String path, String msg);
}
