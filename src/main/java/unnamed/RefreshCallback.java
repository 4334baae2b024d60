package unnamed;

import android.support.annotation.NonNull;

/**
 * Told when the user pulls the layout down to refresh.
 */
public interface RefreshCallback {
    void onRefresh(@NonNull RefreshHandle refreshLayout);
}
