package unnamed;

import android.view.View;

/**
 * A target that is a view; {@code g()} makes it wait for the view's layout to learn its size.
 */
public abstract class ea<T extends View, Z> extends com.bumptech.glide.request.target.ViewTarget<T, Z> {

    public ea(T view) {
        super(view);
    }

    public ea<T, Z> g() {
        waitForLayout();
        return this;
    }
}
