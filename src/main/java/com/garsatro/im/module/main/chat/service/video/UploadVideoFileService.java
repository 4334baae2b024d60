/*
 * Uploads one chat video to the upload server as a multipart POST and reports the outcome to an
 * OnUploadVideoListener. execute checks the source path and hands an UploadRunnable to the shared
 * thread pool. The runnable first looks up the message row by lcid, and if its remarks already
 * hold an uploaded URL it reports success without uploading. Otherwise a file above the size
 * threshold is first compressed into the image cache directory, one compression at a time across
 * uploads through the online flag on ImCacheManager, and the file is then posted with the token
 * and length fields. processResponse parses the reply and stores the returned URL in the message
 * remarks for later runs; success and error callbacks are posted through the given handler, but
 * progress is not.
 */
package com.garsatro.im.module.main.chat.service.video;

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

import unnamed.ThreadPoolManager;
import unnamed.HttpClient;
import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.HttpResponseBody;
import unnamed.ImageCacheManager;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.MediaType;
import unnamed.MultipartBody;
import unnamed.NetworkClient;
import unnamed.ProgressListener;
import unnamed.ProgressRequestBody;
import unnamed.RequestBody;
import unnamed.ServerConfig;

public class UploadVideoFileService {
    public static final String TAG = "UploadVideoFileService";

    /**
     * Threshold in KiB, compared with the file length divided by 1024 using integer division: 18 *
     * 1024 = 18432, so a 20,000,000-byte file gives 19531 and is compressed, while 18,875,391
     * bytes still gives 18432 and is sent as it is.
     */
    public final long dividing = 18 * 1024;

    /**
     * Appended to ServerConfig.getUploadUrl() to form the POST target.
     */
    public final String URL_PATH = "/?s=app/Upload/sendVideo&nodomain=1";

    public int uidOrGid;
    public String token;
    /**
     * Sent as the length form field, and also stored as the file time in both the callback bean
     * and the saved remarks.
     */
    public int length;
    /**
     * Only copied into the callback bean; the compression decision reads the file's own length
     * instead.
     */
    public long fileSize;
    public String sourceFilePath;
    /**
     * Message id: it keys the database lookup and the remarks update, names the compressed cache
     * file, and is passed back in progress and error callbacks.
     */
    public String lcid;
    public boolean isGroup;

    /**
     * Every onSuccess and onError call is delivered by posting to this handler.
     */
    public Handler handler;
    //发送消息的回调
    public OnUploadVideoListener uploadVideoListener;

    /**
     * Set by closeThread; run reads it at its start, before the request and after the response, so
     * closing does not stop a compression or transfer already under way.
     */
    public boolean isClose;

    public UploadVideoFileService(Handler handler, int uidOrGid, String token, int length, long size,
                                  String sourceFilePath, String lcid, boolean isGroup,
                                  OnUploadVideoListener uploadVideoListener) {
        this.handler = handler;
        this.uidOrGid = uidOrGid;
        this.token = token;
        this.length = length;
        this.sourceFilePath = sourceFilePath;
        this.lcid = lcid;
        this.isGroup = isGroup;

        this.uploadVideoListener = uploadVideoListener;
        this.fileSize = size;
    }

    /**
     * Wraps errorMsg in an Exception and delivers it on the handler; most callers pass null, so
     * the exception usually carries no message.
     */
    private void breakByError(final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uploadVideoListener != null) {
                    uploadVideoListener.onError(lcid, sourceFilePath, new Exception(errorMsg));
                }
            }
        });
    }

    /**
     * 判断当利用压缩时，不能上传，进行等待
     */
    private void checkAndUpdateProcess() {
        // Under the manager's lock the wait and the set are one step, so no other upload passes
        // between them.
        synchronized (ImCacheManager.getInstance()) {
            // Spins while the flag is true; the inner check and continue only repeat the loop
            // condition, so this exits only once isOnline returns false, holding the manager's
            // lock all the while.
            while (ImCacheManager.getInstance().isOnline()) {
                if (ImCacheManager.getInstance().isOnline())
                    continue;
                break;
            }
            // Marks a compression as in progress before the lock is released.
            ImCacheManager.getInstance().setOnline(true);
        }
    }

    private boolean isClose() {
        return isClose;
    }

    private void setClose(boolean close) {
        this.isClose = close;
    }

    /**
     * Has no effect on work that is already past the runnable's latest check of the flag.
     */
    public synchronized void closeThread() {
        setClose(true);
    }

    /**
     * A null or empty path posts an error without starting a task; otherwise each call submits a
     * new UploadRunnable, so two calls start two uploads of the same file.
     */
    public void execute() {
        if(TextUtils.isEmpty(sourceFilePath)){
            breakByError(null);
            return;
        }

        ThreadPoolManager.getInstance().submit(new UploadRunnable());
    }

    public class UploadRunnable implements Runnable {
        /**
         * Private, so instances come only from execute.
         */
        private UploadRunnable() {
        }

        @Override
        public void run() {
            // Returns silently here, with no callback, unlike the later close and visibility
            // checks, which report an error.
            if(isClose() || ImCacheManager.getInstance().isVisible()){
                return;
            }


            // Declared outside try so that finally can close it.
            HttpResponse response = null;
            // Tells the catch blocks and finally whether this upload has set the shared online
            // flag and not yet cleared it.
            boolean compressing = false;
            final UploadVideoFileResponseBean uploadVideoFileResponseBean =
                    new UploadVideoFileResponseBean();
            try {
                File file = new File(sourceFilePath);
                // A missing source reports an error before the remarks check, even if the video
                // was uploaded earlier.
                if(!file.exists()) {
                    breakByError(null);
                    return;
                }

                {
                    // Waits 800 ms before any work; an interrupt here lands in the Exception
                    // handler and is reported as an error.
                    Thread.sleep(500 + 300);
                }

                uploadVideoFileResponseBean.setUidOrGid(uidOrGid);
                uploadVideoFileResponseBean.setUniqueId(lcid);
                uploadVideoFileResponseBean.setGroup(isGroup);
                uploadVideoFileResponseBean.setFileTime(length);
                uploadVideoFileResponseBean.setFilePath(sourceFilePath);
                uploadVideoFileResponseBean.setFileSize(fileSize);

                //创建MultipartBody.Builder，用于添加请求的数据
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);


                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the
                // whole path becomes the type. For /a/b.mp4 this gives mp4.
                String fileType = sourceFilePath.substring(sourceFilePath.lastIndexOf(".") + 1);
                uploadVideoFileResponseBean.setFileType(fileType);

                //判断当前消息是否已经上传过了,根据消息id查询remarks
                MessageDBBean messageDBBean = SQLiteOpenManager.getInstance()
                        .selectMessageByMsgId(String.valueOf(lcid));
                // A non-empty msg in the saved remarks is the URL that processResponse stored
                // after an earlier successful upload, so success is reported with that URL and
                // nothing is sent again.
                if (messageDBBean != null) {
                    String remarks = messageDBBean.getRemarks();
                    if (remarks != null && !remarks.isEmpty()) {
                        //将json转换为bean
                        ChatFriendVideoFileBean contentBean = JSON.parseObject(remarks,
                                new TypeReference<ChatFriendVideoFileBean>() {
                                }.getType());
                        if (contentBean != null) {
                            String uid = contentBean.getMsg();
                            if (uid != null && !uid.isEmpty()) {
                                //说明已经发送过一次了
                                uploadVideoFileResponseBean.setSuccessful(true);
                                uploadVideoFileResponseBean.setFileName(uid);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //回调成功
                                        if (uploadVideoListener != null) {
                                            uploadVideoListener.onSuccess(uploadVideoFileResponseBean);
                                        }
                                    }
                                });
                                return;
                            }
                        }
                    }
                }

                long fileLength = file.length();
                LogUtil.warnWithTag(TAG, "=======fileLength = " + fileLength);
                // Integer division to KiB for the threshold test below.
                long temp = fileLength / 1024;
                LogUtil.warnWithTag(TAG, "=======fileLength = " + temp);
                //压缩视频
                if (temp > dividing) {
                    // Returns only once the shared online flag is false, and sets it. That flag is
                    // true only while some upload is compressing, so compressions from different
                    // uploads run one at a time.
                    checkAndUpdateProcess();

                    LogUtil.warnWithTag(TAG, "=======压缩开始=======videoPath = " + sourceFilePath);
                    // checkAndUpdateProcess has set the flag, so other uploads wait there. Every
                    // exit clears it: the null-settings return, the end of compression, both catch
                    // blocks and the finally, which clear it only while this upload holds it.
                    compressing = true;
                    // Null means no compression settings could be made for this file; the flag is
                    // cleared before returning so that waiting uploads can go on.
                    VideoEditedInfo videoEditedInfo = MessageHelp.createCompressionSettings(sourceFilePath);
                    if (videoEditedInfo == null) {
                        ImCacheManager.getInstance().setOnline(false);
                        compressing = false;
                        breakByError(null);
                        return;
                    }
                    // The output is named by lcid in the image cache, so a retry for the same
                    // message uses the same path.
                    String videoFilePath = ImageCacheManager.getInstance().getCacheDir().getAbsolutePath()
                            + File.separator + lcid + ".mp4";
                    File videoFile = new File(videoFilePath);
                    // Only requests deletion when the VM exits, so the file stays in place for the
                    // upload below.
                    videoFile.deleteOnExit();
                    videoEditedInfo.cacheFilePath = videoFilePath;
                    MediaController mediaController = new MediaController();
                    mediaController.convertVideo(videoEditedInfo);
                    LogUtil.warnWithTag(TAG, "=======压缩结束=======videoPath = " + sourceFilePath);
                    ImCacheManager.getInstance().setOnline(false);
                    compressing = false;

                    // From here on the compressed output is sent instead of the source; if
                    // convertVideo wrote nothing, the upload stops with an error.
                    file = new File(videoFilePath);
                    if (!file.exists()) {
                        breakByError(null);
                        return;
                    }
                }

                // Looked up from the source extension taken earlier, even when the compressed mp4
                // is sent; an unknown or missing type falls back to video/mp4.
                String fileMediaType = mimeTypeMap.getMimeTypeFromExtension(fileType);
                if (fileMediaType == null || fileMediaType.isEmpty()) {
                    fileMediaType = "video/mp4";
                }

                RequestBody fileBody = RequestBody.create(
                        MediaType.parse(fileMediaType), file);
                // The server receives three parts: the file as video under its own name, then
                // token and length.
                builder.addFormDataPart("video", file.getName(), fileBody);
                //追加参数
                builder.addFormDataPart("token", token);
                builder.addFormDataPart("length", String.valueOf(length));

                String url = ServerConfig.getUploadUrl() + URL_PATH;
                // Progress goes straight to the listener on whichever thread ProgressRequestBody
                // calls it from, not through handler as success and error do.
                ProgressRequestBody request = new ProgressRequestBody(builder.build(), new ProgressListener() {
                    @Override
                    public void onProgress(long numBytes, long totalBytes) {
                        //进度回调
                        if (uploadVideoListener != null) {
                            uploadVideoListener.onProgress(lcid, numBytes, totalBytes);
                        }
                    }
                });
                //构建出一个HttpRequest对象，存入了url和request
                HttpRequest.Builder reqBuild = new HttpRequest.Builder();
                reqBuild.url(url);
                reqBuild.post(request);
                HttpRequest httpRequest = reqBuild.build();

                boolean result = false;
                // Unlike the check at the top of run, a close or visible state found here reports
                // an error.
                if(isClose() || ImCacheManager.getInstance().isVisible()){
                    breakByError(null);
                    return;
                }

                HttpClient httpClient = NetworkClient.getInstance().getClient();
                if(httpClient == null){
                    breakByError(null);
                    return;
                }
                // A blocking call on this pool thread; an IOException from it goes to the
                // IOException handler below.
                response = httpClient.newCall(httpRequest).execute();

                // A close during the transfer discards the server's reply even if it reported
                // success, so the remarks are not updated and a later run uploads again.
                if(isClose() || ImCacheManager.getInstance().isVisible()){
                    breakByError(null);
                    return;
                }

                result = processResponse(response, uploadVideoFileResponseBean);
                LogUtil.warnWithTag(TAG, " end filePath = " + sourceFilePath);
                // processResponse returns false for an HTTP failure, a missing body or a non-zero
                // state.
                if (!result) {
                    breakByError(null);
                }

            } catch (IOException e) {
                // Clears the flag only when the throw came during compression, between setting the
                // flag and clearing it.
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
                // Closed on every path once a response exists, including the early returns after
                // the call.
                if (response != null) {
                    response.close();
                }

                // Cleared again here so a throw inside convertVideo cannot leave the flag set and
                // block every later large upload. Another upload's flag stays.
                if (compressing) {
                    ImCacheManager.getInstance().setOnline(false);
                }
            }
        }

        /**
         * Returns true only when the HTTP status is successful, a body is present and the parsed
         * state is 0; the success callback is posted here, not in run.
         */
        private boolean processResponse(HttpResponse response,
                                        UploadVideoFileResponseBean uploadVideoFileResponseBean) throws IOException {
            if (response != null && response.isSuccessful()) {
                HttpResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String res = responseBody.string();
                    LogUtil.warnWithTag(TAG, "result : " + res);
                    if (res != null) {
                        ResponseWebSocketNew<UploadVideoFileResponse> fileResponse =
                                JSON.parseObject(res, new TypeReference<ResponseWebSocketNew<UploadVideoFileResponse>>() {
                                }.getType());

                        if (uploadVideoFileResponseBean == null) {
                            uploadVideoFileResponseBean = new UploadVideoFileResponseBean();
                        }

                        // State 0 is the only value treated as success.
                        if (fileResponse.getState() == 0) {
                            UploadVideoFileResponse response1 = fileResponse.getData();

                            final String url = response1.getUrl();
                            final int width = response1.getWidth();
                            final int height = response1.getHeight();

                            uploadVideoFileResponseBean.setSuccessful(true);
                            uploadVideoFileResponseBean.setFileName(url);
                            uploadVideoFileResponseBean.setWidth(width);
                            uploadVideoFileResponseBean.setHeight(height);

                            // Saved as the message's remarks so that a later run for the same lcid
                            // finds msg and skips the upload.
                            ChatFriendVideoFileBean chatFriendVideoFileBean = new ChatFriendVideoFileBean();
                            chatFriendVideoFileBean.setMsg(url);
                            chatFriendVideoFileBean.setFileTime(length);
                            chatFriendVideoFileBean.setWidth(width);
                            chatFriendVideoFileBean.setHeight(height);
                            //转换为json
                            String remarksJson = JSON.toJSONString(chatFriendVideoFileBean);
                            SQLiteOpenManager.getInstance().updateMessageTableSetRemarksByMsgId(
                                    String.valueOf(lcid), remarksJson);

                            // A final copy is needed because the parameter is reassigned above and
                            // so cannot be captured by the anonymous class.
                            final UploadVideoFileResponseBean successBean = uploadVideoFileResponseBean;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //回调成功
                                    if (uploadVideoListener != null) {
                                        uploadVideoListener.onSuccess(successBean);
                                    }
                                }
                            });
                            return true;

                        } else {
                            // The server's msg becomes the error text; control then falls through
                            // to close the body and return false.
                            String msg = fileResponse.getMsg();
                            breakByError(msg);
                        }
                    }

                    // Reached only on the failure paths that have a body; the success return above
                    // leaves closing to the finally block in run.
                    responseBody.close();
                }
            }
            return false;
        }
    }
}
