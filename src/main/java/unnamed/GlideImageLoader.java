/*
 * Implements the app's ImageLoader with Glide request builders. displayImage chooses between a
 * drawable request for GIF or item images and a bitmap request with a thumbnail; displayLargeImage
 * downloads files for a subsampling view; displayImageWithListener forwards a caller's own
 * listener. Progress reaches ImageLoadCallback as onDelivered(1) on success and onDelivered(0) on
 * failure. Every listener returns false, so the library still applies its default handling of each
 * result to the target.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.garsatro.im.R;
import com.garsatro.im.widget.subscaleview.ImageSource;
import com.garsatro.im.widget.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.ImageViewTarget;

public class GlideImageLoader implements ImageLoader {

    /**
     * Only displayImageWithListener uses this context; the other methods build their requests from
     * the target view.
     */
    public Context context;

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    public static GlideImageLoader create(Context context) {
        return new GlideImageLoader(context);
    }

    @Override
    public void displayImage(String uri, String key, boolean isItem, ImageView imageView, final ImageLoadCallback callback) {
        // The callback hears of the start and progress 1 before any request is made; callback may
        // be null on every path.
        if (callback != null) {
            callback.onStart();
            callback.onProgress(1);
        }

        // A GIF uri, or any request flagged as an item, takes the drawable path; a null uri always
        // falls to the bitmap path.
        if (uri != null && (ImageUtil.isGifFile(uri) || isItem)) {
            DrawableImageViewTarget target = new DrawableImageViewTarget(imageView);
            target.setDrawable(imageView.getDrawable());
            // The view's current drawable is re-applied through the new target and any earlier
            // request on that target is cleared first; waitForLayout then makes the target take
            // its size from the view's next layout rather than a size already known.
            ImageRequestManager.forView(imageView).clear(target);
            target.waitForLayout();
            // GIF frames are fitted into the target with FitCenter, and the placeholder resource
            // shows until the drawable arrives.
            ImageRequestManager
                    .forView(imageView)
                    .load(uri)
                    .placeholder(R.mipmap.load_fail)
                    .transform(GifDrawable.class, new GifDrawableTransformation(new FitCenter()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (callback != null) callback.onDelivered(0);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onDelivered(1);
                                // This path hands onImageLoaded only the key, with no bitmap.
                                callback.onImageLoaded(key, (Bitmap) null);
                            }
                            return false;
                        }
                    })
                    .into(target);

        } else {
            // Online, the bitmap is loaded from key with uri as a separate thumbnail request;
            // offline, only uri is loaded with no listener, so the callback gets no onDelivered
            // call at all.
            if (NetworkStateMonitor.getInstance().isOnline())
                ImageRequestManager.forView(imageView).asBitmap()
                        .load(key)
                        .transform(GifDrawable.class, new GifDrawableTransformation(new CenterCropTransformation()))
                        .thumbnail(ImageRequestManager.forView(imageView).asBitmap().load(uri)
                                .listener(new RequestListener<Bitmap>() {
                                    // The cast assumes the thumbnail target is an ImageViewTarget.
                                    // On failure the view shows the fail image.
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        ((ImageViewTarget<Bitmap>) target).getView().setImageResource(R.mipmap.load_fail);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                if (callback != null)
                                    callback.onDelivered(0);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (callback != null) {
                                    callback.onDelivered(1);
                                    // Unlike the drawable path, the loaded bitmap itself is passed
                                    // on with the key.
                                    callback.onImageLoaded(key, resource);
                                }
                                return false;
                            }
                        }).into(imageView);
            else
                ImageRequestManager.forView(imageView).asBitmap()
                        .load(uri)
                        .placeholder(R.mipmap.load_fail)
                        .into(imageView);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void displayLargeImage(final String thumbImagePath, final String largeImagePath,
                                  final String key, final SubsamplingScaleImageView target, final ImageLoadCallback callback) {

        // Any largeImagePath containing "http" is downloaded; every other value is treated as a
        // local file path.
        if (largeImagePath.contains("http")){
            // The thumbnail file is downloaded and shown in the subsampling view and stored in the
            // cache under key; if its download fails the view shows the fail image instead.
            ImageRequestManager.forView(target).load(thumbImagePath).downloadOnly(new ImageTarget<File>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    target.setImageResource(R.mipmap.load_fail);
                }

                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    Logger.warnWithTag("GlideImageLoader", "LargeImage_path_thum : " + resource.getAbsolutePath());
                    ImCacheManager.getInstance().putCacheFile(key, resource);//大图线显示略缩图
                    target.setImage(ImageSource.uri(Uri.fromFile(resource)));
                }
            });

            // Issued right after the thumbnail request without waiting for it. When the full file
            // lands it reports delivery and the saved path, shows the file and removes the key's
            // cached thumbnail; only success is reported to callback.
            ImageRequestManager.forView(target).load(largeImagePath).diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    downloadOnly(new ImageTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            Logger.warnWithTag("GlideImageLoader", "LargeImage_path_pre : " + resource.getAbsolutePath());
                            if (callback != null) {
                                callback.onDelivered(1);
                            }
                            if (callback != null) {
                                callback.onFileSaved(resource.getAbsolutePath(), key);//原图
                            }
                            target.setImage(ImageSource.uri(Uri.fromFile(resource)));
                            ImCacheManager.getInstance().removeCacheFile(key);
                        }
                    });

        }else {
            // The local file is shown only if it exists and the view is currently VISIBLE;
            // otherwise nothing is displayed and callback is never invoked.
            File file = new File(largeImagePath);
            if (file.exists() &&target.getVisibility() == View.VISIBLE){
                target.setImage(ImageSource.uri(Uri.fromFile(file)));
            }
        }
    }

    @Override
    public void displayImageWithListener(String uri, String key, ImageView imageView, RequestListener<Drawable> listener) {
        // A null view returns before any request; the caller's listener receives every success and
        // failure event in place of an ImageLoadCallback.
        if (imageView == null) return;
        ImageRequests.forContext(context)
                .load(uri)
                .transform(GifDrawable.class, new GifDrawableTransformation(new FitCenter()))
                .apply(new RequestOptions().placeholder(R.mipmap.load_fail))
                .listener(listener)
                .into(imageView);
    }

    @Override
    public boolean isCached(String key) {
        return false;
    }

    @Override
    public Drawable getCachedDrawable(String key) {
        return null;
    }

}
