package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's Glide request options: {@code d(res)} placeholder, {@code a(res)} error image,
 * {@code a(w, h)} override size, {@code b()} no animation, {@code a(transformations)} bitmap
 * transformations; statics {@code b(strategy)} disk cache strategy, {@code b(key)} signature,
 * {@code c(skip)} skip the memory cache.
 */
public class r9 extends RequestOptions {

    public r9 d(int resourceId) {
        return (r9) placeholder(resourceId);
    }

    public r9 a(int resourceId) {
        return (r9) error(resourceId);
    }

    public r9 a(int width, int height) {
        return (r9) override(width, height);
    }

    public r9 b() {
        return (r9) dontAnimate();
    }

    public r9 a(@NonNull k2[] transformations) {
        return (r9) transforms(transformations);
    }

    public r9 a(@NonNull Transformation<Bitmap> transformation) {
        return (r9) transform(transformation);
    }

    public static r9 b(@NonNull DiskCacheStrategy strategy) {
        return (r9) new r9().diskCacheStrategy(strategy);
    }

    public static r9 b(@NonNull Key signature) {
        return (r9) new r9().signature(signature);
    }

    public static r9 c(boolean skipMemoryCache) {
        return (r9) new r9().skipMemoryCache(skipMemoryCache);
    }
}
