/*
 * Copies an image to a target file, either by downloading and re-encoding a remote URL or by
 * byte-copying a local file, and reports the result in a ResponseDataBean with state 1 and the
 * saved path, or state 0. When inAppDir is set, the file goes into the app camera directory under
 * fileName and a media-scanner broadcast announces it. Otherwise the message record for msgId is
 * pointed at targetPath. call catches every exception and turns it into state 0, including the
 * IOException that loadBitmap lets through.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.module.RioConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SaveLargeImageTask implements ApiCall<ResponseDataBean> {
    public String sourcePath;
    public String targetPath;
    public String fileName = null;
    public String msgId;
    public Context context;
    public boolean inAppDir;

    public SaveLargeImageTask(Context context, String sourcePath, String fileName, String msgId, boolean inAppDir, String targetPath) {
        this.context = context;
        this.sourcePath = sourcePath;
        this.fileName = fileName;
        this.msgId = msgId;
        this.inAppDir = inAppDir;
        this.targetPath = targetPath;
    }

    @Override
    public ResponseDataBean call() {
        ResponseDataBean bean = new ResponseDataBean();
        Bitmap bitmap;
        try {
            File bigImgDir;
            File imgFile = null;
            // saveImgPath defaults to targetPath and is replaced by the camera-directory file only
            // when inAppDir is true. imgFile stays null otherwise, and the later Uri.fromFile call
            // is reached only in the inAppDir case.
            String saveImgPath = targetPath;
            if (inAppDir) {
                bigImgDir = new File(RioConstant.cameraDirectory);
                if (!bigImgDir.exists()) {
                    bigImgDir.mkdirs();
                }
                imgFile = new File(bigImgDir, fileName);//图片的路径和图片的名称
                saveImgPath = imgFile.getAbsolutePath();
            }
            // Only a non-empty path that FileUtil.isHttpUrl accepts is downloaded. A null or empty
            // path falls to the local copy branch, where opening the FileInputStream throws and
            // the catch reports state 0.
            if (!TextUtils.isEmpty(sourcePath) && FileUtil.isHttpUrl(sourcePath)) {
                bitmap = loadBitmap(sourcePath);
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (imgFile != null) {
                        imgFile.deleteOnExit();
                    }
                    FileUtil.saveBitmap(saveImgPath, bitmap);
                    // Recycling right after saving frees the bitmap's pixel memory at once rather
                    // than leaving it for garbage collection.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } else {
                    bean.setState(0);
                    LogUtil.warnWithTag("SaveLargeImageToLocalService", "image load failed");
                    return bean;
                }
            } else {
                // Both streams are closed only after a complete copy; if a read or write throws,
                // the close calls are skipped and the catch reports state 0.
                InputStream is = new FileInputStream(sourcePath);
                FileOutputStream fos = new FileOutputStream(saveImgPath);
                byte[] buffer = new byte[1444];
                int len;// 当前读取的长度
                int total = 0;
                while ((len = is.read(buffer)) != -1) {
                    total = total + len;
                    System.out.println(total);
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
            }
            if (inAppDir) {
                //更新系统相册
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(imgFile);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
                bean.setState(1);
                bean.setData(saveImgPath);
            } else {
                // The stored path blocks the update when "_org_" appears after its first
                // character. For example, "/a_org_.jpg" gives index 2 and state 0, while a path
                // starting with "_org_" gives index 0 and the update still runs.
                String palil = SQLiteOpenManager.getInstance().selectMessageByMsgId(msgId).getPath();
                // an existing original-image path counts as a failure; otherwise the new path must be stored
                if (!((!TextUtils.isEmpty(palil)) && (palil.indexOf("_org_") > 0)) && SQLiteOpenManager.getInstance().updateMessageSetPathByMsgId(msgId, saveImgPath)) {
                    bean.setState(1);
                    bean.setData(saveImgPath);
                } else {
                    bean.setState(0);
                    LogUtil.warnWithTag("SaveLargeImageToLocalService", "超长图原图路径缓存失败");
                }
            }
        } catch (Exception e) {
            bean.setState(0);
            LogUtil.warnWithTag("SaveLargeImageToLocalService", "复制超长图操作出错 error = " + e);
            e.printStackTrace();
        }
        return bean;
    }


    /**
     * Fetches the URL with the client from NetworkClient. It returns null when there is no client,
     * when the response is unsuccessful, or when BitmapFactory cannot decode the body. The stream,
     * body and response are closed in that order only when execute and decoding return normally;
     * an exception goes to the caller instead.
     */
    public final Bitmap loadBitmap(String imgUrl) throws IOException {
        OkHttpClient okHttpClient = NetworkClient.getInstance().getClient();
        if (okHttpClient == null) {
            return null;
        }
        HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        requestBuilder.url(imgUrl);
        final HttpRequest request = requestBuilder.build();
        HttpResponse response = null;
        InputStream is = null;
        HttpResponseBody body = null;
        Bitmap bitmap = null;
        response = okHttpClient.newCall(request).execute();
        if (response != null && response.isSuccessful()) {
            body = response.body();
            is = body.byteStream();
            bitmap = BitmapFactory.decodeStream(is);
        }
        if (is != null) {
            is.close();
        }
        if (body != null) {
            body.close();
        }
        if (response != null) {
            response.close();
        }
        return bitmap;
    }
}
