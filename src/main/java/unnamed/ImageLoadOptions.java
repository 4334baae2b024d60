package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Mutable holder for one image load. Every field is public, so a direct write and a setter call
 * have the same effect, and no setter validates its value.
 */
public final class ImageLoadOptions {

    public boolean animate;
    public int targetWidth;
    public int targetHeight;
    public int loadingResId;
    public int errorResId;
    public Drawable placeholder;
    public LoadCallback listener;
    public CacheStrategy cacheStrategy;
    public List<ImageMessageItem> transformations;
    public ImageLoader decoder;
    @IdRes
    public int[] resIds;
    /**
     * The single view, the target list, the list view and the recycler view are independent
     * fields; nothing here requires that only one of them is set.
     */
    public ImageView imageView;
    public List<ImageView> targets;
    public AbsListView listView;
    public android.support.v7.widget.RecyclerView recyclerView;

    /**
     * The headers map has integer keys and integer values, and is stored as the reference passed
     * in.
     */
    public Map<Integer, Integer> headers;
    public int backgroundColor;
    public long duration;
    public boolean enabled;
    public TransfereeDialog.ImageViewCallback longClickListener;

    public ImageLoadOptions() {

    }

    /**
     * Each call returns a new Builder, so two builders never share state.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * @see #setBackgroundColor
     */
    public int getBackgroundColor() {
        // Zero counts as unset and is reported as opaque black. Because Color.TRANSPARENT is 0, a
        // fully transparent background cannot be expressed through this getter.
        return backgroundColor == 0 ? Color.BLACK : backgroundColor;
    }

    /**
     * @see #setTargetHeight
     */
    public int getTargetHeight() {
        return targetHeight;
    }

    /**
     * @see #setDuration
     */
    public long getDuration() {
        return duration;
    }

    /**
     * @see #setResIds
     */
    @IdRes
    public int[] getResIds() {
        return resIds;
    }

    public void applyTargetWidth(int width) {

    }

    /**
     * @see #getTargetWidth
     */
    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    public void setLoadingResId(int loadingResId) {
        this.loadingResId = loadingResId;
    }

    public void setErrorResId(int errorResId) {
        this.errorResId = errorResId;
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public AbsListView getListView() {
        return listView;
    }

    public TransfereeDialog.ImageViewCallback getLongClickListener() {
        return longClickListener;
    }

    /**
     * @see #setTargetWidth
     */
    public int getTargetWidth() {
        return targetWidth;
    }

    public int getLoadingResId() {
        return loadingResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public void applyHeaderNames(List<String> headerNames) {

    }

    /**
     * @see #setTargets
     */
    public List<ImageView> getTargets() {
        // When no targets are set, each call returns a new empty list. Adding to it does not
        // attach anything to these options; use setTargets for that.
        return targets == null ? new ArrayList<ImageView>() : targets;
    }

    public void applyTargetHeight(int height) {

    }

    public LoadCallback getListener() {
        return listener;
    }

    /**
     * @see #setRecyclerView
     */
    public android.support.v7.widget.RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public Map<Integer, Integer> getHeaders() {
        return headers;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void applyHeaderValues(List<String> headerValues) {

    }

    /**
     * @see #setAnimate
     */
    public boolean isAnimate() {
        return animate;
    }

    public void setLongClickListener(TransfereeDialog.ImageViewCallback longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * 设置背景颜色，为 0 时 {@link #getBackgroundColor} 返回黑色。
     *
     * @param backgroundColor 背景颜色
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * 设置目标高度。
     *
     * @param targetHeight 目标高度
     */
    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    /**
     * @see #setTransformations
     */
    public List<ImageMessageItem> getTransformations() {
        return transformations;
    }

    /**
     * @see #setDecoder
     */
    public ImageLoader getDecoder() {
        return decoder;
    }

    /**
     * @see #setImageView
     */
    public ImageView getImageView() {
        return imageView;
    }

    /**
     * 设置时长。
     *
     * @param duration 时长
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public void applyPlaceholder(Drawable placeholder) {

    }

    /**
     * 设置是否启用动画。
     *
     * @param animate 是否启用动画
     */
    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * Sets the target {@link ImageView} collection to load the image.
     *
     * @param targets The target {@link ImageView} collection to load the image
     */
    public void setTargets(List<ImageView> targets) {
        this.targets = targets;
    }

    public void setHeaders(Map<Integer, Integer> headers) {
        this.headers = headers;
    }

    /**
     * The context is not read. The result is the stored placeholder, or null when none was set.
     */
    public Drawable getPlaceholder(Context context) {
        if (placeholder != null) {
            return placeholder;
        }

        return null;
    }

    /**
     * @see #getTransformations
     */
    public void setTransformations(List<ImageMessageItem> transformations) {
        this.transformations = transformations;
    }

    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    public void setCacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    /**
     * @see #getDecoder
     */
    public void setDecoder(ImageLoader decoder) {
        this.decoder = decoder;
    }

    /**
     * Sets the integer array of resource ids.
     *
     * @param resIds An integer array of resource ids
     * @see #getResIds
     */
    public void setResIds(@IdRes int[] resIds) {
        // The array reference is stored as given, so later writes to the caller's array show up
        // here.
        this.resIds = resIds;
    }

    /**
     * Sets the target {@link ImageView}.
     *
     * @param imageView An instance of {@link ImageView} to load the image
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Sets the instance to {@link AbsListView}.
     *
     * @param listView Target {@link AbsListView}
     */
    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    /**
     * Sets the instance to {@link RecyclerView}.
     *
     * @param recyclerView Target {@link RecyclerView}
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Builder fields are public and start at Java defaults: 0, false or null. No value is checked
     * before build.
     */
    public static class Builder {

        public int width;
        public int height;
        public int errorRes;
        public int loadingRes;
        public int bgColor;
        public long duration;
        public boolean animate;
        public Drawable fallback;
        public Drawable placeholder;
        public LoadCallback listener;
        public CacheStrategy cacheStrategy;
        @IdRes
        public int[] resIds;
        public ImageLoader decoder;
        public AbsListView listView;
        public android.support.v7.widget.RecyclerView recyclerView;
        public TransfereeDialog.ImageViewCallback longClickListener;

        public Builder() {

        }

        /**
         * 指定是否启用动画
         *
         * @param animate 是否启用动画
         * @return An instance of {@link ImageLoadOptions.Builder}
         */
        public Builder withAnimate(boolean animate) {
            this.animate = animate;
            return this;
        }

        /**
         * 指定回调。
         *
         * @param listener An instance of {@link LoadCallback}
         * @return An instance of {@link Builder}
         */
        public Builder withListener(LoadCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置用于加载图片的 {@link ImageLoader}。
         *
         * @param decoder An instance of {@link ImageLoader}
         * @return An instance of {@link ImageLoadOptions.Builder}
         */
        public Builder withDecoder(ImageLoader decoder) {
            this.decoder = decoder;
            return this;
        }

        /**
         * Sets the {@link RecyclerView} and the resource ids, then builds the options.
         *
         * @param recyclerView An instance of {@link RecyclerView}
         * @param resIds       An integer array of resource ids
         * @return An instance of {@link ImageLoadOptions}
         * @see #intoImageView
         */
        public ImageLoadOptions intoRecyclerView(RecyclerView recyclerView, @IdRes int[] resIds) {
            // The recycler view and ids stay on the builder, so a later build() on the same
            // builder reuses them.
            this.recyclerView = recyclerView;
            this.resIds = resIds;
            return build();
        }

        /**
         * Sets the {@link ImageView} and the header values and names, then builds the options.
         *
         * @param view   An instance of {@link ImageView} to load the image into.
         * @param values An instance of {@link List<String>} to attach header values
         * @param names  An instance of {@link List<String>} to attach header names
         * @return An instance of {@link ImageLoadOptions}
         * @see #intoRecyclerView
         */
        public ImageLoadOptions intoImageView(ImageView view, List<String> values, List<String> names) {
            // The view and both header lists stay on the builder after this call, so a later
            // build() carries them again.
            this.imageView = view;
            this.headerValues = values;
            this.headerNames = names;
            return build();
        }

        public List<String> headerNames;
        public List<String> headerValues;
        public ImageView imageView;

        /**
         * Every call creates a fresh ImageLoadOptions. Values are copied at call time, so later
         * builder changes do not reach options already built. Referenced objects such as lists,
         * drawables and listeners are shared, not copied.
         */
        public final ImageLoadOptions build() {
            ImageLoadOptions options;
            options = new ImageLoadOptions();
            options.setTargetWidth(width);
            options.setTargetHeight(height);
            options.setLoadingResId(loadingRes);
            options.setErrorResId(errorRes);
            // A zero colour passes through unchanged; the getter later maps it to black.
            options.setBackgroundColor(bgColor);
            options.setDuration(duration);
            options.setAnimate(animate);
            options.setPlaceholder(placeholder);
            options.applyPlaceholder(fallback);
            options.applyHeaderNames(headerNames);
            options.applyHeaderValues(headerValues);
            options.setListener(listener);
            options.setCacheStrategy(cacheStrategy);
            options.setDecoder(decoder);
            // The same array instance ends up in the builder and in the options.
            options.setResIds(resIds);
            options.setImageView(imageView);
            options.setListView(listView);
            options.setRecyclerView(recyclerView);
            options.setLongClickListener(longClickListener);
            return options;
        }

    }
}
