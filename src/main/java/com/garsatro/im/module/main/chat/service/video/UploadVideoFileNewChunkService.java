/*
 * Uploads a chat video to the server in 1 MiB multipart chunks, compressing it first when it is
 * large, and reports the outcome through OnUploadVideoListener. execute starts UploadRunnable on a
 * shared pool. run first checks the message table for an already stored URL, then may compress
 * while holding the shared ImCacheManager online flag, then posts each chunk with a blocking call
 * and parses the JSON state. The index of a chunk the server has not yet finished is kept in
 * UserPrefs under lcid, so a later run with the same lcid starts from that chunk. Success and
 * error are posted to the handler, progress is reported directly, and closeThread or the
 * ImCacheManager visible flag stops the upload between steps.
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
import com.garsatro.im.websocket.response.ResponseState;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocketNew;
import com.telegram.compress.video.MediaController;
import com.telegram.compress.video.MessageHelp;
import com.telegram.compress.video.bean.VideoEditedInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import unnamed.ThreadPoolManager;
import unnamed.BufferedSink;
import unnamed.UserPrefs;
import unnamed.MediaType;
import unnamed.ImCacheManager;
import unnamed.MultipartBody;
import unnamed.HttpClient;
import unnamed.Okio;
import unnamed.HttpRequest;
import unnamed.RequestBody;
import unnamed.HttpResponse;
import unnamed.ServerConfig;
import unnamed.HttpResponseBody;
import unnamed.NetworkClient;
import unnamed.ImageCacheManager;
import unnamed.Source;
import unnamed.FileUtil;
import unnamed.ImageUtil;
import unnamed.ProgressRequestBody;
import unnamed.LogUtil;
import unnamed.CertificateUtil;
import unnamed.ProgressListener;

/**
 * 发送聊天视频消息
 * 0)压缩视频的耗时操作
 * 1)读取需要发送的视频文件和封面 cover
 * 2)包装视频文件信息形成 RequestBody ===>> 用于上传文件到Server进行真正的操作
 * 3)通过OkHttp的同步请求将 RequestBody 分片发送到Server
 * 4)分析结果 ===>> 1)发送成功 2)发送失败 3)上传文件过程进度
 */
public class UploadVideoFileNewChunkService {
    /**
     * Only stores the arguments; nothing is read or started until execute. fileSize is copied into
     * the result bean as given, even when the file actually uploaded is a compressed copy.
     */
    public UploadVideoFileNewChunkService(Handler handler,
                                   int uidOrGid,
                                   String token,
                                   int time,
                                   long fileSize,
                                   String sourceFilePath,
                                   String lcid,
                                   int width,
                                   int height,
                                   boolean isCollect,
                                   boolean isGroup,
                                   OnUploadVideoListener uploadVideoListener) {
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

    public static final String TAG = "UploadVideoFileNewChunkService";

    /**
     * Appended to ServerConfig.getUploadUrl() to form the address that every chunk is posted to.
     */
    public final String URL_PATH = "/?s=app/Upload/sendChuckVideo";
    /**
     * Each request carries at most this many file bytes, 1048576; chunk i starts at byte i times
     * this value.
     */
    public final int CHUNK_SIZE = 1024 * 1024; // 1M 1024 * 1024

    /**
     * 压缩用的参数
     */
    public final long dividing = 25 * 1024 * 1024; // 超出此压缩 25M 25 * 1024 * 1024  ; 26214400
    /**
     * A compressed copy of this size or more is rejected with onError instead of being uploaded.
     */
    public final long maxDividing = 100 * 1024 * 1024; // 最大 100M 100 * 1024 * 1024
    public long fileSize;
    public String token;
    public Handler handler;
    /**
     * Bytes of earlier chunks already counted, added to the listener's value so progress covers
     * the whole file rather than one request.
     */
    public long currentTotal;
    public OnUploadVideoListener uploadVideoListener;
    public String sourceFilePath;
    public String lcid;
    public int uidOrGid;
    public int time; // 视频播放时长 单位：秒
    public boolean isCollect;
    public boolean isGroup;
    public int width;
    public int height;
    /**
     * Set by closeThread; run checks it at its start and before and after each request.
     */
    public boolean isClose;

    /**
     * True only while this instance holds the shared online flag for a compression, so
     * endCompression clears that flag only for the upload that set it.
     */
    private boolean compressing;

    /** Clears the shared online flag when this upload set it, so a waiting upload can go on. */
    private void endCompression() {
        // Calling this more than once has no further effect, because the first call resets
        // compressing.
        if (compressing) {
            compressing = false;
            ImCacheManager.getInstance().setOnline(false);
        }
    }

    /**
     * Every failure path ends here. The compression flag is released first so a waiting upload can
     * continue, then onError runs on the handler's thread with an Exception carrying errorMsg,
     * which is null except when the server returns a non-zero state.
     */
    private void breakByError(final String errorMsg) {
        endCompression();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != uploadVideoListener) {
                    uploadVideoListener.onError(lcid, sourceFilePath, new Exception(errorMsg));
                }
            }
        });

    }

    // 等待状态结束后再继续
    private void checkAndUpdateProcess() {
        // Spins on the calling thread without sleeping until the shared online flag is cleared,
        // then sets it for this upload. Both happen under the manager's lock, so no other upload
        // passes between the test and the set.
        synchronized (ImCacheManager.getInstance()) {
            while (ImCacheManager.getInstance().isOnline() && ImCacheManager.getInstance().isOnline()) {
            }
            ImCacheManager.getInstance().setOnline(true);
        }
    }

    /**
     * Only raises the flag; a request already in flight still finishes, and the next check in run
     * reports onError.
     */
    public synchronized void closeThread() {
        setClose(true);
    }

    private boolean isClose() {
        return isClose;
    }

    private void setClose(boolean c) {
        isClose = c;
    }

    /**
     * An empty or null path reports onError at once without starting a thread; otherwise the work
     * runs off the caller's thread on the ThreadPoolManager pool.
     */
    public void execute() {
        if (TextUtils.isEmpty(sourceFilePath)) {
            breakByError(null);
            return;
        }
        ThreadPoolManager.getInstance()
                .execute(new UploadRunnable());
    }

    /**
     * Keeps no state of its own and works on the outer instance's fields, such as currentTotal and
     * compressing.
     */
    public class UploadRunnable implements Runnable {
        private UploadRunnable() {
        }

        @Override
        public void run() {
            // Returning here calls no listener, unlike the later checks, which report onError.
            if (isClose() || ImCacheManager.getInstance().isVisible()) return;

            HttpResponse response = null;
            HttpResponseBody body = null;

            //返回结果
            UploadVideoFileResponseBean bean = new UploadVideoFileResponseBean();

            try {
                File videoFile = new File(sourceFilePath);

                if (videoFile.exists()) {
                    // An InterruptedException from this pause lands in the generic catch below and
                    // reports onError.
                    Thread.sleep(800);
                    bean.setUidOrGid(uidOrGid);
                    bean.setUniqueId(lcid);
                    bean.setGroup(isGroup);
                    bean.setFileTime(time);
                    bean.setFilePath(sourceFilePath);
                    bean.setFileSize(fileSize);
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the
                    // whole path is taken. This stays the source extension even when a compressed
                    // .mp4 is uploaded later.
                    String ext = sourceFilePath.substring(sourceFilePath.lastIndexOf(".") + 1);
                    bean.setFileType(ext);

                    //是否已发送
                    MessageDBBean messageDBBean =
                            SQLiteOpenManager.getInstance()
                                    .selectMessageByMsgId(String.valueOf(lcid));

                    // A message whose remarks already hold a URL was finished by an earlier run,
                    // which writes these remarks on completion, so success is reported from stored
                    // data and no bytes are sent.
                    if (null != messageDBBean) {
                        String remarks = messageDBBean.getRemarks();
                        if (null != remarks && !remarks.isEmpty()) {
                            ChatFriendVideoFileBean fileBean = JSON.parseObject(remarks, new TypeReference<ChatFriendVideoFileBean>() {
                            }.getType());

                            if (null != fileBean) {
                                String url = fileBean.getMsg();
                                if (null != url && !url.isEmpty()) {
                                    bean.setSuccessful(true);
                                    bean.setFileName(url);
                                    /**
                                     * 已经发送成功
                                     */
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != uploadVideoListener) {
                                                uploadVideoListener.onSuccess(bean);
                                            }
                                        }
                                    });

                                    endCompression();
                                    return;
                                }
                            }
                        }
                    }


                    /**
                     * 先压缩 然后再发送
                     */
                    long fileLength = videoFile.length();

                    // Example for the test below: a 30 MiB file with time 200 is not compressed,
                    // since 30 MiB is under 50 MiB; the same file with time 100, or any file above
                    // 50 MiB, is compressed.
                    LogUtil.warnWithTag(TAG, "=======fileLength===== = " + fileLength + "  ;  dividing  = " + dividing);

                    // 大于 dividing 才压缩; 时长超过180秒且小于 2 * dividing 的不压缩
                    if (fileLength > dividing
                            && !(time > 180 && fileLength < 2 * dividing)) {
                        // Waits while the shared ImCacheManager online flag is set. This class
                        // holds that flag for the length of a compression, so this call waits for
                        // one already running in another instance, then sets the flag for this
                        // upload. Every exit of run clears it again.
                        checkAndUpdateProcess();

                        LogUtil.warnWithTag(TAG, "=======压缩开始=======videoPath = " + sourceFilePath);

                        long startTime = System.currentTimeMillis();
                        // Set only after the shared flag is taken, so endCompression on any later
                        // exit releases it.
                        compressing = true;
                        // When this returns null, the else branch below releases the flag and
                        // reports onError.
                        VideoEditedInfo info = MessageHelp.createCompressionSettings(sourceFilePath);
                        if (info != null) {
                            //设置压缩媒体的路径要素
                            String finalPath = ImageCacheManager.getInstance()
                                    .getCacheDir().getAbsolutePath()
                                    + File.separator + lcid + ".mp4";
                            // Output goes to the image cache directory under a name built from
                            // lcid, so a rerun for the same message writes the same path;
                            // deleteOnExit only registers it for removal when the JVM exits.
                            File tempFile = new File(finalPath);
                            tempFile.deleteOnExit();
                            info.cacheFilePath = finalPath;
                            MediaController mediaController = new MediaController();
                            // Blocks this pool thread until conversion returns; the shared flag is
                            // released right after it.
                            mediaController.convertVideo(info);

                            LogUtil.warnWithTag(TAG, "=======压缩结束== endTime : " + (System.currentTimeMillis() - startTime) + "=====videoPath = " + sourceFilePath);

                            endCompression();

                            // 之后上传压缩后的文件; 还是大于指定值目前设置最大100M的情况
                            videoFile = new File(finalPath);
                            // From here on videoFile is the compressed copy; fileLength still
                            // holds the original size and is used only for logging.
                            if (!videoFile.exists() || videoFile.length() >= maxDividing) {
                                breakByError(null);
                                return;
                            }
                        } else {
                            endCompression();
                            breakByError(null);
                            return;
                        }
                    }

                    // Falls back to video/mp4 when the extension maps to no known type.
                    String mimeType = mime.getMimeTypeFromExtension(ext);
                    if (null == mimeType || mimeType.isEmpty()) {
                        mimeType = "video/mp4";
                    }
                    String coverImage = "";

                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(videoFile.getAbsolutePath());
                    // Takes the sync frame nearest to 1 microsecond as the cover; if no frame is
                    // returned, the cover part is sent as an empty string.
                    Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                    if (bitmap != null) {
                        coverImage = ImageUtil.bitmapToBase64(bitmap);
                    }


                    String url = ServerConfig.getUploadUrl() + URL_PATH;

                    long compressVideoFileSize = ImageUtil.getAvailableBytes(videoFile);

                    LogUtil.warnWithTag(TAG, "  fileLength = " + fileLength + " ; compressVideoFileSize =  " + compressVideoFileSize);

                    // Example: 2,500,000 bytes / 1048576 is about 2.38, and ceil gives 3 chunks
                    // starting at 0, 1048576 and 2097152.
                    int uploadFileChunkCount = (int) Math.ceil(compressVideoFileSize / (CHUNK_SIZE * 1.0));

                    currentTotal = 0;
                    // An index saved under lcid by an earlier run whose server reply was not
                    // finished; a value above 0 makes the loop restart at that chunk.
                    int chatUploadFileChunk = UserPrefs.getInstance()
                            .getChatUploadFileChunk(lcid);

                    // 上一次计入进度的长度: 续传时为已上传的分块总长, 之后为上一分块的长度
                    long readLength = 0;
                    if (chatUploadFileChunk > 0) {
                        // Example: a saved index of 2 gives 2 * 1048576 = 2097152, which the first
                        // pass (i = 2) adds to currentTotal, so progress starts after the two
                        // earlier chunks.
                        readLength = chatUploadFileChunk * CHUNK_SIZE;
                    }

                    long finalCompressVideoFileSize = compressVideoFileSize;

                    // Each pass sends one chunk with a blocking call; the loop reaches its next
                    // pass only when the server replies with state 0.
                    for (int i = chatUploadFileChunk; i < uploadFileChunkCount; i++) {
                        long startPosition = i * CHUNK_SIZE;
                        byte[] bytes = FileUtil.readFileBytes(startPosition, videoFile, CHUNK_SIZE);
                        // Chunk 0 adds nothing. Each later chunk adds the length of the chunk
                        // before it, or the resumed total on the first resumed pass.
                        if (i >= 1) {
                            currentTotal = (currentTotal + readLength);
                        }

                        readLength = bytes.length;

                        final String finalCoverImage = coverImage;

                        MediaType finalMediaType = MediaType.parse(mimeType);
                        // Streams chunk bytes already held in memory, so contentLength matches
                        // exactly what writeTo writes.
                        RequestBody fileBody = new RequestBody() {
                            @Override
                            public MediaType contentType() {
                                return finalMediaType;
                            }

                            @Override
                            public long contentLength() {
                                return bytes.length;
                            }

                            @Override
                            public void writeTo(BufferedSink sink) throws IOException {
                                Source source = null;
                                try {
                                    source = Okio.source(new ByteArrayInputStream(bytes));
                                    sink.writeAll(source);
                                } finally {
                                    CertificateUtil.closeQuietly(source);
                                }
                            }
                        };

                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.setType(MultipartBody.FORM);
                        // Every chunk repeats the file name, token, collect, chunk, chunks and
                        // fileName parts, so the server can match the pieces to one file.
                        builder.addFormDataPart("source", videoFile.getName(), fileBody);
                        builder.addFormDataPart("token", token);
                        builder.addFormDataPart("collect", String.valueOf(isCollect ? 1 : 0));


                        /**
                         * 分片上传数据
                         */

                        builder.addFormDataPart("chunk", String.valueOf(i)); // 当前是第几个分块
                        builder.addFormDataPart("chunks", String.valueOf(uploadFileChunkCount));// 文件一共被分成多少块
                        builder.addFormDataPart("fileName", videoFile.getName()); // 文件名称

                        // Video metadata, the base64 cover and the upload size go with chunk 0
                        // only; a resumed run that starts at a later chunk never sends them.
                        if (i == 0) {
                            builder.addFormDataPart("width", String.valueOf(width));
                            builder.addFormDataPart("height", String.valueOf(height));
                            builder.addFormDataPart("time", String.valueOf(time));
                            builder.addFormDataPart("cover", finalCoverImage);
                            builder.addFormDataPart("fileSize", String.valueOf(finalCompressVideoFileSize));
                        }


                        // The listener is called directly here, not posted to handler. The value
                        // passed is currentTotal plus the callback's total, measured against the
                        // full upload size.
                        ProgressRequestBody progressRequestBody = new ProgressRequestBody(builder.build(), new ProgressListener() {
                            @Override
                            public void onProgress(long current, long total) {
                                long progress = currentTotal + total;
                                if (null != uploadVideoListener) {
                                    uploadVideoListener.onProgress(lcid, finalCompressVideoFileSize, progress);
                                }


                            }
                        });

                        HttpRequest.Builder request = new HttpRequest.Builder();
                        request.url(url);
                        request.body(progressRequestBody);

                        HttpRequest request1 = request.build();


                        LogUtil.warnWithTag(TAG, " request : " + request1);

                        // Checked right before the blocking call, so a close or the visible flag
                        // stops the upload without sending this chunk.
                        if (isClose() || ImCacheManager.getInstance()
                                .isVisible()) {
                            breakByError(null);
                            return;
                        }
                        HttpClient client = NetworkClient.getInstance()
                                .getClient();
                        if (null == client) {
                            breakByError(null);
                            return;
                        }
                        // Blocking call on this pool thread; an IOException from it reaches the
                        // catch below and reports onError.
                        response = client
                                .newCall(request1)
                                .execute();

                        // Checked again after the reply, so a close during the request drops its
                        // result and reports onError.
                        if (isClose() || ImCacheManager.getInstance()
                                .isVisible()) {
                            breakByError(null);
                            return;
                        }

                        if (response == null || !response.isSuccessful()) {
                            breakByError(null);
                            return;
                        }

                        body = response.body();
                        if (body == null) {
                            breakByError(null);
                            return;
                        }
                        String result = body.string();

                        LogUtil.warnWithTag(TAG, "result : " + result);

                        if (TextUtils.isEmpty(result)) {
                            breakByError(null);
                            return;
                        }

                        ResponseState responseState = JSON.parseObject(result, new TypeReference<ResponseState>() {
                        }.getType());
                        // State 0 means the chunk was accepted; the same text is then parsed again
                        // into the typed data.
                        if (responseState != null && responseState.getState() == 0) {
                            ResponseWebSocketNew<UploadVideoFileResponse> res = JSON.parseObject(result, new TypeReference<ResponseWebSocketNew<UploadVideoFileResponse>>() {
                            }.getType());

                            UploadVideoFileResponse uploadVideoFileResponse = res.getData();
                            // The index i is saved before moving on, so an interrupted upload
                            // resumes by sending chunk i again.
                            if (!uploadVideoFileResponse.isFinish()) {
                                /**
                                 * 为完成继续
                                 */
                                UserPrefs.getInstance()
                                        .setChatUploadFileChunk(lcid, i);
                                continue;
                            }
                            String fileResult = uploadVideoFileResponse.getUrl();
                            int videoWidth = uploadVideoFileResponse.getWidth();
                            int videoHeight = uploadVideoFileResponse.getHeight();
                            bean.setSuccessful(true);
                            bean.setFileName(fileResult);
                            bean.setWidth(videoWidth);
                            bean.setHeight(videoHeight);


                            ChatFriendVideoFileBean fileBean = new ChatFriendVideoFileBean();
                            fileBean.setMsg(fileResult);
                            fileBean.setFileTime(time);
                            fileBean.setWidth(videoWidth);
                            fileBean.setHeight(videoHeight);
                            String json = JSON.toJSONString(fileBean);

                            // Storing the URL in the message remarks lets a later run for this
                            // lcid take the early success path.
                            SQLiteOpenManager.getInstance()
                                    .updateMessageTableSetRemarksByMsgId(String.valueOf(lcid), json);


                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != uploadVideoListener) {
                                        uploadVideoListener.onSuccess(bean);
                                    }
                                }
                            });
                            // Clearing the saved index means a new upload with this lcid starts at
                            // chunk 0.
                            UserPrefs.getInstance()
                                    .removeChatUploadFileChunk(lcid);

                        } else {
                            // Any state other than 0 reports the server's msg through onError and
                            // ends the upload.
                            ResponseWebSocket<String> res = JSON.parseObject(result, new TypeReference<ResponseWebSocket<String>>() {
                            }.getType());
                            String msg = res.getMsg();
                            breakByError(msg);
                            return;
                        }
                        LogUtil.warnWithTag(TAG, " end filePath = " + sourceFilePath);
                    }
                } else {
                    breakByError(null);
                    return;
                }
            } catch (IOException e) {
                // Any exception, including a failed read or parse, ends with onError and no
                // message.
                endCompression();
                breakByError(null);
            } catch (Exception e) {
                endCompression();
                breakByError(null);
            } finally {
                if (null != response) {
                    response.close();
                }

                if (null != body) {
                    body.close();
                }

                // Runs on every exit, so the shared flag can't stay set after run returns, even on
                // the early returns that skip breakByError.
                endCompression();

            }

        }


    }


}
