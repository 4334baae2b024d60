/*
 * For a batch of chat messages, stores local copies of sticker (emotion) images and of images
 * received from a friend in the per-chat area chosen by original and chatId. A successful save
 * writes the new path onto the message with updateMessageSetPathByMsgId. A message is skipped when
 * its file type contains "gif", when its current path already points to an existing file, or when
 * its target file already exists and is non-empty. Stickers are copied from a cached file by hash
 * or downloaded. Images are copied from the image cache, fetched as a file for webp, or decoded
 * and re-encoded as a Bitmap, with one retry after two seconds if an exception is thrown. All
 * network calls block, so run belongs on a background thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.EmotionInfoBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.EmotionContentBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 保存好友图片消息
 */
public class FriendImageSaver implements Runnable {
    public Context context;
    public List<ChatMessageBean> messages;
    /**
     * Passed with chatId to AppFileManager.getChatFile to pick the target directory for every
     * saved file.
     */
    public boolean original;
    public int chatId;

    public FriendImageSaver(Context context, List<ChatMessageBean> messages, boolean original, int chatId) {
        this.context = context;
        this.messages = messages;
        this.original = original;
        this.chatId = chatId;
    }

    /**
     * Returns null when offline, when no client exists, on a failed response or when the body
     * isn't a decodable image. Exceptions from execute propagate, which lets run treat them as a
     * reason to retry.
     */
    public final Bitmap downloadBitmap(final String fileUrl) throws IOException {
        if (!NetworkStateMonitor.getInstance().isOnline()) {
            return null;
        }
        HttpClient httpClient = NetworkClient.getInstance().getClient();
        if (httpClient == null) {
            return null;
        }
        Bitmap bitmap = null;
        InputStream inputStream = null;
        HttpResponse httpResponse = null;
        HttpResponseBody httpResponseBody = null;
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(fileUrl);
        httpResponse = httpClient.newCall(builder.build()).execute();
        if (httpResponse != null && httpResponse.isSuccessful()) {
            httpResponseBody = httpResponse.body();
            inputStream = httpResponseBody.byteStream();
            // decodeStream returns null for data it can't decode, so a successful HTTP response
            // can still yield null.
            bitmap = BitmapFactory.decodeStream(inputStream);
        }

        // Closed innermost first: the stream, then the body, then the response.
        if (inputStream != null) {
            inputStream.close();
        }
        if (httpResponseBody != null) {
            httpResponseBody.close();
        }
        if (httpResponse != null) {
            httpResponse.close();
        }
        return bitmap;
    }

    @Override
    public void run() {
        if (messages == null || messages.isEmpty()) return;

        for (ChatMessageBean msgBean : messages) {
            if (msgBean == null) continue;

            // Stickers are saved whoever sent them, but images only when isSend marks the friend
            // as sender; both img and origin_Img count.
            boolean isEmotion = msgBean.getType() == MessageType.emotion.getValue();
            boolean isImg = SenderType.friend.getValue() == msgBean.getIsSend() &&
                    (MessageType.img.getValue() == msgBean.getType() || MessageType.origin_Img.getValue() == msgBean.getType());
            if (!isEmotion && !isImg) continue;

            // Matched as a substring, so "gif" or "image/gif" both skip the message.
            String type = msgBean.getFileType();

            // 不保存GIF
            if (!TextUtils.isEmpty(type) && type.indexOf("gif") >= 0) continue;

            // 判断有没有新path
            String path = msgBean.getPath();
            if (path != null && !path.isEmpty()) {
                // && binds tighter than ||, so this reads (on external storage and exists) or (a
                // cache file exists for the path); either one means the image is already saved.
                if (FileUtil.isInExternalStorage(path) && new File(path).exists() || new File(ImageCacheManager.getInstance().getCachePath(path)).exists()) {
                    continue;
                }
            }

            String msgId = msgBean.getMsgId();
            String msgStr = msgBean.getMsg();


            // With no type, a message with id abc has the file name "abc.jpg".
            if (TextUtils.isEmpty(type)) {
                type = "jpg";
            }
            String fileName = msgId + "." + type;
            File file = AppFileManager.getInstance().getChatFile(original, chatId, fileName);
            String translatePath = file.getAbsolutePath();
            if (file.exists() && file.length() > 0) {
                // 如果已经存在就不保存了
                continue;
            }

            if (isEmotion) { // 表情
                // 复制本地文件
                EmotionContentBean bean = null;
                // Parse failures are swallowed and leave bean null, which skips the message below.
                try {
                    bean = JSON.parseObject(msgStr, EmotionContentBean.class);
                } catch (Exception e) {
                }
                if (bean == null) {
                    continue;
                }
                String emojiUrl = bean.getUrl();
                String emojiHash = bean.getHash();
                // The image cache is checked first, then the sticker store, both keyed by the
                // sticker hash.
                File emotionFile = new File(ImageCacheManager.getInstance().getCachePath(emojiHash));
                if (!emotionFile.exists()) {
                    emotionFile = new File(AppFileManager.getInstance().getEmotionPath(emojiHash));
                }

                // The sticker copy is named by hash, not by the msgId.type name checked above.
                String copyEmotionPath = AppFileManager.getInstance().getChatFile(original, chatId, emojiHash).getAbsolutePath();
                if (emotionFile.exists() && emotionFile.length() > 0) {
                    boolean isSuccess = FileUtil.copyFile(emotionFile.getAbsolutePath(), copyEmotionPath);
                    if (isSuccess) {
                        LogUtil.warnWithTag("SaveFriendImgMsgService", " copyEmotion is Success " + copyEmotionPath);
                        SQLiteOpenManager.getInstance().updateMessageSetPathByMsgId(msgId, copyEmotionPath);
                        continue;
                    }
                }

                // Reached when no non-empty cached file exists or the copy failed; the downloader
                // runs on this thread and writes to copyEmotionPath.
                List<EmotionInfoBean> downLoadbeans = new ArrayList<>();
                EmotionInfoBean infoBean = new EmotionInfoBean();
                infoBean.setUrl(bean.getUrl());
                infoBean.setHash(bean.getHash());
                infoBean.setWidth(bean.getWidth());
                infoBean.setHeight(bean.getHeight());
                infoBean.setPacketId(bean.getPacketId());
                downLoadbeans.add(infoBean);

                EmotionImageDownloader imageDownloader = new EmotionImageDownloader(context, downLoadbeans, copyEmotionPath);
                imageDownloader.run();
                // The path is recorded as soon as the downloader's run returns.
                SQLiteOpenManager.getInstance().updateMessageSetPathByMsgId(msgId, copyEmotionPath);
            } else { //图片
                // The message body is turned into the image URL used for both the cache lookup and
                // the download.
                String oldPath = URLConstants.getImageUrl(msgStr);

                File sdFile = ImageUtil.getCachedImageFile(context, oldPath);
                if (sdFile != null && sdFile.exists()) {
                    LogUtil.warnWithTag("SaveFriendImgMsgService", " $$$$$$$ file.getAbsolutePath() = " + sdFile.getAbsolutePath());
                    boolean isSuccess = FileUtil.copyFile(sdFile.getAbsolutePath(), translatePath);
                    if (isSuccess) {
                        LogUtil.warnWithTag("SaveFriendImgMsgService", " copySdCardFile is Success " + translatePath);
                        SQLiteOpenManager.getInstance().updateMessageSetPathByMsgId(msgId, translatePath);
                        continue;
                    }
                }


                // Declared outside the try so the finally block can recycle it. Finally also runs
                // on each continue, where bitmap may still be null.
                Bitmap bitmap = null;
                try {
                    LogUtil.warnWithTag("SaveFriendImgMsgService", "  ========    imageUrl : " + oldPath);
                    // A webp URL or file type is first fetched as a file with .get(), which
                    // blocks; if the file is missing or the copy fails, the code falls through to
                    // the Bitmap download.
                    if (oldPath.indexOf("webp") >= 0 || type.indexOf("webp") >= 0) {
                        File file1 = ImageRequestManager.with(context)
                                .load(oldPath)
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                        if (file1.exists()) {
                            LogUtil.warnWithTag("SaveFriendImgMsgService", "  @@@@@@@@@@@ file1.getAbsolutePath() = " + file1.getAbsolutePath());
                            if (FileUtil.copyFile(file1.getAbsolutePath(), translatePath)) {
                                SQLiteOpenManager.getInstance().updateMessageSetPathByMsgId(msgId, translatePath);
                                continue;
                            }
                        }
                    }
                    bitmap = downloadBitmap(oldPath);
                    // A null result is not retried; only an exception reaches the two-second
                    // retry.
                    if (bitmap == null) {
                        continue;
                    }
                    LogUtil.warnWithTag("SaveFriendImgMsgService", " bitmap : " + bitmap);
                    boolean isSuccess = FileUtil.saveBitmap(translatePath, bitmap);
                    if (isSuccess) {
                        LogUtil.warnWithTag("SaveFriendImgMsgService", " save bitmap is Success " + translatePath);
                        SQLiteOpenManager.getInstance().updateMessageSetPathByMsgId(msgId, translatePath);
                    } else {
                        LogUtil.warnWithTag("SaveFriendImgMsgService", " save bitmap is failed " + translatePath);
                    }
                } catch (Exception e) {
                    // Any exception, such as an IOException from execute or an ExecutionException
                    // from get, leads to exactly one repeat of the webp and Bitmap steps. Failures
                    // in that repeat are only logged.
                    LogUtil.warnWithTag("SaveFriendImgMsgService", " Exception :" + (e != null ? e.getMessage() : ""));

                    // 隔2秒再第二次尝试
                    try {
                        LogUtil.warnWithTag("SaveFriendImgMsgService", "sleep start " + translatePath);
                        Thread.sleep(2000l);
                        LogUtil.warnWithTag("SaveFriendImgMsgService", "sleep end " + translatePath);

                        if (oldPath.indexOf("webp") >= 0 || type.indexOf("webp") >= 0) {
                            File file1 = ImageRequestManager.with(context)
                                    .load(oldPath)
                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                            if (file1.exists()) {
                                LogUtil.warnWithTag("SaveFriendImgMsgService", "  @@@@@@@@@@@ file1.getAbsolutePath() = " + file1.getAbsolutePath());
                                if (FileUtil.copyFile(file1.getAbsolutePath(), translatePath)) {
                                    SQLiteOpenManager.getInstance().updateMessageSetPathByMsgId(msgId, translatePath);
                                    continue;
                                }
                            }
                        }

                        bitmap = downloadBitmap(oldPath);
                        // Nothing further is attempted if the second download also returns null.
                        if (bitmap != null) {
                            LogUtil.warnWithTag("SaveFriendImgMsgService", " sleep bitmap : " + bitmap);
                            boolean isSuccess = FileUtil.saveBitmap(translatePath, bitmap);
                            if (isSuccess) {
                                LogUtil.warnWithTag("SaveFriendImgMsgService", " save bitmap is Success " + translatePath);
                                SQLiteOpenManager.getInstance().updateMessageSetPathByMsgId(msgId, translatePath);
                            } else {
                                LogUtil.warnWithTag("SaveFriendImgMsgService", " save bitmap is failed " + translatePath);
                            }
                        }
                    } catch (InterruptedException e1) {
                        LogUtil.warnWithTag("SaveFriendImgMsgService", " save bitmap is failed " + e1 + translatePath);
                    } catch (IOException e1) {
                        LogUtil.warnWithTag("SaveFriendImgMsgService", " save bitmap is failed " + e1 + translatePath);
                    } catch (ExecutionException e1) {
                        LogUtil.warnWithTag("SaveFriendImgMsgService", " save bitmap is failed " + e1 + translatePath);
                    }

                } finally {
                    // Frees the pixel memory once the Bitmap has been written or abandoned.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }
}
