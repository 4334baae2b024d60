/*
 * Decodes the image file, then compresses it to base64 through ImageUtil with a fixed size of 150
 * and a sample scale computed from the bitmap's dimensions. It then uploads the result with
 * ImageUploadRequest using the stored token and AES key, and deletes the file. The response of the
 * upload is returned.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brasano.app.communication.ResponseDataBean;

import java.io.File;

public class ImageUploadTask implements ApiCall<ResponseDataBean> {
    public String filePath;
    public int uploadType;

    public ImageUploadTask(Context context, String filePath, int uploadType) {
        this.filePath = filePath;
        this.uploadType = uploadType;
    }

    @Override
    public ResponseDataBean call() {
        Bitmap origin = BitmapFactory.decodeFile(filePath);
        // A file that BitmapFactory cannot decode yields null at once, before any request is made
        // and before the file is deleted.
        if (origin == null) {
            return null;
        }
        final int size = 150;
        int scale = ImageUtil.calcSampleSize(origin.getWidth(), origin.getHeight());
        String data = ImageUtil.scaleToBase64(origin, size, scale);
        ResponseDataBean data2 =
                new ImageUploadRequest(data, uploadType, UserPrefs.getToken(), UserPrefs.getAesKey()).execute();
        //删除临时文件
        File file = new File(filePath);
        // The temporary file is removed once the request has returned, whatever the response was.
        file.delete();
        return data2;
    }
}
