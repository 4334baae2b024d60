package unnamed;

import android.support.annotation.NonNull;

/**
 * What the refresh layout offers the content wrapper: the layout itself.
 */
public interface ScrollDispatcherHost {
    @NonNull
    EngineKey getRefreshLayout();
}
