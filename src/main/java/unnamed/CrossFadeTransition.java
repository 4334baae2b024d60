/*
 * Fades a newly loaded Drawable into a DrawableTarget by making the target's current drawable and
 * the new one the two layers of a TransitionDrawable, run for duration milliseconds;
 * crossFadeEnabled decides whether the old layer fades out too.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeTransition implements ResourceCallback<Drawable> {
    public final int duration;
    public final boolean crossFadeEnabled;

    public CrossFadeTransition(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;

    }

    @Override
    public boolean onLoaded(Drawable resource,DrawableTarget target) {
        Drawable currentDrawable = target.getDrawable2();
        // With no current drawable, the fade starts from a transparent layer, so
        // TransitionDrawable still gets two layers.
        if (currentDrawable == null) {
            currentDrawable = new ColorDrawable(Color.TRANSPARENT);
        }

        TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[] {currentDrawable,resource});
        transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
        transitionDrawable.startTransition(duration);
        target.setDrawable(transitionDrawable);

        return true;
    }
}
