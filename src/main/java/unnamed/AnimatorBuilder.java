/*
 * Declares a chaining builder: the defaults, start, delay, target and listener methods each return
 * an AnimatorBuilder. build() ends the chain with a non-null EngineKey, and createAnimator makes a
 * ValueAnimator for a given duration.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;

public interface AnimatorBuilder {
    // defaults
    AnimatorBuilder withDefaults();

    // settings
    AnimatorBuilder autoStart(boolean autostart);

    AnimatorBuilder delay(int delay);

    AnimatorBuilder withDelay(int delay, boolean evenFirst);

    AnimatorBuilder target(@NonNull FooterView view);

    AnimatorBuilder target(@NonNull FooterView view, int duration);

    AnimatorBuilder target(@NonNull FooterView view, boolean enabled);

    AnimatorBuilder listener(@NonNull AnimatorCallback callback);

    // build & creation
    @NonNull EngineKey build();

    ValueAnimator createAnimator(int duration);
}
