/*
 * Base Glide view target that shows a loaded resource in an ImageView and, when the resource is an
 * Animatable, tracks it so the animation starts on delivery and follows the owner's start and stop
 * callbacks. setResourceInternal pairs the subclass's setResource with setAnimatable, so the view
 * content and the tracked animation change together. Load start, failure and clearing each reset
 * the resource to null, which also drops the tracked animation, and then show the placeholder or
 * error drawable they receive.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A base Target for loading {@link Animatable}s into {@link android.widget.ImageView}s that handles setting
 * a {@link Drawable} on the ImageView and starting/stopping the animation.
 */
public abstract class AnimatableViewTarget<Z> extends ViewTarget<ImageView, Z>
    implements Transition.ViewAdapter {

    /**
     * Set only by setAnimatable: the current resource when it is Animatable, otherwise null.
     */
    @Nullable public Animatable animatable;

    public AnimatableViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        setResourceInternal(null);
        setDrawable(placeholder);
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        setResourceInternal(null);
        setDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        // Stopped before the reset because setAnimatable(null) only drops the reference and never
        // stops the animation.
        if (animatable != null) {
            animatable.stop();
        }
        setResourceInternal(null);
        setDrawable(placeholder);
    }

    @Override
    @Nullable
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    @Override
    public void onStart() {
        // Lifecycle start and stop resume and pause the tracked animation; with no Animatable
        // resource they do nothing.
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Override
    public void onResourceReady(@NonNull Z resource,
                                @Nullable Transition<? super Z> transition) {
        // If the transition runs and reports that it set the view itself, only the animation is
        // tracked; otherwise the resource is set directly.
        if (transition == null || !transition.transition(resource, this)) {
            setResourceInternal(resource);
        } else {
            setAnimatable(resource);
        }
    }

    public final void setResourceInternal(@Nullable Z resource) {
        setResource(resource);
        setAnimatable(resource);
    }

    public final void setAnimatable(@Nullable Z resource) {
        if (resource instanceof Animatable) {
            animatable = ((Animatable) resource);
            animatable.start();
        } else {
            animatable = null;
        }
    }

    /**
     * Receives null on load start, failure and clear, so implementations must accept it.
     */
    public abstract void setResource(@Nullable Z resource);
}
