/*
 * Downloads a video over HTTP in one of two modes set by the constructor. The msgId constructor
 * fetches sourceUrl into filePath and records that path on the chat message in SQLite. The context
 * constructor fetches downloadUrl into the camera directory and asks the media scanner to index
 * it. run picks the mode from saveToGallery, and call always uses the message path; both stream
 * through downloadToFile.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brasano.app.executor.URLConstants;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.module.RioConstant;
import com.garsatro.im.module.main.bean.DownLoadVideoResponseBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoDownloadTask implements ApiCall<DownLoadVideoResponseBean>, Runnable {

    public String sourceUrl;

    public String filePath;

    public DownloadListener callback;

    public String msgId;

    public Context context;

    public boolean saveToGallery;

    public String downloadUrl;

    /**
     * Counts downloadToFile calls over the task's whole life and is never reset, so all attempts,
     * including nested retries, share the limits checked below.
     */
    public int retryCount;

    public VideoDownloadTask(String msgId, String sourceUrl, String filePath, DownloadListener callback) {
        this.msgId = msgId;
        this.sourceUrl = sourceUrl;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (saveToGallery) {
            saveVideoToAlbum();
        } else {
            prepareVideo();
        }
    }

    @Override
    public DownLoadVideoResponseBean call() {
        return prepareVideo();
    }

    /**
     * Returns null with no callback when there is no URL or the device is offline. Otherwise it
     * returns a bean carrying msgId and filePath.
     */
    public final DownLoadVideoResponseBean prepareVideo() {
        if (sourceUrl == null || sourceUrl.isEmpty() || !NetworkStateMonitor.getInstance().isOnline()) {
            return null;
        }
        DownLoadVideoResponseBean videoResponseBean = new DownLoadVideoResponseBean();
        videoResponseBean.setMsgId(msgId);

        // 拼接服务器地址
        if (!sourceUrl.startsWith("http")) {
            sourceUrl = URLConstants.getFullUrl(sourceUrl);
        }
        LogUtil.warnWithTag("DownLoadVideoFileSaveSd", " ===================== filePath = " + filePath);
        File videoFile = new File(filePath);
        // An existing file counts as already downloaded. The message row is pointed at it and the
        // callback receives the path without any network request.
        if (videoFile.exists()) {
            if (msgId != null && !msgId.isEmpty()) {
                SQLiteOpenManager.getInstance().updateMessageSetPathByMsgId(msgId, filePath);
            }
            videoResponseBean.setFilePath(filePath);
            if (callback != null) {
                callback.onError(msgId, filePath);
            }
            return videoResponseBean;
        }
        boolean success = downloadToFile(sourceUrl, videoFile);
        // 下载成功
        if (success) {
            if (msgId != null && !msgId.isEmpty()) {
                SQLiteOpenManager.getInstance().updateMessageSetPathByMsgId(msgId, filePath);
            }
        }
        // The path is set even when downloadToFile returned false, so a non-null bean does not
        // prove that the file exists.
        videoResponseBean.setFilePath(filePath);
        return videoResponseBean;
    }

    public final void saveVideoToAlbum() {
        String videoPath = RioConstant.cameraDirectory;
        File cameraPath = new File(videoPath);
        if (!cameraPath.exists()) {
            cameraPath.mkdirs();
        }
        File sourceFile = new File(cameraPath, System.currentTimeMillis() + ".mp4");
        // 视频文件下载成功之后再去同步到系统相册
        boolean downloadSuccess = downloadToFile(downloadUrl, sourceFile);
        if (downloadSuccess && context != null) {
            // The scan broadcast asks the system to index the new file so that it appears among
            // the device's media.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(sourceFile));
            context.sendBroadcast(intent);
        }
    }

    public VideoDownloadTask(Context context, boolean saveToGallery, String downloadUrl) {
        this.context = context;
        this.saveToGallery = saveToGallery;
        this.downloadUrl = downloadUrl;
    }

    /**
     * Returns true only when the full body was written. Success is reported as callback.onError
     * with the absolute path and failures as callback.onStart; both are skipped when callback is
     * null, as it is under the gallery constructor.
     */
    public final boolean downloadToFile(String path, File destFile) {
        Response response = null;
        ResponseBody responseBody = null;
        InputStream iStream = null;
        OutputStream fos = null;
        try {
            retryCount++;
            OkHttpClient client = NetworkClient.getInstance().getClient();
            if (client == null) {
                return false;
            }
            // Progress that FileCacheHelper reports for this path is forwarded with msgId and 0L.
            // The unregister in finally pairs with it on every exit, and every attempt also waits
            // two seconds after its response.
            FileCacheHelper.register(path, new ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    if (callback != null) {
                        callback.onProgress(msgId, progress, 0L);
                    }
                }
            });
            HttpRequest request = new HttpRequest.Builder().url(path).build();
            response = client.newCall(request).execute();
            Thread.sleep(2000);
            if (response == null || !response.isSuccessful()) {
                // After a failed HTTP status, the retry goes through prepareVideo, which uses
                // sourceUrl and filePath. On the first call retryCount is 1, so it retries; on the
                // second call it is 2, and the failure is reported.
                if (retryCount < 2) {
                    Thread.sleep(2000);
                    prepareVideo();
                } else {
                    if (callback != null) {
                        callback.onStart(msgId);
                    }
                }
                return false;
            } else {
                responseBody = response.body();
                long contentLength = responseBody.contentLength();
                iStream = responseBody.byteStream();
                fos = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                int length = -1;
                int sumLength = 0;
                while ((length = iStream.read(buffer)) != -1) {
                    sumLength = sumLength + length;
                    fos.write(buffer, 0, length);
                }
                fos.flush();
                LogUtil.warnWithTag("DownLoadVideoFileSaveSd", " sumLength=  " + sumLength + " ; contentLength = " + contentLength);
                // A body with no bytes, or one shorter than the declared length, is discarded;
                // when contentLength is -1 (unknown), any non-empty body passes. Example: 600 of
                // 1000 bytes deletes the file and downloads again while retryCount is below 5.
                if ((sumLength <= 0) || (sumLength < contentLength)) {
                    destFile.delete();
                    if (retryCount < 5) {
                        return downloadToFile(path, destFile);
                    } else {
                        if (callback != null) {
                            callback.onStart(msgId);
                        }
                    }
                    return false;
                } else {
                    if (callback != null) {
                        callback.onError(msgId, destFile.getAbsolutePath());
                    }
                }
                return true;
            }
        } catch (IOException e) {
            LogUtil.warnWithTag("DownLoadVideoFileSaveSd", " IOException : " + e);
            // fos is non-null only after the destination file was opened, so a partial file is
            // deleted only if writing had started.
            if (fos != null) {
                destFile.delete();
            }
            ImCacheManager.getInstance().removeMutedId(path);
            if (callback != null) {
                callback.onStart(msgId);
            }
        } catch (InterruptedException e) {
            LogUtil.warnWithTag("DownLoadVideoFileSaveSd", " InterruptedException : " + e);
            ImCacheManager.getInstance().removeMutedId(path);
            if (callback != null) {
                callback.onStart(msgId);
            }
        } finally {
            FileCacheHelper.unregister(path);
            try {
                if (responseBody != null) {
                    responseBody.close();
                }
                if (response != null) {
                    response.close();
                }
                if (iStream != null) {
                    iStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
