/*
 * Contract for a receiver of an image load's lifecycle: it gets a placeholder on start and clear,
 * an error drawable on failure and the loaded resource of type R when ready. It also reports its
 * size through SizeCallback, holds the Request bound to it and takes lifecycle events through
 * LifecycleListener2.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ImageTarget2<R> extends LifecycleListener2 {
    void onResourceReady(@NonNull R resource, @Nullable ResourceCallback<? super R> callback);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadCleared(@Nullable Drawable placeholder);

    void getSize(@NonNull SizeCallback cb);

    void removeCallback(@NonNull SizeCallback cb);

    void setRequest(@Nullable Request request);

    @Nullable
    Request getRequest();
}
