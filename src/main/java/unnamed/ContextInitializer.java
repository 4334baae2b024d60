/*
 * Callback that takes a non-null context, ImageRequestManager and ComponentRegistry together.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

@Deprecated
public interface ContextInitializer {
    void initialize(@NonNull Context context, @NonNull ImageRequestManager requestManager, @NonNull ComponentRegistry callback);
}
