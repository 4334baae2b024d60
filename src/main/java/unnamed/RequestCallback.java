/*
 * Callbacks fired when a LifecycleListener2 request is added or removed.
 */
package unnamed;

import android.support.annotation.NonNull;

public interface RequestCallback {

    void onRequestAdded(@NonNull LifecycleListener2 request);

    void onRequestRemoved(@NonNull LifecycleListener2 request);
}
