/*
 * Uploads a mix of images and files, then reports the collected image references and file ids
 * through MultiUploadCallback. start() returns at once and does the work on a ThreadPoolManager
 * thread: images first, then files, then a final success check. Items that already carry a URL or
 * file id are passed through without uploading. The two result lists are shared between the worker
 * and the upload listeners, and reportError() sets both to null. Later steps read that null as "an
 * error already happened", so they skip their work and drop their results.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.UploadExcelFileResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and are set once in the constructor; the two result lists are rebuilt on each
 * start() call.
 */
public class ContentUploader {
    public Context context;
    public Handler handler;
    public String uploadUrl;
    public List<ImageItem> images;
    public List<MessageEntry> files;
    public MultiUploadCallback callback;
    /**
     * Stays null until the image step runs, and goes back to null whenever reportError() fires;
     * listeners check for null before they append.
     */
    public List<String> uploadedUrls = null;
    public List<String> uploadedFileIds = null;

    public ContentUploader(Context context, Handler handler, String uploadUrl, List<ImageItem> images, List<MessageEntry> files, MultiUploadCallback callback) {
        this.context = context;
        this.handler = handler;
        this.uploadUrl = uploadUrl;
        this.images = images;
        this.files = files;
        this.callback = callback;
    }

    public void start() {
        // Nothing to upload: the failure callback runs straight away on the calling thread with a
        // null path, without going through the handler.
        if ((null == files || files.isEmpty()) &&
                (null == images || images.isEmpty())) {
            if (null != callback) {
                callback.onFailure(null, context.getResources().getString(R.string.upload_data_cannot_be_empty));
            }
            return;
        }

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // 先上传图片
                if (null != images && !images.isEmpty()) {
                    // Created only when images were given, so a null list at the file step means
                    // either that there were no images or that an image error already cleared it.
                    uploadedUrls = new ArrayList<>();
                    List<UploadFile> uploadFiles = new ArrayList<>();
                    for (ImageItem i : images) {
                        String url = i.getUrl();
                        // An image that already has a URL is reused as is and never uploaded
                        // again.
                        if (!TextUtils.isEmpty(url)) {
                            uploadedUrls.add(url);
                            continue;
                        }

                        String path = i.getPath();
                        // A GIF reports an error, which nulls uploadedUrls, and stops the scan.
                        // Images queued before it are still uploaded, but their results are
                        // dropped by the null check in onSuccess.
                        if (ImageUtil.isGifFile(path)) {
                            // gif 图片处理
                            reportError(path, "不支持上传gif图片!");
                            break;
                        }

                        UploadFile f = new UploadFile();
                        f.setName(i.getName());
                        f.setPath(path);
                        uploadFiles.add(f);
                    }
                    if (!uploadFiles.isEmpty()) {
                        UploadSourceImageTask task = new UploadSourceImageTask(context, null, 0, uploadUrl, uploadFiles, false, true, new FileUploadListener() {
                            @Override
                            public void onSuccess(int newsId, UploadFile uploadFile, String fileUrl, String fileName, long createTime, int fileType, int fileAppli, int msgType, boolean isOutRing, String uniqId) {
                                // reportError() may already have cleared the list, for example
                                // after a GIF or an earlier failed image.
                                if (null != uploadedUrls) {
                                    // The stored value is the uniqId passed to the listener, not
                                    // fileUrl.
                                    uploadedUrls.add(uniqId);
                                }
                            }

                            @Override
                            public void onError(UploadFile uploadFile, Exception exception) {
                                String defaultMsg = context.getResources().getString(R.string.image_upload_failed);
                                String msg = null != exception ? exception.getMessage() : defaultMsg;
                                reportError(uploadFile.getPath(), msg);
                            }

                            @Override
                            public void onProgress(UploadFile uploadFile, long uploadedSize, long length) {
                            }
                        });
                        // Replaces the upload path on the task with a fixed image endpoint, while
                        // uploadUrl is still passed to the constructor.
                        task.setUploadUrl("/?s=app/UploadToGG/uploadImg");
                        task.startUpload();
                    }
                }

                // 发送文件
                if (null != files && !files.isEmpty()
                        && (null == images || images.isEmpty() || null != uploadedUrls)) {
                    // Reached only when there are files, and either no images were given or the
                    // image step left uploadedUrls non-null; an image error therefore skips the
                    // whole file step.
                    uploadedFileIds = new ArrayList<>();
                    List<String> newPaths = new ArrayList<>();
                    for (MessageEntry f : files) {
                        // A non-empty title is taken to be an existing server file id and is
                        // reused; an empty title means the file at getPath() still has to be
                        // uploaded.
                        String fId = f.getTitle();
                        if (TextUtils.isEmpty(fId)) {
                            newPaths.add(f.getPath());
                        } else {
                            uploadedFileIds.add(fId);
                        }
                    }

                    if (!newPaths.isEmpty()) {
                        FileUploadTask task = new FileUploadTask(null, uploadUrl, null, newPaths, new FileUploadCallback() {
                            @Override
                            public void onSuccess(UploadExcelFileResponseBean responseBean) {
                                if (responseBean.isSuccessful()) {
                                    // Each successful response adds one server file id; a response
                                    // flagged unsuccessful goes to reportError() instead, which
                                    // clears both lists.
                                    String fileId = responseBean.getData().getFileID();
                                    if (null != uploadedFileIds) {
                                        uploadedFileIds.add(fileId);
                                    }
                                } else {
                                    reportError("", responseBean.getErrorMsg());
                                }
                            }

                            @Override
                            public void onError(String uniqId, String filePath, Exception e) {
                                reportError(filePath, null);
                            }
                        });
                        task.setUploadUrl("/?s=app/UploadToGG/uploadFile");
                        task.executeSync();
                    }
                }

                // Success fires only if at least one list survived and holds an entry. It runs on
                // the pool thread, not through the handler, and no callback fires if both lists
                // are null or empty.
                if ((null != uploadedFileIds && !uploadedFileIds.isEmpty()) ||
                        (null != uploadedUrls && !uploadedUrls.isEmpty())) {
                    if (null != callback) {
                        callback.onSuccess(uploadedFileIds, uploadedUrls);
                    }
                }
            }
        });
    }

    /**
     * Clears both result lists before reporting so that later steps and the success check see the
     * failure. The failure is posted to the handler when one is set; otherwise it runs on the
     * current thread.
     */
    public final void reportError(final String path, final String message) {
        uploadedFileIds = null;
        uploadedUrls = null;

        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        callback.onFailure(path, message);
                    }
                }
            });
        } else {
            if (null != callback) {
                callback.onFailure(path, message);
            }
        }
    }
}
