package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * A base {@link ImageTarget2} implementation that keeps the request in a field and does
 * nothing on the load and lifecycle callbacks.
 *
 * @param <Z> See {@link ImageTarget2}.
 */
@Deprecated
public abstract class BaseTarget<Z> implements ImageTarget2<Z> {
    public Request request;

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Do nothing.
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Override
    @Nullable
    public Request getRequest() {
        return request;
    }

    @Override
    public void onDestroy() {
        // Do nothing.
    }

    @Override
    public void onStart() {
        // Do nothing.
    }

    @Override
    public void onStop() {
        // Do nothing.
    }
}
