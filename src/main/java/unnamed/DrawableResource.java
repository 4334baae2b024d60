/*
 * Abstract resource holder for a non-null Drawable; subclasses supply the remaining Resource
 * methods. get hands each caller a new drawable built from the wrapped drawable's constant state,
 * and falls back to the wrapped instance when there is none. initialize warms up the bitmap behind
 * a BitmapDrawable or the first frame of a GifDrawable.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link Resource} wrapping a {@link Drawable}.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>,
        Initializable {
    public final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @Override
    public void initialize() {
        // Other drawable types get no preparation; prepareToDraw lets the bitmap build its drawing
        // caches before the first draw.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }

    // Returns a new copy from the drawable's constant state when one is available,
    // otherwise the wrapped drawable itself.
    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        }
        Drawable drawableCopy = constantState.newDrawable();
        return (T) drawableCopy;
    }
}
