package unnamed;

import android.graphics.Bitmap;

/**
 * How a bitmap pool finds a reusable bitmap: by its key, with the least recently used going first.
 */
public interface BitmapPoolStrategy {

    void put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    String getKey(Bitmap bitmap);

    String getKey(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);
}
