/*
 * Uploads a chosen avatar: it compresses the source into a temporary JPEG, posts it with the user
 * token as a multipart form, and reports either the decoded bitmap or an error message to
 * UploadCallback. A server state of 0 counts as success, and the bitmap is then also saved to the
 * image cache's temp path. Any other outcome sends the localized failure text or the server's msg.
 * Once created, the temp file is deleted in the finally block, and call returns null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garsatro.im.R;
import com.garsatro.im.RioApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * @desc: 上传头像
 */

public class UploadAvatarTask implements ApiCall<Void> {

    /**
     * 图片地址
     */
    public String imagePath;

    /**
     * 回调
     */
    public UploadCallback callback;

    public UploadAvatarTask(String imagePath, UploadCallback callback) {
        this.imagePath = imagePath;
        this.callback = callback;
    }

    /**
     * 获取临时剪切后的文件
     */
    public final File getClipTempFile() {
        // Fixed file name at the external storage root; each call reuses this one file and deletes
        // it afterwards.
        File file = new File(Environment.getExternalStorageDirectory(), "clip_temp" +
                ".jpg");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        return file;
    }

    @Override
    public Void call() {
        // Default error text, replaced by the server's msg when the server answers with a non-zero
        // state.
        String msg = RioApplication.getAppContext().getResources().getString(R.string.head_img_upload_failed);
        Bitmap finalBitmap = null;

        File imgFile = null;
        HttpResponse response = null;

        try {
            // 获取文件
            File file = getClipTempFile();
            imgFile = file;

            // Writes a compressed copy of imagePath into the temp file using ImageUtil's limits
            // 800, 800 and 400; the file is then decoded for the callback.
            ImageUtil.compressAndSave(imagePath, 800, 800, 400, file
                    .getAbsolutePath());

            finalBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);

            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);

            String fileName = file.getName();
            multipartBodyBuilder.addFormDataPart("photo", fileName, fileBody);
            multipartBodyBuilder.addFormDataPart("token", UserPrefs.getInstance().getToken());

            HttpClient httpClient = NetworkClient.getInstance().getClient();
            // 没有客户端时不发请求, 按上传失败处理
            if (httpClient != null) {
                HttpRequest.Builder requestBuilder =
                        new HttpRequest.Builder();
                requestBuilder.url(ServerConfig.getUploadUrl() + "/?s=/app/Upload/updateAvatar");
                requestBuilder.body(multipartBodyBuilder.build());

                HttpRequest request = requestBuilder.build();

                LogUtil.warnWithTag("UploadHeadImgService", " request = " + request);

                response = httpClient.newCall(request).execute();

                // Only a successful HTTP status gets its JSON parsed; any other status clears the
                // bitmap and keeps the default message.
                if (response != null && response.isSuccessful()) {
                    String info = response.body().string();

                    LogUtil.warnWithTag("UploadHeadImgService", " result = " + info);

                    JSONObject jsonObject = JSON.parseObject(info);
                    // A missing state key makes the unboxing throw, and the RuntimeException catch
                    // turns that into a failure.
                    int state = jsonObject.getInteger("state");
                    if (state == 0) {
                        // On success the bitmap is also saved at the image cache temp path before
                        // onSuccess runs.
                        FileUtil.saveBitmap(ImageCacheManager.getInstance().getTempPath(), finalBitmap);
                    } else {
                        finalBitmap = null;
                        msg = jsonObject.getString("msg");
                    }
                } else {
                    finalBitmap = null;
                }
            } else {
                finalBitmap = null;
            }
        } catch (FileNotFoundException e) {
            LogUtil.warnWithTag("UploadHeadImgService", " upload head img failed Exception : " + e);
            // Every caught failure clears the bitmap, which selects onError below; an IOException
            // is not logged.
            finalBitmap = null;
        } catch (IOException e) {
            finalBitmap = null;
        } catch (RuntimeException e) {
            LogUtil.warnWithTag("UploadHeadImgService", " upload head img failed Exception : " + e);
            finalBitmap = null;
        } finally {
            // Body and response are closed only when a response with a body was received.
            if (response != null && response.body() != null) {
                response.body().close();
                response.close();
            }

            if (imgFile != null) {
                imgFile.delete();
            }
        }


        // The callback runs on the calling thread after cleanup; a null finalBitmap, for example
        // when the temp file failed to decode, also selects onError.
        if (callback != null) {
            if (finalBitmap != null) {
                // 成功回调
                callback.onSuccess(finalBitmap);
            } else {
                // 错误回调
                callback.onError(msg);
            }
        }

        return null;
    }

    /**
     * 回调接口
     */
    public interface UploadCallback {
        void onSuccess(Bitmap bitmap);
        void onError(String msg);
    }
}
