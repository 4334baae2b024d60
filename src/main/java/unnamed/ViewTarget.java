package unnamed;

import android.view.View;

/**
 * A target that is a view (Glide's ViewTarget, see {@link ea}).
 */
public abstract class ViewTarget<T extends View, Z> extends ea<T, Z> {

    public ViewTarget(T view) {
        super(view);
    }
}
