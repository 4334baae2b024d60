package unnamed;

import android.support.annotation.NonNull;

/**
 * Told when the user pulls the layout down to refresh.
 */
public interface ua0 {
    void a(@NonNull ha0 refreshLayout);
}
