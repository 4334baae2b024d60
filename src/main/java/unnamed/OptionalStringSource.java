/*
 * Supplies one string value on request, which may be null.
 */
package unnamed;

import android.support.annotation.Nullable;

public interface OptionalStringSource {
    @Nullable
    String getValue();
}
