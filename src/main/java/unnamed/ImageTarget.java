package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A target that is not a view: override {@link #onImageReady} (or onResourceReady) to receive
 * the loaded image, onLoadFailed to learn of a failure.
 */
public abstract class ImageTarget<Z> extends SimpleTarget<Z> {

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        onImageReady(resource, ImageTransition.of(transition));
    }

    public void onImageReady(@NonNull Z resource, @Nullable ImageTransition<? super Z> transition) {
    }
}
