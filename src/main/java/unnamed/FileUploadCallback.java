package unnamed;

import com.garsatro.im.module.main.bean.UploadExcelFileResponseBean;

/**
 * What a file upload (FileUploadTask, FileChunkUploader) reports for each file: the server's
 * answer, or the error with the upload's uniqId and the file's path.
 */
public interface FileUploadCallback {

    void onSuccess(UploadExcelFileResponseBean response);

    void onError(String uniqId, String filePath, Exception e);
}
