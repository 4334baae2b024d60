package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * The app's Glide request builder (what Glide's generated API calls GlideRequest): Glide's
 * RequestBuilder whose methods return this builder, plus the option setters the app calls on it
 * (placeholder, error, transform, diskCacheStrategy, skipMemoryCache...).
 */
public class GlideRequest<T> extends RequestBuilder<T> {

    public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<T> transcodeClass,
                        @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public GlideRequest<T> apply(@NonNull RequestOptions options) {
        return (GlideRequest<T>) super.apply(options);
    }

    @NonNull
    @Override
    public GlideRequest<T> transition(@NonNull TransitionOptions<?, ? super T> options) {
        return (GlideRequest<T>) super.transition(options);
    }

    @NonNull
    @Override
    public GlideRequest<T> listener(@Nullable RequestListener<T> listener) {
        return (GlideRequest<T>) super.listener(listener);
    }

    @NonNull
    @Override
    public GlideRequest<T> thumbnail(@Nullable RequestBuilder<T> thumbnailRequest) {
        return (GlideRequest<T>) super.thumbnail(thumbnailRequest);
    }

    @NonNull
    @Override
    public GlideRequest<T> load(@Nullable Object model) {
        return (GlideRequest<T>) super.load(model);
    }

    @NonNull
    @Override
    public GlideRequest<T> load(@Nullable String string) {
        return (GlideRequest<T>) super.load(string);
    }

    @NonNull
    @Override
    public GlideRequest<T> load(@Nullable android.net.Uri uri) {
        return (GlideRequest<T>) super.load(uri);
    }

    @NonNull
    @Override
    public GlideRequest<T> load(@Nullable java.io.File file) {
        return (GlideRequest<T>) super.load(file);
    }

    @NonNull
    @Override
    public GlideRequest<T> load(@Nullable Integer resourceId) {
        return (GlideRequest<T>) super.load(resourceId);
    }

    public GlideRequest<T> placeholder(int resourceId) {
        return apply(new RequestOptions().placeholder(resourceId));
    }

    public GlideRequest<T> placeholder(@Nullable Drawable drawable) {
        return apply(new RequestOptions().placeholder(drawable));
    }

    public GlideRequest<T> error(int resourceId) {
        return apply(new RequestOptions().error(resourceId));
    }

    public <Y> GlideRequest<T> transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return apply(new RequestOptions().transform(resourceClass, transformation));
    }

    public GlideRequest<T> dontTransform() {
        return apply(new RequestOptions().dontTransform());
    }

    public GlideRequest<T> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return apply(RequestOptions.diskCacheStrategyOf(strategy));
    }

    public GlideRequest<T> skipMemoryCache(boolean skip) {
        return apply(RequestOptions.skipMemoryCacheOf(skip));
    }

    public GlideRequest<T> withOption(@NonNull RequestOptions options) {
        return apply(options);
    }

    public GlideRequest<T> applyOptions(@NonNull RequestOptions options) {
        return apply(options);
    }

    public <Y extends Target<T>> Y intoTarget(@NonNull Y target) {
        return into(target);
    }

    public ViewTarget<ImageView, T> intoView(@NonNull ImageView view) {
        return into(view);
    }
}
