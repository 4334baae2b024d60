package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.module.main.bean.UploadAllFileBeanResponse;
import com.garsatro.im.module.main.bean.UploadExcelFileResponseBean;
import com.garsatro.im.websocket.request.SendAllFileDataBean;
import com.garsatro.im.websocket.response.ResponseState;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Uploads each path in order as a multipart form carrying the token, with one callback per file.
 * Callbacks run on mHandler's thread when it is set, otherwise on the uploading thread.
 */
public class FileUploadTask {
    public SendAllFileDataBean fileData;
    public Handler mHandler;
    public List<String> filePaths;
    public FileUploadCallback callback;
    public String token;
    public boolean cancelled;
    public String uploadUrl;

    public FileUploadTask(Handler handler, String token, SendAllFileDataBean fileData,
                          List<String> filePaths, FileUploadCallback callback) {
        this.mHandler = handler;
        this.token = token;
        this.fileData = fileData;
        this.filePaths = filePaths;
        this.callback = callback;
    }

    public final void uploadFiles() {
        for (final String file : filePaths) {
            // Checked before each file. Once cancelled or visible, the remaining files are skipped
            // with no callback.
            if (isCancelled()||ImCacheManager.getInstance().isVisible()) {
                break;
            }
            // One response per file, final so the posted Runnable can deliver it.
            final UploadExcelFileResponseBean response = new UploadExcelFileResponseBean();
            //检查参数
            File hostInfo = new File(file);
            // A missing file reports an error and ends the whole run, unlike a missing client,
            // which moves on to the next file.
            if (!hostInfo.exists()) {
                notifyError(file, null);
                return;
            }
            if (TextUtils.isEmpty(uploadUrl)) {
                // The default is stored in the field, so it also applies to later files and later
                // runs.
                uploadUrl = "/?s=app/Upload/uploadAllFileNotype";//默认上传路径
            }
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.getFileSuffix(file));
            // Unknown extensions are sent as application/octet-stream.
            if (mimeType == null)
                mimeType = "application/octet-stream";
            RequestBody body = RequestBody.create(MediaType.parse(mimeType), hostInfo);
            multipartBuilder.addFormDataPart("source", hostInfo.getName(), body);
            multipartBuilder.addFormDataPart("token", token);
            MultipartBody requestBody = multipartBuilder.build();
            String url = ServerConfig.getUploadUrl() + uploadUrl;
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(url);
            builder.post(requestBody);

            HttpRequest request = builder.build();
            OkHttpClient client = NetworkClient.getInstance().getClient();
            if (client == null) {
                notifyError(file, null);
                continue;
            }
            Response reps = null;
            ResponseBody responseBody = null;
            try {
                // Blocking call, so uploadFiles has to run off the main thread; executeAsync hands
                // it to TaskExecutor.
                reps = client.newCall(request).execute();
                Logger.warnWithTag("UploadAllFileService", " response : " + reps);
                if (reps.isSuccessful()) {
                    responseBody = reps.body();
                    if (responseBody != null) {
                        String result = responseBody.string();
                        Logger.warnWithTag("UploadAllFileService", "result : " + result);
                        if (result != null) {
                            // The body is parsed twice: first for state, then with the type that
                            // matches it. State 0 is success. Any other state still goes to
                            // onSuccess, unsuccessful, with the server msg as the error text.
                            ResponseState state = JSON.parseObject(result, new TypeReference<ResponseState>() {
                            }.getType());
                            final String filename;
                            if (state.getState() == 0) {
                                ResponseWebSocket<UploadAllFileBeanResponse> res = JSON.parseObject(result, new TypeReference<ResponseWebSocket<UploadAllFileBeanResponse>>() {
                                }.getType());
                                UploadAllFileBeanResponse msg = res.getMsg();
                                filename = msg.getFilename();
                                response.setSuccessful(true);
                                // One fileData object is shared by every file, so each success
                                // overwrites its fields and every response delivered so far points
                                // at the latest values.
                                if (fileData == null) {
                                    fileData = new SendAllFileDataBean();
                                }
                                fileData.setFileID(msg.getFileID());
                                fileData.setMsg(msg.getUrl());
                                fileData.setFileName(filename);
                                fileData.setFileType(msg.getFileType());
                                fileData.setFileAppli(msg.getFileAppli());
                                fileData.setNow(System.currentTimeMillis());
                                response.setData(fileData);
                            } else {
                                ResponseWebSocket<String> stringResponseWebSocket = JSON.parseObject(result, new TypeReference<ResponseWebSocket<String>>() {
                                }.getType());
                                if (stringResponseWebSocket != null) {
                                    response.setErrorMsg(stringResponseWebSocket.getMsg());
                                }
                            }
                            // Delivered on mHandler when present, otherwise directly on the
                            // uploading thread.
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(response);
                                        }
                                    }
                                });
                            } else {
                                if (callback != null) {
                                    callback.onSuccess(response);
                                }
                            }
                        } else {
                            notifyError(file, null);
                        }
                    } else {
                        notifyError(file, null);
                    }
                } else {
                    notifyError(file, null);
                }
            } catch (IOException e) {
                notifyError(file, null);
                Logger.warnWithTag("UploadAllFileService", "" + e);
            } finally {
                // Closed on every path, including failures and IOException.
                if (responseBody != null) {
                    responseBody.close();
                }
                if (reps != null) {
                    reps.close();
                }
            }
        }
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void executeSync() {
        // A null or empty path list goes to onError with a NullPointerException and no path.
        if (filePaths == null || filePaths.isEmpty()) {
            if (callback != null) {
                callback.onError(fileData.getUniqId(), null, new NullPointerException());
            }
            return;
        }
        uploadFiles();
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Same check as executeSync; the upload then runs on TaskExecutor and this returns at once.
     */
    public void executeAsync() {
        if (filePaths == null || filePaths.isEmpty()) {
            if (callback != null) {
                callback.onError(fileData.getUniqId(), null, new NullPointerException());
            }
            return;
        }
        TaskExecutor.getInstance().execute(new UploadRunnable());
    }

    public class UploadRunnable implements Runnable {

        @Override
        public void run() {
            uploadFiles();
        }
    }

    /**
     * Every caller here passes a null errorMsg, so the Exception carries no message.
     */
    public final void notifyError(final String filePath, final String errorMsg) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(fileData.getUniqId(), filePath, new Exception(errorMsg));
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError(fileData.getUniqId(), filePath, new Exception(errorMsg));
            }
        }
    }
}
