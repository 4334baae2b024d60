/*
 * Makes sure each emotion image in a list exists as a local file, trying cheap sources first. For
 * each entry, saveEmotionImages skips it when a local copy is already present, then tries a copy
 * from the image loader's cache, and only then calls downloadEmotion. downloadEmotion tries the
 * image loader's download-only path and falls back to a direct HTTP request, retrying itself
 * recursively through the shared retryCount field. run() and call() both run the same pass, and
 * call() always returns false whatever the outcome.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.EmotionInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class EmotionImageDownloader implements Runnable, ApiCall<Boolean> {

    public Context context;

    public List<EmotionInfoBean> emotionList;

    /**
     * Attempt counter for the current entry; it is reset to 0 before each download and incremented
     * on every downloadEmotion call, recursive retries included.
     */
    public int retryCount;

    /**
     * Target file for copies from the cache; when empty, each entry uses its own path derived from
     * its hash.
     */
    public String savePath;

    public EmotionImageDownloader(Context context, List<EmotionInfoBean> emotionList, String savePath) {
        this.context = context;
        this.emotionList = emotionList;
        this.savePath = savePath;
    }

    public final void saveEmotionImages() {
        if (this.emotionList == null || this.emotionList.isEmpty()) {
            return;
        }
        for (EmotionInfoBean info : this.emotionList) {
            if (info == null) {
                continue;
            }
            String imUrl = info.getUrl();
            String emotionHash = info.getHash();
            String imageFilePath = savePath;
            if (TextUtils.isEmpty(imageFilePath)) {
                imageFilePath = AppFileManager.getInstance().getEmotionPath(emotionHash);
            }
            // Local-file checks run only for a non-empty url: a url already pointing at a
            // non-empty file in external storage, or a non-empty target file, means there is
            // nothing to do.
            if (imUrl != null && !imUrl.isEmpty()) {
                if (FileUtil.isInExternalStorage(imUrl)) {
                    File file = new File(imUrl);
                    if (file.exists() && file.length() > 0) {
                        continue;
                    }
                }
                File file1 = new File(imageFilePath);
                if (file1.exists() && file1.length() > 0) {
                    continue;
                }
            }
            // The url is made absolute before it is looked up in the image loader's disk cache.
            imUrl = URLConstants.getFullUrl(imUrl);
            File cacheFile = ImageUtil.getCachedImageFile(context, imUrl);
            if (cacheFile != null && cacheFile.exists()) {
                LogUtil.warnWithTag("SaveFriendImgMsgService", " $$$$$$$ file.getAbsolutePath() = " + cacheFile.getAbsolutePath());
                // If the copy fails, the entry falls through to a network download instead of
                // being skipped.
                boolean success = FileUtil.copyFile(cacheFile.getAbsolutePath(), imageFilePath);
                if (success) {
                    LogUtil.warnWithTag("SaveFriendImgMsgService", " copySdCardFile is Success " + imageFilePath);
                    continue;
                }
            }
            // Each entry starts with a fresh count, so an earlier entry's retries do not use up
            // this one's attempts.
            retryCount = 0;
            downloadEmotion(info);
        }
    }

    @Override
    public void run() {
        saveEmotionImages();
    }

    @Override
    public Boolean call() {
        saveEmotionImages();
        return false;
    }

    public final boolean downloadEmotion(EmotionInfoBean emotionInfo) {
        HttpResponseBody responseBody = null;
        HttpResponse response = null;
        boolean isSuccess = false;

        // Offline state or a null entry returns false at once, without touching retryCount.
        if (emotionInfo == null || !NetworkStateMonitor.getInstance().isOnline()) {
            return false;
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File file = null;
        try {
            ++retryCount;
            String hash = emotionInfo.getHash();
            String url = emotionInfo.getUrl();
            url = URLConstants.getFullUrl(url);
            // Downloads land at the hash-based emotion path, not at savePath, and an existing file
            // there counts as success with no size check.
            String fileName = AppFileManager.getInstance().getEmotionPath(hash);
            file = new File(fileName);
            if (file.exists()) {
                return true;
            }
            File file1 = ImageRequestManager.with(context)
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();

            // A file from the image loader is copied to the emotion path and ends this attempt;
            // the HTTP fallback below runs only when that file does not exist.
            if (file1.exists()) {
                LogUtil.warnWithTag("SaveFriendImgMsgService", " file1.getAbsolutePath() = " + file1.getAbsolutePath());
                FileUtil.copyFile(file1.getAbsolutePath(), fileName);
                LogUtil.warnWithTag("SaveFriendImgMsgService", " Success  hash  =  " + hash + " ; url = " + url);
                return true;
            }

            HttpClient client = NetworkClient.getInstance().getClient();
            if (client != null) {

                HttpRequest request = new HttpRequest.Builder()
                        .url(url)
                        .build();
                response = client.newCall(request).execute();
                Thread.sleep(1000);

                if (response != null && response.isSuccessful()) {
                    responseBody = response.body();
                    long contentLength = responseBody.contentLength();
                    inputStream = responseBody.byteStream();

                    outputStream = new FileOutputStream(file);

                    byte[] buffer = new byte[1024];
                    int len = 0;
                    int sumLength = 0;
                    // Bytes are streamed in 1 KB chunks, and sumLength totals what was written for
                    // the completeness check below.
                    while ((len = inputStream.read(buffer)) > 0) {
                        sumLength += len;
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();
                    LogUtil.warnWithTag("SaveFriendImgMsgService", " sumLength=  " + sumLength + " ; contentLength = " + contentLength);
                    // For example, 4096 bytes read against a declared 4096 keeps the file, while
                    // 2048 against 4096 deletes it and tries again.
                    if (sumLength > 0 && sumLength >= contentLength) {
                        LogUtil.warnWithTag("SaveFriendImgMsgService", " Success  hash  =  " + hash + " ; url = " + url);
                    } else {
                        file.delete();
                        // Retry after a short pause, at most five attempts in total
                        if (retryCount < 5) {
                            Thread.sleep(2000);
                            downloadEmotion(emotionInfo);
                        }
                    }
                    // isSuccess marks that a successful response body was read; the length check
                    // only decides whether the file is kept.
                    isSuccess = true;
                } else {
                    if (retryCount < 5) {
                        Thread.sleep(2000);
                        downloadEmotion(emotionInfo);
                    }
                }
            }
        } catch (IOException e) {
            LogUtil.warnWithTag("SaveFriendImgMsgService", " IOException : " + e);
            // A non-null stream means the target file may already hold partial data, so it is
            // removed; a failure before the stream opened leaves nothing to delete.
            if (outputStream != null) {
                file.delete();
            }
        } catch (InterruptedException e) {
            LogUtil.warnWithTag("SaveFriendImgMsgService", " InterruptedException : " + e);
        } catch (ExecutionException e) {
            e.printStackTrace();
            isSuccess = true;
        } finally {
            try {
                if (responseBody != null) {
                    responseBody.close();
                }
                if (response != null) {
                    response.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }
}
