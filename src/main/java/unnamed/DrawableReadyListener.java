/*
 * Callback told when a drawable is ready, with an untyped animation object and whether it came
 * from the memory cache, and also told when that content is cleared.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableReadyListener {

    void onResourceReady(Drawable drawable, Object animation, boolean fromMemoryCache);

    void onCleared();

}
