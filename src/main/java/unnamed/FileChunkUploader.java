/*
 * Uploads local files one after another in 1 MiB chunks, using blocking multipart POSTs on a
 * ThreadPoolManager thread. Each chunk's JSON reply is first read for its state field. State 0
 * means the chunk was accepted: an unfinished upload saves its progress in UserPrefs under data's
 * uniqId, and a finished one fills data with the server's file details and reports success. Any
 * other state, a transport failure or a parse failure goes through reportError(). Both success and
 * error are posted through the handler when one is set, and otherwise run on the upload thread.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.module.main.bean.UploadAllFileBeanResponse;
import com.garsatro.im.module.main.bean.UploadExcelFileResponseBean;
import com.garsatro.im.websocket.request.SendAllFileDataBean;
import com.garsatro.im.websocket.response.ResponseState;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocketNew;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FileChunkUploader {
    public Handler handler;
    public FileUploadCallback callback;
    public List<String> paths;
    public String uploadPath;
    public String token;
    public SendAllFileDataBean data;
    /**
     * Public so a caller can set it; runUpload() checks it only between files, so a file whose
     * chunks are being sent keeps going.
     */
    public boolean cancelled;

    public FileChunkUploader(Handler handler, String token, SendAllFileDataBean data, List<String> paths, FileUploadCallback callback) {
        this.handler = handler;
        this.token = token;
        this.data = data;
        this.paths = paths;
        this.callback = callback;
    }

    /**
     * With no paths, onError is called at once on the caller's thread with a NullPointerException,
     * and nothing is scheduled.
     */
    public void start() {
        if (null == paths || paths.isEmpty()) {
            if (null != callback) {
                callback.onError(data.getUniqId(), null, new NullPointerException());
            }
            return;
        }

        ThreadPoolManager.getInstance().execute(new UploadStartTask());
    }

    /**
     * Files are processed strictly one after another on the pool thread. The loop ends before the
     * next file when the upload is cancelled or when ImCacheManager reports isVisible() as true.
     */
    public final void runUpload() {
        for (String path : paths) {
            if (isCancelled() || ImCacheManager.getInstance().isVisible()) {
                break;
            }
            uploadFile(path);
        }
    }

    public final boolean isCancelled() {
        return cancelled;
    }


    /**
     * Sends one file chunk by chunk. Every failure path calls reportError() and returns, leaving
     * any saved chunk index in place for a later run.
     */
    public final void uploadFile(String path) {
        Response response = null;
        ResponseBody responseBody = null;
        // Collects the result that is handed to onSuccess once the server reports the upload as
        // finished.
        UploadExcelFileResponseBean finalResponse = new UploadExcelFileResponseBean();
        try {
            File file = new File(path);
            if (!file.exists()) {
                reportError(path, null);
                return;
            }

            // The fallback path is written into the field, so every later file in this uploader
            // uses it too.
            if (TextUtils.isEmpty(uploadPath)) {
                uploadPath = "/?s=app/Upload/uploadFileByChuck";
            }
            long size = ImageUtil.getAvailableBytes(file);

            int CHUNK_SIZE = 1024 * 1024;
            // The chunk count is rounded up: for example, 2.5 MiB gives ceil(2.5) = 3 chunks, read
            // at offsets 0, 1048576 and 2097152, with the last one shorter.
            int chunks = (int) Math.ceil((size / (double) CHUNK_SIZE));

            String uniqId = data.getUniqId();
            // Resume point saved under data's uniqId; the loop starts from this index instead of
            // 0, and if it is already at least chunks, nothing is sent.
            int chunk = UserPrefs.getInstance().getChatUploadFileChunk(uniqId);
            while (true) {
                if (chunk >= chunks) {
                    break;
                }
                // Reads up to CHUNK_SIZE bytes starting at chunk * CHUNK_SIZE.
                byte[] buffer = FileUtil.readFileBytes(chunk * CHUNK_SIZE, file, CHUNK_SIZE);

                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                // The MIME type is looked up from the file suffix, and application/octet-stream is
                // used when the platform map does not know it.
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        FileUtil.getFileSuffix(path));
                if (null == type) {
                    type = "application/octet-stream";
                }
                RequestBody fileBody = RequestBody.create(MediaType.parse(type), buffer);
                builder.addFormDataPart("source", file.getName(), fileBody);
                builder.addFormDataPart("token", token);
                // chunk is the zero-based index of this piece and chunks is the total, so the last
                // request carries chunk = chunks - 1.
                builder.addFormDataPart("chunk", String.valueOf(chunk));
                builder.addFormDataPart("chunks", String.valueOf(chunks));
                builder.addFormDataPart("fileName", file.getName());
                builder.addFormDataPart("fileSize", String.valueOf(size));

                MultipartBody multipartBody = builder.build();

                String url = ServerConfig.getUploadUrl() + uploadPath;

                HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
                requestBuilder.url(url);
                requestBuilder.post(multipartBody);

                HttpRequest request = requestBuilder.build();

                // Without a shared HTTP client the file fails at once, with no retry.
                OkHttpClient client = NetworkClient.getInstance().getClient();
                if (null == client) {
                    reportError(path, null);
                    return;
                }

                // A blocking call; it ties up this pool thread until the server responds.
                response = client.newCall(request).execute();
                LogUtil.warnWithTag("UploadAllFileService", " response : " + response);
                if (!response.isSuccessful()) {
                    reportError(path, null);
                    return;
                }

                responseBody = response.body();
                if (null == responseBody) {
                    reportError(path, null);
                    return;
                }

                String result = responseBody.string();
                LogUtil.warnWithTag("UploadAllFileService", "result : " + result);
                if (null == result) {
                    reportError(path, null);
                    return;
                }

                UploadAllFileBeanResponse fileItem = null;
                boolean isFinish = false;
                // The reply is parsed twice: first only for its state, to pick the shape of the
                // second parse.
                ResponseState st = JSON.parseObject(result, new TypeReference<ResponseState>() {
                }.getType());
                if (null != st && st.getState() == 0) {// 代表状态码为0
                    ResponseWebSocketNew<UploadAllFileBeanResponse> responseWebSocket = JSON.parseObject(result, new TypeReference<ResponseWebSocketNew<UploadAllFileBeanResponse>>() {
                    }.getType());
                    if (null == responseWebSocket) {
                        reportError(path, null);
                        return;
                    }
                    fileItem = responseWebSocket.getData();
                    if (null == fileItem) {
                        reportError(path, null);
                        return;
                    }
                    isFinish = fileItem.isFinish();
                    if (isFinish) {
                        // The saved progress is deleted on completion, so a new upload under the
                        // same uniqId starts from chunk 0.
                        UserPrefs.getInstance().removeChatUploadFileChunk(uniqId);
                        String fileName = fileItem.getFilename();
                        finalResponse.setSuccessful(true);
                        // If data was null, a new bean is created here so the success result still
                        // carries the server's file id, URL, name and type.
                        if (null == data) {
                            data = new SendAllFileDataBean();
                        }
                        data.setFileID(fileItem.getFileID());
                        data.setMsg(fileItem.getUrl());
                        data.setFileName(fileName);
                        data.setFileType(fileItem.getFileType());
                        data.setFileAppli(fileItem.getFileAppli());
                        data.setNow(System.currentTimeMillis());
                        finalResponse.setData(data);
                    } else {
                        // Saves the index of the chunk just accepted; a later run starts by
                        // sending that chunk again.
                        UserPrefs.getInstance().setChatUploadFileChunk(uniqId, chunk);
                    }

                } else {
                    // In error replies the message is read as a plain string, which becomes both
                    // the result's error text and the reported message.
                    ResponseWebSocket<String> res = JSON.parseObject(result, new TypeReference<ResponseWebSocket<String>>() {
                    }.getType());
                    String msg = null;
                    if(null != res){
                        msg =  res.getMsg();
                        finalResponse.setErrorMsg(msg);
                    }
                    reportError(path, msg);
                    return;
                }

                // Success is reported once per file, when the server marks it finished; the loop
                // then moves on and stops when chunk reaches chunks.
                if (isFinish) {
                    if (null != handler) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onSuccess(finalResponse);
                                }
                            }
                        });
                    } else {
                        if (null != callback) {
                            callback.onSuccess(finalResponse);
                        }
                    }
                }
                chunk++;
            }
        } catch (IOException | JSONException e) {
            // I/O and JSON errors are reported with a null message; the exception is only logged.
            reportError(path, null);
            LogUtil.warnWithTag("UploadAllFileService", "" + e);
        } finally {
            // Releases the last response kept in these variables, whichever way the method exits.
            if (null != responseBody) {
                responseBody.close();
            }
            if (null != response) {
                response.close();
            }
        }
    }

    /**
     * The message may be null, in which case the Exception passed to onError has no message; the
     * id always comes from data.
     */
    public final void reportError(final String path, final String message) {
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        callback.onError(data.getUniqId(), path, new Exception(message));
                    }
                }
            });
        } else {
            if (null != callback) {
                callback.onError(data.getUniqId(), path, new Exception(message));
            }
        }
    }

    /**
     * A Runnable wrapper so that start() can hand runUpload() to the thread pool.
     */
    public class UploadStartTask implements Runnable {
        @Override
        public void run() {
            runUpload();
        }
    }
}
