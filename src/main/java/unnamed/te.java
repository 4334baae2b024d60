package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * The app's Glide request builder. Each method sets one thing and returns this builder:
 * {@code a(model)} load, {@code a(options)} apply, {@code a(Drawable)} placeholder,
 * {@code a(DiskCacheStrategy)}, {@code a(Priority)}, {@code a(gifClass, transformation)} the
 * transformation of GIF frames, {@code b(q9)} listener, {@code b_4()} centre crop,
 * {@code c_4(size)} override, {@code a_4(options)} transition. {@code a(ImageView)} and
 * {@code b(target)} start the load into a view or target, {@code M()} preloads.
 */
public class te<T> extends unnamed.RequestManager<T> {

    public te(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<T> transcodeClass,
              @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public te<T> a(@Nullable Object model) {
        load(model);
        return this;
    }

    public te<T> a(@NonNull RequestOptions options) {
        apply(options);
        return this;
    }

    public te<T> a(@Nullable Drawable placeholder) {
        apply(new RequestOptions().placeholder(placeholder));
        return this;
    }

    public te<T> a(@NonNull DiskCacheStrategy strategy) {
        apply(RequestOptions.diskCacheStrategyOf(strategy));
        return this;
    }

    public te<T> a(@NonNull Priority priority) {
        apply(RequestOptions.priorityOf(priority));
        return this;
    }

    public te<T> a(@NonNull Class<? extends GifDrawable> gifClass, @NonNull Transformation<GifDrawable> transformation) {
        apply(new RequestOptions().transform(GifDrawable.class, transformation));
        return this;
    }

    public te<T> b_4() {
        apply(new RequestOptions().centerCrop());
        return this;
    }

    public te<T> c_4(int size) {
        apply(RequestOptions.overrideOf(size));
        return this;
    }

    public te<T> a_4(@NonNull TransitionOptions<?, ? super T> options) {
        transition(options);
        return this;
    }

    public ViewTarget<ImageView, T> a(@NonNull ImageView view) {
        return into(view);
    }

    public <Y extends Target<T>> Y b(@NonNull Y target) {
        return into(target);
    }

    public Target<T> M() {
        return preload();
    }

    // The same builder under Glide's own method names, each returning this builder.

    @NonNull
    @Override
    public te<T> apply(@NonNull RequestOptions options) {
        return (te<T>) super.apply(options);
    }

    @NonNull
    @Override
    public te<T> transition(@NonNull TransitionOptions<?, ? super T> options) {
        return (te<T>) super.transition(options);
    }

    @NonNull
    @Override
    public te<T> listener(@Nullable RequestListener<T> listener) {
        return (te<T>) super.listener(listener);
    }

    @NonNull
    @Override
    public te<T> thumbnail(@Nullable RequestBuilder<T> thumbnailRequest) {
        return (te<T>) super.thumbnail(thumbnailRequest);
    }

    @NonNull
    @Override
    public te<T> load(@Nullable Object model) {
        return (te<T>) super.load(model);
    }

    @NonNull
    @Override
    public te<T> load(@Nullable String string) {
        return (te<T>) super.load(string);
    }

    @NonNull
    @Override
    public te<T> load(@Nullable android.net.Uri uri) {
        return (te<T>) super.load(uri);
    }

    @NonNull
    @Override
    public te<T> load(@Nullable java.io.File file) {
        return (te<T>) super.load(file);
    }

    @NonNull
    @Override
    public te<T> load(@Nullable Integer resourceId) {
        return (te<T>) super.load(resourceId);
    }

    public te<T> placeholder(int resourceId) {
        return apply(new RequestOptions().placeholder(resourceId));
    }

    public te<T> placeholder(@Nullable Drawable drawable) {
        return apply(new RequestOptions().placeholder(drawable));
    }

    public te<T> error(int resourceId) {
        return apply(new RequestOptions().error(resourceId));
    }

    public <Y> te<T> transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return apply(new RequestOptions().transform(resourceClass, transformation));
    }

    public te<T> dontTransform() {
        return apply(new RequestOptions().dontTransform());
    }

    public te<T> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return apply(RequestOptions.diskCacheStrategyOf(strategy));
    }

    public te<T> skipMemoryCache(boolean skip) {
        return apply(RequestOptions.skipMemoryCacheOf(skip));
    }

    public te<T> withOption(@NonNull RequestOptions options) {
        return apply(options);
    }

    public te<T> applyOptions(@NonNull RequestOptions options) {
        return apply(options);
    }

    public <Y extends Target<T>> Y intoTarget(@NonNull Y target) {
        return into(target);
    }

    public ViewTarget<ImageView, T> intoView(@NonNull ImageView view) {
        return into(view);
    }
}
