package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Saves a picture from the file host to the device's gallery: downloads it, decodes it and hands
 * it to ImageUtil.saveImageToGallery. The listener, when given, hears the start and any error.
 */
public class ImageDownloadRequest implements Runnable {

    public final Context context;
    public final String url;
    public final DownloadListener listener;

    public ImageDownloadRequest(Context context, String url, DownloadListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onStart(url);
        }
        Bitmap bitmap = null;
        HttpClient client = HttpClientHolder.getInstance().getClient();
        if (client != null && url != null) {
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(url);
            Response response = null;
            try {
                response = client.newCall(builder.build()).execute();
                if (response != null && response.isSuccessful()) {
                    InputStream in = response.body().byteStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, len);
                    }
                    byte[] data = bytes.toByteArray();
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (IOException e) {
                LogUtil.warnWithTag("ImageDownloadRequest", "run() IOException : " + e);
            } finally {
                if (response != null) {
                    response.close();
                }
            }
        }
        if (bitmap == null) {
            if (listener != null) {
                listener.onError(url, "download failed");
            }
            return;
        }
        ImageUtil.saveImageToGallery(bitmap, context);
    }
}
