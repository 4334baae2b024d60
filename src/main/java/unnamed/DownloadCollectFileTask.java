/*
 * Downloads a favorited file from url into a local path derived from msgId and fileName. It skips
 * the network when that file already exists and retries after failed or short downloads. After a
 * complete download it records the local path in the collect table for the current user. run() and
 * call() both just invoke download(), which streams the response body to disk in 1024-byte chunks.
 */
package unnamed;

import com.brasano.app.executor.URLConstants;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//下载收藏里面的文件
public class DownloadCollectFileTask implements Runnable, ApiCall<String> {

    public String msgId;
    public String url;
    public String fileName;
    /**
     * Counts calls to download on this instance, including recursive retries, and is never reset,
     * so the retry limits apply across the task's lifetime.
     */
    public int attempts;

    public DownloadCollectFileTask(String msgId, String url, String fileName) {
        this.msgId = msgId;
        this.url = url;
        this.fileName = fileName;
    }


    public final String download() {

        String path = null;

        // Returns null without touching disk when there is no url or the device is offline.
        if (url == null || url.isEmpty() || !NetworkStateMonitor.getInstance().isOnline()) {
            return null;
        }

        String replace = URLConstants.resolveUrl(url);


        InputStream inputStream = null;

        OutputStream outputStream = null;
        HttpClient client;
        Response response = null;
        ResponseBody body = null;

        try {
            // The counter is raised before any check, so even the first call already counts as one
            // attempt.
            attempts++;
            path = resolvePath(msgId, fileName);
            File file = new File(path);
            // An existing file is taken as already downloaded and returned without a request.
            if (file.exists()) {
                return path;
            }

            client = HttpClientHolder.getInstance().getClient();
            if (client == null) {
                return null;
            }
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(replace);
            HttpRequest request = builder.build();
            response = client.newCall(request).execute();

            long contentLength = 0;

            if (response != null && response.isSuccessful()) {
                body = response.body();
                contentLength = body.contentLength();
                inputStream = body.byteStream();
            } else {
                // On an HTTP failure, if fewer than two attempts have been made, waits two seconds
                // and calls download again; this call itself then returns null.
                if (attempts < 2) {
                    Thread.sleep(2000);
                    download();
                }
                return null;
            }

            int sumLength = 0;
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                sumLength += len;
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            LogUtil.warnWithTag("DownloadCollectFileService", " sumLength=  " + sumLength + " ; contentLength = " + contentLength);
            // A body of zero bytes, or fewer bytes than the declared length, is treated as
            // incomplete. For example, contentLength 5000 with sumLength 3000 deletes the file and
            // calls download again while attempts is below 5.
            if (sumLength <= 0 || (sumLength < contentLength)) {

                file.delete();
                if (attempts < 5) {
                    download();
                }
            } else {
                //更新收藏表里面的路径
                if (msgId != null && !msgId.isEmpty()) {
                    SQLiteOpenManager.getInstance().updateCollectContentByMsgId(msgId, path, UserPrefs.getUid());
                }
            }

        } catch (IOException e) {
            LogUtil.warnWithTag("DownloadCollectFileService", " IOException : " + e);
            // The partial file is deleted only when the output stream was opened, that is, when
            // writing had started.
            if (outputStream != null) {
                new File(path).delete();
                path = null;
            }

        } catch (InterruptedException e) {
            LogUtil.warnWithTag("DownloadCollectFileService", " InterruptedException : " + e);

        } finally {

            // Closes the body, response and both streams; a failure while closing is printed and
            // not rethrown.
            try {
                if (body != null) {
                    body.close();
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
        return path;
    }

    @Override
    public void run() {
        download();
    }


    //获取路径
    public static String resolvePath(String msgId, String fileName) {
        ImageCacheManager appFileHelper = ImageCacheManager.getInstance();
        String filePath = appFileHelper.getFilePath(msgId, fileName);
        return filePath;
    }

    @Override
    public String call() {
        return download();
    }
}
