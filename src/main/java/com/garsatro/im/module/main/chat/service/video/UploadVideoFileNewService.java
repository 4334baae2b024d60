/*
 * Uploads a local video as a multipart form, compressing it first when it is large, and reports
 * progress, success or failure to an OnUploadVideoListener. execute() hands an UploadRunnable to
 * the thread pool; the runnable reuses a URL already saved in the message's remarks, or else
 * compresses, grabs a cover frame, posts the form and passes the reply to processResponse.
 * Compressions by different uploads take turns through the online flag of the ImCacheManager
 * singleton. The isClose flag, set by closeThread, and the manager's isVisible flag are checked
 * before work starts, before sending and after the reply. Success and error callbacks are posted
 * to the handler, while progress is reported from the uploading thread.
 */
package com.garsatro.im.module.main.chat.service.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.garsatro.im.module.main.bean.ChatFriendVideoFileBean;
import com.garsatro.im.module.main.bean.UploadVideoFileResponse;
import com.garsatro.im.module.main.bean.UploadVideoFileResponseBean;
import com.garsatro.im.websocket.response.ResponseWebSocketNew;
import com.telegram.compress.video.MediaController;
import com.telegram.compress.video.MessageHelp;
import com.telegram.compress.video.bean.VideoEditedInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import unnamed.HttpClient;
import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.HttpResponseBody;
import unnamed.ImCacheManager;
import unnamed.ImageCacheManager;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.MediaType;
import unnamed.MultipartBody;
import unnamed.NetworkClient;
import unnamed.ProgressRequestBody;
import unnamed.ProgressListener;
import unnamed.RequestBody;
import unnamed.ServerConfig;
import unnamed.ThreadPoolManager;

public class UploadVideoFileNewService {
    public static final String TAG = "UploadVideoFileNewService";

    /**
     * Appended to ServerConfig.getUploadUrl() to form the endpoint.
     */
    public final String URL_PATH = "/?s=app/Upload/sendVideoWithInfo";
    /**
     * Measured in KB, because run() divides the byte length by 1024 before comparing: 18 * 1024 =
     * 18432 KB. A 20 MiB file is 20971520 bytes, which is 20480 KB, so it is compressed; a 10 MiB
     * file at 10240 KB is sent as is.
     */
    public final long dividing = 18 * 1024L; //大于这个值的时候需要压缩视频

    /**
     * onSuccess and onError run as runnables posted to this handler; onProgress does not go
     * through it.
     */
    public Handler handler;
    public int uidOrGid;
    public String token;
    public int time;
    public String sourceFilePath;
    /**
     * Message id of the upload: the key for the database lookup and the remarks update, the name
     * of the compressed cache file, and the first argument of every callback.
     */
    public String lcid;
    public int width;
    public int height;
    public boolean isCollect;
    public boolean isGroup;
    public OnUploadVideoListener uploadVideoListener;
    public boolean isClose;
    /**
     * The caller's size is what goes into the result bean; the length measured in run() only
     * decides on compression.
     */
    public long fileSize;

    public UploadVideoFileNewService(Handler handler, int uidOrGid, String token, int time, long fileSize, String sourceFilePath, String lcid, int width, int height, boolean isCollect, boolean isGroup, OnUploadVideoListener uploadVideoListener) {
        this.handler = handler;
        this.uidOrGid = uidOrGid;
        this.token = token;
        this.time = time;
        this.sourceFilePath = sourceFilePath;
        this.lcid = lcid;
        this.width = width;
        this.height = height;
        this.isCollect = isCollect;
        this.isGroup = isGroup;
        this.uploadVideoListener = uploadVideoListener;
        this.fileSize = fileSize;
    }

    /**
     * 等待正在进行的视频压缩结束
     */
    private void checkAndUpdateProcess() {
        // The online flag is set true only around compression below, so this spins until another
        // upload's compression clears it, then sets it for this upload under the manager's lock.
        // Only one compression runs at a time through this path.
        synchronized (ImCacheManager.getInstance()) {
            // Busy-waits without sleeping, so a waiting thread keeps a core busy for the whole
            // length of another upload's compression.
            while (ImCacheManager.getInstance().isOnline() && ImCacheManager.getInstance().isOnline()) {
            }
            ImCacheManager.getInstance().setOnline(true);
        }
    }

    private boolean isClose() {
        return isClose;
    }

    private void setClose(boolean close) {
        isClose = close;
    }

    /**
     * Only sets the flag; an upload already inside the HTTP call finishes that call and then
     * reports an error instead of processing the reply.
     */
    public synchronized void closeThread() {
        setClose(true);
    }

    public void execute() {
        // An empty path is rejected at once with an error callback, and no runnable is queued.
        if (TextUtils.isEmpty(sourceFilePath)) {
            breakByError(null);
        } else {
            ThreadPoolManager.getInstance().execute(new UploadRunnable());
        }
    }

    /**
     * Every failure path passes null, so the listener gets an Exception with a null message; only
     * a server reply with a non-zero state passes the server's msg text.
     */
    private void breakByError(final String errMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != uploadVideoListener) {
                    uploadVideoListener.onError(lcid, sourceFilePath, new Exception(errMsg));
                }
            }
        });
    }

    /**
     * An inner class, so it reads and writes the outer fields directly; its private constructor
     * leaves execute() as the only way to start it.
     */
    public class UploadRunnable implements Runnable {
        private UploadRunnable() {
        }

        @Override
        public void run() {
            // If the upload is already closed or the manager reports visible when the runnable
            // starts, it returns without calling the listener at all.
            if (!isClose()){
                if (!ImCacheManager.getInstance().isVisible()){
                    // Declared final so the posted success runnables can capture it; it collects
                    // the request's ids and file data and later the server's URL and size.
                    final UploadVideoFileResponseBean uploadVideoFileResponseBean = new UploadVideoFileResponseBean();
                    HttpResponse response = null;
                    boolean compressing = false;
                    try {
                        File videoFile = new File(sourceFilePath);
                        if (videoFile.exists()) {
                            // Delays every upload by 800 ms before any other work.
                            Thread.sleep(800L);
                            uploadVideoFileResponseBean.setUidOrGid(uidOrGid);
                            uploadVideoFileResponseBean.setUniqueId(lcid);
                            uploadVideoFileResponseBean.setGroup(isGroup);
                            uploadVideoFileResponseBean.setFileSize(fileSize);
                            uploadVideoFileResponseBean.setFileTime(time);
                            uploadVideoFileResponseBean.setFilePath(sourceFilePath);
                            MultipartBody.Builder builder = new MultipartBody.Builder();
                            builder.setType(MultipartBody.FORM);
                            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                            // Takes the text after the last dot, so "/sdcard/a.mp4" gives "mp4".
                            // With no dot, lastIndexOf returns -1 and the whole path is used. This
                            // source extension is also used for the MIME lookup after compression
                            // replaces the file with an .mp4.
                            String fileType = sourceFilePath.substring(sourceFilePath.lastIndexOf(".") + 1);
                            uploadVideoFileResponseBean.setFileType(fileType);
                            // A message whose remarks already hold a URL under msg counts as
                            // uploaded: the stored URL is reported as success and nothing is sent.
                            // processResponse writes these remarks, so a retry after a successful
                            // upload ends here.
                            MessageDBBean messageDBBean = SQLiteOpenManager.getInstance().selectMessageByMsgId(String.valueOf(lcid));
                            if (null != messageDBBean) {
                                String remarks = messageDBBean.getRemarks();
                                if (null != remarks && !remarks.isEmpty()) {
                                    ChatFriendVideoFileBean chatFriendVideoFileBean = JSON.parseObject(remarks, new TypeReference<ChatFriendVideoFileBean>() {
                                    }.getType());
                                    if (null != chatFriendVideoFileBean) {
                                        String url = chatFriendVideoFileBean.getMsg();
                                        if (null != url && !url.isEmpty()) {
                                            uploadVideoFileResponseBean.setSuccessful(true);
                                            uploadVideoFileResponseBean.setFileName(url);
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (null != uploadVideoListener) {
                                                        uploadVideoListener.onSuccess(uploadVideoFileResponseBean);
                                                    }
                                                }
                                            });
                                            // Returning inside try still runs the finally block,
                                            // but nothing needs releasing because no flag was set
                                            // and no response exists yet.
                                            return;
                                        }
                                    }
                                }
                            }
                            long fileLength = videoFile.length();
                            LogUtil.warnWithTag(TAG, "=======fileLength = " + fileLength);
                            fileLength = fileLength / 1024;
                            LogUtil.warnWithTag(TAG, "=======fileLength = " + fileLength);
                            if (fileLength > dividing) {//这个时候就需要压缩视频文件
                                checkAndUpdateProcess();
                                LogUtil.warnWithTag(TAG, "=======压缩开始=======videoPath = " + sourceFilePath);
                                // checkAndUpdateProcess has set the flag, so other uploads wait
                                // there. The finally block clears it on every exit path.
                                compressing = true;
                                VideoEditedInfo videoEditedInfo = MessageHelp.createCompressionSettings(sourceFilePath);
                                if (null != videoEditedInfo) {
                                    // The compressed copy goes to <cacheDir>/<lcid>.mp4, so a
                                    // later upload with the same lcid reuses the same path.
                                    String cacheVideoFilePath = ImageCacheManager.getInstance().getCacheDir().getAbsolutePath() + File.separator + lcid + ".mp4";
                                    File cacheVideoFile = new File(cacheVideoFilePath);
                                    // Only registers the file for deletion when the VM exits; the
                                    // file can still be written and uploaded now.
                                    cacheVideoFile.deleteOnExit();
                                    videoEditedInfo.cacheFilePath = cacheVideoFilePath;
                                    // Runs synchronously on this pool thread, and the next line
                                    // assumes the output is complete once it returns.
                                    new MediaController().convertVideo(videoEditedInfo);
                                    LogUtil.warnWithTag(TAG, "=======压缩结束=======videoPath = " + sourceFilePath);
                                    // The flag is released as soon as compression ends, so waiting
                                    // uploads can compress while this one transfers. Setting
                                    // compressing to false keeps the finally block from clearing a
                                    // flag that another upload may have set by then.
                                    ImCacheManager.getInstance().setOnline(false);
                                    compressing = false;
                                    videoFile = new File(cacheVideoFilePath);
                                    // A conversion that leaves no output file is reported as an
                                    // error, and the original file is not uploaded instead.
                                    if (!videoFile.exists()) {
                                        breakByError(null);
                                        return;
                                    }
                                } else {
                                    // No compression settings could be built, so the flag is
                                    // released and the upload stops with an error without sending
                                    // the original.
                                    ImCacheManager.getInstance().setOnline(false);
                                    compressing = false;
                                    breakByError(null);
                                    return;
                                }
                            }
                            String mimeType = mimeTypeMap.getMimeTypeFromExtension(fileType);
                            if (null == mimeType || mimeType.isEmpty()) {
                                // Extensions that MimeTypeMap does not know fall back to
                                // video/mp4.
                                mimeType = "video/mp4";
                            }
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(videoFile.getAbsolutePath());
                            // The time is in microseconds, so this asks for the sync frame nearest
                            // the very start. If no frame comes back, the cover part is sent as an
                            // empty string.
                            Bitmap bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            String base64 = "";
                            if (null != bitmap) {
                                base64 = ImageUtil.bitmapToBase64(bitmap);
                            }
                            RequestBody fileBody = RequestBody.create(MediaType.parse(mimeType), videoFile);
                            builder.addFormDataPart("video", videoFile.getName(), fileBody);
                            builder.addFormDataPart("token", token);
                            // The same time value is sent twice, under both length and time.
                            builder.addFormDataPart("length", String.valueOf(time));
                            // The boolean is sent as 1 or 0.
                            builder.addFormDataPart("collect", String.valueOf(isCollect ? 1 : 0));
                            builder.addFormDataPart("width", String.valueOf(width));
                            builder.addFormDataPart("height", String.valueOf(height));
                            builder.addFormDataPart("time", String.valueOf(time));
                            builder.addFormDataPart("cover", base64);
                            String url = ServerConfig.getUploadUrl() + URL_PATH;
                            // The listener is called directly from this callback, not posted to
                            // the handler, so onProgress runs on the thread that writes the
                            // request body.
                            ProgressRequestBody progressRequestBody = new ProgressRequestBody(builder.build(), new ProgressListener() {

                                @Override
                                public void onProgress(long bytesWritten, long totalSize) {
                                    if (null != uploadVideoListener) {
                                        uploadVideoListener.onProgress(lcid, bytesWritten, totalSize);
                                    }
                                }
                            });
                            HttpRequest.Builder builder1 = new HttpRequest.Builder();
                            builder1.url(url);
                            builder1.body(progressRequestBody);
                            HttpRequest newRequest = builder1.build();
                            // Close and visibility are checked again just before the network call,
                            // since compression can take a long time; either one aborts with an
                            // error.
                            if (!isClose()){
                                if (!ImCacheManager.getInstance().isVisible()){
                                    HttpClient httpClient = NetworkClient.getInstance().getClient();
                                    if (httpClient != null) {
                                        // Blocking call on the pool thread. An IOException here
                                        // goes to the first catch, which reports an error.
                                        response = httpClient.newCall(newRequest).execute();
                                        // Checked again after the reply arrives: if the upload was
                                        // closed or the manager became visible meanwhile, the
                                        // reply is not processed, the remarks are not saved, and
                                        // onError is posted.
                                        if (!isClose()){
                                            if (!ImCacheManager.getInstance().isVisible()){
                                                boolean processResponse = processResponse(response, uploadVideoFileResponseBean);
                                                LogUtil.warnWithTag(TAG, " end filePath = " + sourceFilePath);
                                                // false means nothing was reported yet; true covers
                                                // both a posted success and a server error that
                                                // processResponse has already posted.
                                                if (!processResponse) {
                                                    breakByError(null);
                                                }
                                            }else {
                                                breakByError(null);
                                            }
                                        }else {
                                            breakByError(null);
                                        }
                                    } else {
                                        breakByError(null);
                                    }
                                }else {
                                    breakByError(null);
                                }
                            }else {
                                breakByError(null);
                            }
                        } else {
                            breakByError(null);
                        }
                    } catch (IOException err) {
                        // Both catch blocks clear the compression flag if this upload set it, and
                        // report an error. An
                        // interrupted sleep or a failed retriever ends up here too.
                        if (compressing) {
                            ImCacheManager.getInstance().setOnline(false);
                        }
                        breakByError(null);
                    } catch (Exception e) {
                        if (compressing) {
                            ImCacheManager.getInstance().setOnline(false);
                        }
                        breakByError(null);
                    } finally {
                        // Releases the HTTP response on every exit, including the error paths.
                        if (null != response) {
                            response.close();
                        }
                        if (compressing) {
                            ImCacheManager.getInstance().setOnline(false);
                        }
                    }
                }
            }
        }

        /**
         * 处理上传结果
         */
        private boolean processResponse(HttpResponse response, UploadVideoFileResponseBean uploadVideoFileResponseBean2) throws IOException {
            // Only a non-null response that reports success and has a body is parsed; anything
            // else falls through to return false.
            if (null != response) {
                if (response.isSuccessful()) {
                    HttpResponseBody responseBody = response.body();
                    if (null != responseBody) {
                        // The body is read into a String in full before parsing.
                        String result = responseBody.string();
                        LogUtil.warnWithTag(TAG, "result : " + result);
                        // A null string skips parsing and reaches the body close below.
                        if (null != result) {
                            Type type = new TypeReference<ResponseWebSocketNew<UploadVideoFileResponse>>() {
                            }.getType();
                            ResponseWebSocketNew<UploadVideoFileResponse> responseWebSocketNew = JSON.parseObject(result, type);
                            if (null == uploadVideoFileResponseBean2) {
                                // Guards against a null argument by reporting into a fresh bean,
                                // so the caller's object would not be filled in.
                                uploadVideoFileResponseBean2 = new UploadVideoFileResponseBean();
                            }
                            // A final copy for the posted runnable, since the parameter itself may
                            // have been reassigned above.
                            final UploadVideoFileResponseBean finalUploadVideoFileResponseBean = uploadVideoFileResponseBean2;
                            // State 0 is the only success. Any other state reports the server's
                            // msg through breakByError, and the method returns true as already reported.
                            if (responseWebSocketNew.getState() == 0) {
                                UploadVideoFileResponse uploadFileResponse = responseWebSocketNew.getData();
                                // The server's URL and dimensions replace anything set earlier.
                                // These local width and height hide the outer fields, which held
                                // the values sent in the request.
                                String fileName = uploadFileResponse.getUrl();
                                int width = uploadFileResponse.getWidth();
                                int height = uploadFileResponse.getHeight();
                                uploadVideoFileResponseBean2.setSuccessful(true);
                                uploadVideoFileResponseBean2.setFileName(fileName);
                                uploadVideoFileResponseBean2.setWidth(width);
                                uploadVideoFileResponseBean2.setHeight(height);
                                //保存数据库状态
                                ChatFriendVideoFileBean chatFriendVideoFileBean = new ChatFriendVideoFileBean();
                                chatFriendVideoFileBean.setMsg(fileName);
                                chatFriendVideoFileBean.setFileTime(time);
                                chatFriendVideoFileBean.setWidth(width);
                                chatFriendVideoFileBean.setHeight(height);
                                // The remarks JSON is written under the message with id lcid. Its
                                // msg field holds the URL, which is what run() checks to skip a
                                // repeat upload.
                                String remarks = JSON.toJSONString(chatFriendVideoFileBean);
                                SQLiteOpenManager.getInstance().updateMessageTableSetRemarksByMsgId(String.valueOf(lcid), remarks);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != uploadVideoListener) {
                                            uploadVideoListener.onSuccess(finalUploadVideoFileResponseBean);
                                        }
                                    }
                                });
                                // Success is posted before returning, so run() sees true and
                                // reports nothing further.
                                return true;
                            } else {
                                String errorMsg = responseWebSocketNew.getMsg();
                                breakByError(errorMsg);
                                return true;
                            }
                        }
                        // Reached only when the body string was null; the other paths inside this
                        // block have already returned.
                        responseBody.close();
                    }
                }
            }
            // Reached for a null or unsuccessful response, or a missing body.
            return false;
        }
    }
}
