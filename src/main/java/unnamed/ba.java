package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A target that is not a view: {@code a(resource, transition)} receives the loaded resource,
 * {@code a(placeholder)} is called when the load is cleared.
 */
public abstract class ba<Z> extends SimpleTarget<Z> {

    public abstract void a(@NonNull Z resource, @Nullable ia<? super Z> transition);

    public void a(@Nullable Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        a(resource, ia.of(transition));
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        a(placeholder);
    }
}
