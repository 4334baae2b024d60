/*
 * Callback for a loaded resource, given a target whose drawable it can read and replace.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

public interface ResourceCallback<R> {

    interface  DrawableTarget{
        @Nullable
        Drawable getDrawable2();

        void setDrawable(Drawable tempDrawable);
    }

    boolean onLoaded(R resource, DrawableTarget target);
}
