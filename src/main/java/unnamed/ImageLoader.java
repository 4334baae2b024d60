package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.garsatro.im.widget.subscaleview.SubsamplingScaleImageView;

/**
 * The image viewer's image loader (implemented by {@link GlideImageLoader}); its statics give the
 * app's Glide request manager ({@link GlideRequests}) of a context or activity.
 */
public interface ImageLoader {

    static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    static GlideRequests withContext(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    static GlideRequests withActivity(Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    /** Loads uri into the view (as a drawable when it is a GIF or isItem, else the bitmap of key with uri as its thumbnail). */
    void displayImage(String uri, String key, boolean isItem, ImageView imageView, ImageLoadCallback callback);

    /** Shows the thumbnail, then the downloaded large image, in the scale view. */
    void displayLargeImage(String thumbImagePath, String largeImagePath, String key, SubsamplingScaleImageView target,
                           ImageLoadCallback callback);

    void displayImageWithListener(String uri, String key, ImageView imageView, RequestListener<Drawable> listener);

    boolean isCached(String key);

    Drawable getCachedDrawable(String key);

    /** Reports the progress of one load. */
    interface ImageLoadCallback {

        void onStart();

        void onProgress(int progress);

        /** 1 when the image was loaded, 0 when it failed. */
        void onDelivered(int loadingState);

        void onImageLoaded(String imageUri, Bitmap loadedImage);

        void onFileSaved(String oldPath, String newPath);
    }
}
