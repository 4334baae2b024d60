/*
 * Callback given an engine key, a state and a target state when a state change occurs; RestrictTo
 * limits its use to the library, its group and subclasses.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

public interface StateChangeListener {

    /**
     * 状态发生变化时回调
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull EngineKey key, @NonNull State state, @NonNull State target);

}
