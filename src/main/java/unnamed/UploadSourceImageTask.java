/*
 * Uploads a list of image files one at a time as multipart form posts and reports each result
 * through a FileUploadListener. startUpload runs uploadImages on the calling thread and
 * startUploadAsync hands it to TaskExecutor; both report an empty list as an error first. For each
 * item, uploadImages picks a content type, recompresses non-GIF images that exceed maxSizeKb with
 * compressImage, posts the file with the token, and passes the response to handleResponse, which
 * parses the JSON reply and calls notifyUploaded on success. The first failure or stop ends the
 * whole loop. Callbacks go through the Handler when one is given.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.module.main.bean.UploadSourceImageBeanResponse;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

public class UploadSourceImageTask {

    public Context context;
    public int uploadType;
    public String token;

    public List<UploadFile> imageItems;

    /**
     * 进度管理器
     */
    public FileUploadListener callback;

    public int maxSizeKb;
    public boolean original;
    public Handler handler;

    /**
     * Length of the current item's file as found on disk before any compression; handleResponse
     * copies it for the success callback.
     */
    public long fileLength;
    /**
     * Path appended to the server's upload base; if it is empty at the first item it is set to a
     * default, which stays set for later items and later runs.
     */
    public String uploadUrl;

    public boolean cancelled;

    /**
     * Holds the server's message from the last rejected reply; handleResponse clears it before
     * each parse and uploadImages passes it to reportError.
     */
    public String errorMessage = "";

    /**
     * isHd picks the compression target, 3072 for high quality and 400 otherwise, which
     * compressImage compares against the encoded size in kilobytes.
     */
    public UploadSourceImageTask(Context context, Handler handler, int uploadType, String token, List<UploadFile> imageItems, boolean isHd, boolean original, FileUploadListener callback) {
        this.context = context;
        this.uploadType = uploadType;
        this.token = token;

        this.imageItems = imageItems;
        this.callback = callback;

        this.handler = handler;

        this.original = original;
        if (isHd) {
            maxSizeKb = 1024 * 3;
        } else {
            maxSizeKb = 400;
        }

    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Runs on the calling thread and blocks on each network call. Cancellation and ImCacheManager
     * visibility are checked before compression, before sending and after the response, so a stop
     * takes effect between these steps, not during a transfer.
     */
    public final void uploadImages() {
        for (UploadFile item : imageItems) {
            String filePath = item.getPath();

            // A stop requested through cancelled, or ImCacheManager reporting visible, ends the
            // loop silently with no callback for this item or later ones.
            if (isCancelled() || ImCacheManager.getInstance().isVisible()) {
                return;
            }

            File file = new File(filePath);
            //当前文件路径不存在，则回调错误并结束上传
            if (!file.exists()) {
                // A missing file ends the whole upload after a single error callback; later items
                // are not tried.
                reportError(item, " File NotFound !!!");
                return;
            }
            // Read before compression, so the length reported on success is the source file's even
            // when a smaller compressed copy is sent.
            fileLength = file.length();

            final String contentType;
            // GIFs are sent as they are with type image/gif; every other file is sent as
            // image/jpeg and may be recompressed first.
            if (ImageUtil.isGifFile(filePath)) {
                createUniqueName(".gif");
                contentType = "image/gif";
            } else {
                contentType = "image/jpeg";
                long availableBytes = ImageUtil.getAvailableBytes(file);
                String uniqueName = createUniqueName(".jpg");
                //超过最大尺寸时压缩图片
                if (availableBytes > maxSizeKb) {
                    //压缩后的文件路径
                    String fileName = compressImage(filePath, uniqueName);
                    // The compressed copy replaces file for the rest of this iteration, while
                    // filePath still names the source for logging.
                    file = new File(fileName);
                }
            }
            // When compression fails, compressImage returns an empty path, which names no existing
            // file. The loop then ends here after an onError call.
            if (!file.exists()) {
                reportError(item, "");
                return;
            }

            //已取消或不可见时不再上传
            if (isCancelled() || ImCacheManager.getInstance().isVisible()) {
                return;
            }

            if (TextUtils.isEmpty(uploadUrl)) {
                uploadUrl = "/?s=app/Upload/sendSourceImage3";
            }
            //上传图片源文件
            LogUtil.warnWithTag("UploadSourceImageService", " start filePath = " + filePath);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            //创建RequestBody对像
            RequestBody body = RequestBody.create(MediaType.parse(contentType), file);
            // The "source" part carries the file, possibly the compressed copy, under that file's
            // own name; "token" carries the stored token.
            builder.addFormDataPart("source", file.getName(), body);
            builder.addFormDataPart("token", token);

            String url = ServerConfig.getUploadUrl() + uploadUrl;

            // 匿名内部类, 定义上传时回调, 用于获取上传进度
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(builder.build(), new ProgressListener() {
                @Override
                public void onProgress(long totalBytes, long remainingBytes) {
                    // Both values reach the callback exactly as ProgressRequestBody reports them.
                    LogUtil.warnWithTag("UploadSourceImageService", " total = " + totalBytes + " ; current = " + remainingBytes);
                    //上传图片进度回调
                    if (callback != null) {
                        callback.onProgress(item, totalBytes, remainingBytes);
                    }
                }
            });

            HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
            requestBuilder.url(url);
            requestBuilder.post(progressRequestBody);
            HttpRequest request = requestBuilder.build();

            HttpResponse response = null;
            try {
                //已取消或不可见时不再上传
                if (!isCancelled() && !ImCacheManager.getInstance().isVisible()) {
                    HttpClient client = HttpClientHolder.getInstance().getClient();

                    // Without a client the loop ends with no error callback.
                    if (client == null) {
                        return;
                    }
                    LogUtil.warnWithTag("UploadSourceImageService", " response  start ");

                    response = client.newCall(request).execute();

                    LogUtil.warnWithTag("UploadSourceImageService", " response end  = " + response);

                    // A stop that arrives while the request runs discards the reply without
                    // reporting it.
                    if (isCancelled() || ImCacheManager.getInstance().isVisible()) {
                        return;
                    }
                    boolean uploaded = handleResponse(response, item);
                    LogUtil.warnWithTag("UploadSourceImageService", " end filePath = " + filePath);
                    // A rejected or unparsable reply ends the loop with errorMessage, which stays
                    // empty unless the server supplied one.
                    if (!uploaded) {
                        reportError(item, errorMessage);
                        return;
                    }
                } else {
                    return;
                }

            } catch (IOException | JSONException e) {
                // Network and JSON parse failures report an empty message and skip all remaining
                // items.
                reportError(item, "");
                return;
            } finally {
                // Runs on every exit from the try, including the early returns, so each response
                // is closed once.
                if (response != null) response.close();
            }
        }
    }

    /**
     * 上传成功回调
     *
     * @param result
     */
    public final void notifyUploaded(ResponseWebSocket<UploadSourceImageBeanResponse> result, UploadFile item) {
        // Uses the field's current value, so it must run before the loop moves on to the next
        // item; handleResponse instead calls the three-argument form with a copied length.
        notifyUploaded(result, item, fileLength);
    }

    private void notifyUploaded(ResponseWebSocket<UploadSourceImageBeanResponse> result, UploadFile item, long length) {
        UploadSourceImageBeanResponse temp = result
                .getMsg();

        // Nothing is reported when there is no callback or the reply has no msg payload.
        if (callback != null && temp != null) {
            int width = temp.getWidth();
            int height = temp.getHeight();
            int hassource = temp.getHassource();
            String url = temp.getUrl();
            String messageID = temp.getFileID();
            // 文件类型为空时从文件名中取扩展名
            String fileTypeName = temp.getFileType();
            String name = temp.getFilename();
            // With no file type given, falls back to the text after the first dot of the returned
            // file name. Example: "photo.raw.png" yields "raw.png"; a name without a dot leaves
            // the type as it came.
            if (TextUtils.isEmpty(fileTypeName) && !TextUtils.isEmpty(name) && name.indexOf(".") >= 0) {
                fileTypeName = name.substring(name.indexOf(".")+1);
            }
            callback.onSuccess(uploadType, item, url, fileTypeName, length, hassource, width, height, original, messageID);
        }
    }

    /**
     * 上传失败，汇报错误
     */
    public final void reportError(UploadFile item, String message) {
        // With a Handler the error is delivered on that handler's thread; without one it is called
        // directly on the uploading thread.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(item, new Exception(message));
                    }
                }
            });
        } else {
            if (this.callback != null)
                callback.onError(item, new Exception(message));
        }
    }

    /**
     * 压缩图片
     *
     * @param filePath
     * @param fileName
     * @return
     */
    public final String compressImage(String filePath, String fileName) {
        // Decodes the image, then lowers JPEG quality from 100 in steps of 10 until the encoded
        // size fits maxSizeKb or quality reaches 0. It then saves the bitmap into the cache directory at that quality.
        // Returns the saved path, or "" when there is no cache directory, decoding fails or saving
        // fails.
        File cacheDir = ImageCacheManager.getInstance().getCacheDir();

        //当前缓存目录为空
        if (cacheDir == null) {
            return "";
        }
        String savePath = cacheDir.getAbsolutePath() + File.separator + fileName; // 要保存的路径+文件名
        // 把图片转化为bitmap


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bm = null;

        try {
            // Loads through ImageRequestManager, bypassing the memory and disk caches, and blocks
            // until the bitmap is ready; an interruption or load failure is only logged and leaves
            // bm null.
            bm = ImageRequestManager.with(context)
                    .asBitmap()
                    .load(filePath)
                    .apply(ImageRequestOptions.skipMemoryCacheOf(true))
                    .apply(ImageRequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .submit()
                    .get();
        } catch (InterruptedException e) {
            LogUtil.warnWithTag("UploadSourceImageService", " InterruptedException = " + e);

        } catch (ExecutionException e) {
            LogUtil.warnWithTag("UploadSourceImageService", " ExecutionException = " + e);

        }

        //图片加载失败
        if (bm == null) {
            return "";
        }

        int options1 = 100; // 图片压缩质量，100为压缩前的质量
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); // 内存输出流
        // 将图片压缩到缓存区中
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        android.util.Log.w("UploadSourceImageService", " 1 baos.toByteArray().length = " + baos.toByteArray().length);

        // Example: 900 KB at quality 100 with maxSizeKb 400 steps down to 90, 80 and so on,
        // stopping at the first quality whose output is at most 400 after integer division by
        // 1024; quality never goes below 0.
        while ((baos.toByteArray().length / 1024) > maxSizeKb && options1 > 0) {
            baos.reset(); // 将文件置空
            options1 -= 10; // 每次都减少10
            LogUtil.warnWithTag("UploadSourceImageService", " quality = " + options1);

            bm.compress(Bitmap.CompressFormat.JPEG, options1, baos);

        }

        android.util.Log.w("UploadSourceImageService", " 2 baos.toByteArray().length = " + baos.toByteArray().length);

        LogUtil.warnWithTag("UploadSourceImageService", " start saveInputStreamToFile = " + savePath);

        // The bytes in baos serve only to choose the quality; FileUtil.saveBitmap writes the file
        // from the bitmap at that quality.
        boolean success = FileUtil.saveBitmap(savePath, bm, options1);
        LogUtil.warnWithTag("UploadSourceImageService", " end saveInputStreamToFile = " + savePath);
        if (success) {
            return savePath;
        } else {
            return "";
        }
    }

    public String createUniqueName(String suffix) {
        //生成0-9999随机数
        Random random = new Random();
        int randomNumber = random.nextInt(10000);
        // The time and the random number are added as numbers before the suffix is joined.
        // Example: a time of 5000 and a random value of 25 give "5025.jpg".
        return System.currentTimeMillis() + randomNumber + suffix;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void startUploadAsync() {

        // A null or empty list reports onError with a null item and a NullPointerException and
        // starts nothing.
        if (imageItems == null || imageItems.isEmpty()) {
            if (callback != null) {
                callback.onError(null, new NullPointerException());
            }
            return;
        }

        // uploadImages then runs on TaskExecutor, so callbacks made without a Handler arrive on
        // that executor's thread.
        TaskExecutor.getInstance().execute(new UploadRunnable());

    }

    public void startUpload() {

        // Same empty-list check as startUploadAsync, after which the upload blocks the calling
        // thread.
        if (imageItems == null || imageItems.isEmpty()) {
            if (callback != null) {
                callback.onError(null, new NullPointerException());
            }
            return;
        }
        uploadImages();

    }

    public class UploadRunnable implements Runnable {

        @Override
        public void run() {
            uploadImages();
        }

    }


    public final boolean handleResponse(HttpResponse response, final UploadFile item) throws IOException {
        // Cleared first so a message left from an earlier item is never reported for this one.
        errorMessage = "";
        // A non-success status, a missing body or a null string all return false with errorMessage
        // left empty.
        if (response.isSuccessful()) {
            HttpResponseBody responseBody = response.body();
            if (responseBody != null) {

                String result = responseBody.string();


                LogUtil.warnWithTag("UploadSourceImageService", "result : " + result);
                if (result != null) {

                    TypeReference<ResponseWebSocket> type1 = new TypeReference<ResponseWebSocket>() {
                    };

                    // The first parse only reads the state; 0 means accepted, and the reply is
                    // then parsed again with the typed upload payload.
                    ResponseWebSocket responseWebSocket = JSON.parseObject(result, type1.getType());


                    //上传成功
                    if (responseWebSocket != null && responseWebSocket.getState() == 0) {
                        final ResponseWebSocket<UploadSourceImageBeanResponse> temp = JSON.parseObject(result, new TypeReference<ResponseWebSocket<UploadSourceImageBeanResponse>>() {
                        }.getType());

                        // A stop found after a successful reply returns false, which makes
                        // uploadImages report an error with an empty message.
                        if (isCancelled() || ImCacheManager.getInstance().isVisible()) {
                            return false;
                        }

                        // fileLength is copied before posting because the posted callback may run
                        // after the loop has moved on and overwritten the field.
                        final long length = fileLength;
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyUploaded(temp, item, length);
                                }
                            });
                        } else {
                            notifyUploaded(temp, item, length);
                        }


                        responseBody.close();
                        return true;
                    } else {
                        ResponseWebSocket<String> responseWebSocketTemp = JSON.parseObject(result, new TypeReference<ResponseWebSocket<String>>() {
                        }.getType());
                        if (responseWebSocketTemp != null) {
                            // For a rejected reply, the msg field read as text becomes the error
                            // message.
                            errorMessage = responseWebSocketTemp.getMsg();
                        }
                        responseBody.close();
                    }
                }
            }
        }
        return false;
    }



}
