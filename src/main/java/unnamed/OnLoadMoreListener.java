package unnamed;

import android.support.annotation.NonNull;

/**
 * Told when the user pulls the layout up at the end of the list to load more.
 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull EngineKey layout);
}
