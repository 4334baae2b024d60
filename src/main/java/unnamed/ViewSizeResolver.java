package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.Arrays;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A class that calls back with the size of the view after a pre draw occurs.
 */
public class ViewSizeResolver<T> implements Preloader.SizeReadyCallback<T>, SizeCallback {
    @Nullable
    public ViewPreloadTarget preloadTarget;
    @Nullable
    public int[] size;

    @Nullable
    @Override
    public int[] getSize(@NonNull T model, int viewWidth, int viewHeight) {
        if (size == null) {
            return null;
        } else {
            // Returns a copy so that callers cannot change the stored size. The result is null
            // until a measurement arrives.
            return Arrays.copyOf(size, size.length);
        }
    }

    @Override
    public void onSizeReady(int width, int height) {
        this.size = new int[]{width, height};
        // The target is dropped once the size is known, which lets setView tell a known size apart
        // from a pending one.
        preloadTarget = null;
    }

    /**
     * Starts measuring the given view unless a size is already known or a measurement is pending.
     */
    public void setView(@NonNull View view) {
        // Does nothing while a size is known or a measurement is pending, so at most one target
        // measures at a time.
        if (size == null && preloadTarget == null) {
            preloadTarget = new ViewPreloadTarget(view, this);
        }
    }

    public static final class ViewPreloadTarget extends ViewTarget<View, Object> {

        public ViewPreloadTarget(@NonNull View view, @NonNull SizeCallback sizeCallback) {
            super(view);
            // Starting the measurement in the constructor means creating the target is enough.
            getSize(sizeCallback);
        }

        @Override
        public void onResourceReady(@NonNull Object resource,
                @Nullable Transition<? super Object> glideAnimation) {
            // Only used to measure the view; the resource is ignored.
        }
    }
}
