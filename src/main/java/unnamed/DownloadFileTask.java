/*
 * Downloads one file from a URL to a local path, resuming from the bytes already on disk and
 * reporting progress through a DownloadListener. downloadFile does the whole job and is reached
 * through run, call or directly: it checks connectivity, skips the request when the local file
 * already matches fileSize, asks getContentLength when the size is unknown, then streams the
 * response body into the file. The cancelled flag set by cancel is read between steps and inside
 * the copy loop. attemptCount is shared across recursive retries and bounds how often the download
 * starts again. The message id is registered with ImCacheManager at the start and removed again
 * when the download finishes, gives up or fails with an IOException.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import com.brasano.app.executor.URLConstants;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DownloadFileTask implements ApiCall<String>, Runnable {

    /**
     * 文件大小
     */
    public long fileSize;

    /**
     * 文件信息Id
     */
    public String messageId;
    /**
     * 下载地址
     */
    public String url;

    /**
     * 保存本地路径
     */
    public String filePath;
    /**
     * 下载进度监听
     */
    public DownloadListener listener;

    /**
     * 重试继续下载次数
     */
    public int attemptCount;

    /**
     * 是否中止下载
     */
    public boolean cancelled;



    /**
     * Stores the arguments as given; a fileSize of zero or less means the size is not yet known
     * and must be asked of the server.
     */
    public DownloadFileTask(String messageId, String url, long fileSize, String filePath,DownloadListener downloadListener) {
        this.messageId = messageId;
        this.url = url;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.listener = downloadListener;
    }


    /**
     * 开始执行下载文件
     *
     * @return 下载成功后返回文件路径
     */
    public final String downloadFile() {
        String path = null;
        // When the url is null or empty, or the network monitor reports offline, nothing is
        // attempted, no listener call is made and null is returned.
        if (url != null && !url.isEmpty() && NetworkStateMonitor.getInstance().isOnline()) {
            //url 重新处理后再请求
            String requestUrl = URLConstants.buildUrl(url);
            RandomAccessFile raf = null;
            InputStream is = null;
            HttpResponseBody responseBody = null;
            HttpResponse response = null;
            ImCacheManager.getInstance().addFollowId(messageId);
            // Nothing in this class resets attemptCount, so it counts every pass over the task's
            // life, including recursive retries; the retry limits below test this total.
            attemptCount++;

            //file path
            path = filePath;
            LogUtil.warnWithTag("DownLoadFileSaveSd", "^^^^^^^   filePath = " + path);
            long fileLength = 0l;
            try {
                File saveFile = new File(path);
                if (saveFile.exists()) {
                    fileLength = saveFile.length();
                }
                LogUtil.warnWithTag("DownLoadFileSaveSd", " fileLength = " + fileLength + " ; fileSize = " + fileSize);
                // A local file whose length equals the known fileSize counts as already
                // downloaded: the listener's onError receives the path and the path is returned
                // with no request. A zero-length file never matches, so an empty leftover is
                // downloaded again.
                if (fileLength > 0 && fileLength == fileSize) {
                    //若该文件存在
                    if (listener != null) {
                        listener.onError(messageId, path);
                    }
                    return path;
                }
                // An unknown size costs one extra request to getContentLength, after which the
                // same already-complete check is repeated against the fetched size.
                if (fileSize <= 0) {
                    //文件大小已知则直接传入,否则需重新发送请求获取
                    fileSize = getContentLength(requestUrl);
                    if (fileLength > 0 && fileLength == fileSize) {
                        //若该文件存在
                        if (listener != null) {
                            listener.onError(messageId, path);
                        }
                        return path;
                    }
                }
                HttpClient client = HttpClientHolder.getInstance().getClient();
                // Without a client the method returns null and makes no listener callback.
                if (client == null) {
                    return null;
                }

                HttpRequest.Builder builder = new HttpRequest.Builder();
                builder.url(requestUrl);

                // Resume case. Example: 1000 bytes on disk and fileSize 5000 give the header
                // "bytes=1000-5000"; with no local bytes, or with the size still unknown, the
                // whole file is requested.
                if (fileLength > 0) {
                    if (fileSize > 0) {
                        builder.addHeader("RANGE", "bytes=" + fileLength + "-" + (int) fileSize);
                    }

                }

                HttpRequest request = builder.build();

                response = client.newCall(request).execute();

                // A cancel that arrives while the request runs is seen here: onChunk receives the
                // bytes already on disk and the total, and null is returned before the body is
                // read.
                if (cancelled) {
                    //若当前请求已被取消，回调下载中断
                    if (listener != null) {
                        listener.onChunk(messageId, fileLength, (int) fileSize);
                    }
                    return null;
                }

                if (response != null && response.isSuccessful()) { // 请求成功

                    responseBody = response.body();


                    long contentLength = responseBody.contentLength();

                    // If neither the constructor nor getContentLength gave a size, the response's
                    // own content length becomes the total used for progress and for the
                    // completeness check.
                    if (fileSize <= 0) {
                        fileSize = contentLength;
                    }
                    is = responseBody.byteStream();

                    byte[] buf = new byte[2048];
                    int len = 0;
                    // In "rwd" mode every write to the file's content is pushed synchronously to
                    // the storage device.
                    raf = new RandomAccessFile(new File(path), "rwd");
                    long sunLength = fileLength > 0 ? fileLength : 0;
                    // Tells a partial answer from a full one. Example: 1000 bytes on disk and
                    // fileSize 5000; a 4000-byte body means the range was honoured and writing
                    // resumes at offset 1000, while a 5000-byte body means the whole file came
                    // back, so the file is truncated and written from 0.
                    if (sunLength > 0 && contentLength == fileSize) {
                        // 服务器返回了完整文件，从头写入
                        sunLength = 0;
                        raf.setLength(0);
                    }
                    raf.seek(sunLength);
                    //数据已读和总数
                    while ((len = is.read(buf)) != -1) {
                        // sunLength is the running total on disk, so reported progress includes
                        // bytes kept from an earlier attempt.
                        sunLength += len;
                        raf.write(buf, 0, len);
                        // 回调进度信息
                        if (listener != null) {
                            listener.onProgress(messageId, sunLength, (int) fileSize);
                        }
                        // Cancellation is checked after each 2048-byte chunk is written and
                        // reported; the loop then falls through to the result checks below with
                        // the partial total.
                        if (cancelled) {
                            break;
                        }
                    }

                    LogUtil.warnWithTag("DownLoadFileSaveSd", " sumLength=  " + sunLength + " ; contentLength = " + fileSize);

                    //未下载到数据且未被取消
                    if (sunLength <= 0 && !cancelled) {
                        //删除文件
                        File resultFile = new File(path);
                        // When nothing reached the file and the task was not cancelled, the file
                        // is deleted and the whole download started again while attemptCount is
                        // below 5; the retry's return value is not used and this call goes on to
                        // return the path.
                        resultFile.delete();
                        if (attemptCount < 5) {
                            downloadFile();
                        } else {
                            //回调下载失败
                            if (listener != null) {
                                // Once the attempts are used up, onStart is the callback this
                                // class uses to report failure, and the follow id is dropped.
                                listener.onStart(messageId);
                            }
                            //移除随机下载Id
                            ImCacheManager.getInstance().removeFollowId(messageId);
                        }
                    } else {
                        //若消息Id不为空，则更新本地路径
                        if (!TextUtils.isEmpty(messageId)) {
                            // Any download that wrote data records the path in the local message
                            // table, whether or not the file is complete.
                            SQLiteOpenManager.getInstance().updateMessageSetPathByMsgId(messageId, path);
                        }
                        //若文件大小与获取原文件大小一致，则回调下载成功
                        if (sunLength == fileSize) {
                            //回调下载成功
                            if (listener != null) {
                                // A complete download calls onError with the saved path, as in the
                                // already-complete case above.
                                listener.onError(messageId, path);
                            }
                        } else {
                            //若文件大小与获取原文件大小不一致，则回调下载中断
                            if (listener != null) {
                                // A total short of fileSize, including after a cancel inside the
                                // loop, goes to onChunk with the bytes on disk and the expected
                                // total.
                                listener.onChunk(messageId, sunLength, (int) fileSize);
                            }
                        }
                        //移除随机下载Id
                        ImCacheManager.getInstance().removeFollowId(messageId);
                    }
                }else{
                    String savePath = path;

                    LogUtil.warnWithTag("DownLoadFileSaveSd", " response = " + response);
                    // A failed HTTP status is retried only while attemptCount is below 2, a
                    // tighter limit than the empty-body case; either way this call returns null.
                    if(attemptCount < 2) {
                        downloadFile();
                    }else{
                        //回调下载失败
                        if(listener != null){
                            listener.onStart(messageId);
                        }
                        //移除随机下载Id
                        ImCacheManager.getInstance().removeFollowId(messageId);
                    }
                    return null;
                }
            } catch (IOException e) {
                // An IOException from the size request, the download or the file writes ends this
                // attempt without retry: the id is removed, onStart reports failure, and the path
                // is still returned after the finally block.
                LogUtil.warnWithTag("DownLoadFileSaveSd", " IOException : " + e);
                //移除随机下载Id
                ImCacheManager.getInstance().removeFollowId(messageId);
                //回调下载失败
                if (listener != null) {
                    listener.onStart(messageId);
                }
            } finally {
                // Closes the body, response, stream and file in that order; because they share one
                // try, a close that throws skips the ones after it.
                try {
                    if (responseBody != null) {
                        responseBody.close();
                    }
                    if (response != null) {
                        response.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns null only when the first check failed; every other path that reaches here,
        // including the empty-body retry or give-up and the IOException case, returns filePath
        // whatever the outcome.
        return path;
    }

    public void cancel() {
        // Only sets the flag; a running downloadFile notices it after the request returns or after
        // the next chunk, not during a blocking read.
        cancelled = true;
    }

    @Override
    public void run() {
        downloadFile();
    }

    @Override
    public String call() {
        return downloadFile();
    }

    /**
     * Issues a plain GET for the URL and reads only the body's declared content length before
     * closing it; returns 0 when no client is available or there is no body.
     */
    public final long getContentLength(String url) throws IOException {
        HttpClient client = HttpClientHolder.getInstance().getClient();
        long contentLength = 0L;
        if (client == null) {
            return contentLength;
        }

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(url);
        HttpRequest request = builder.build();

        HttpResponse response = client.newCall(request).execute();

        HttpResponseBody responseBody = response.body();

        if (responseBody != null) {
            contentLength = responseBody.contentLength();
        }

        if (responseBody != null) {
            responseBody.close();
        }
        if (response != null) {
            response.close();
        }

        return contentLength;
    }

    /**
     * Builds a path for a file name: with a non-empty id it asks ImageCacheManager, otherwise it
     * places the name directly under external storage. No existence test is made here; the path is
     * returned either way.
     */
    public static String fileExistsFromSd(String openFireId, String fileName) {
        String path;
        if (!TextUtils.isEmpty(openFireId)) {
            //读取文件路径
            path = ImageCacheManager.getInstance().getFilePath(openFireId, fileName);
        } else {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            path = file.getAbsolutePath();
        }
        return path;
    }
}
