/*
 * Creates a BooleanCallbackHost for a context, wired to the given BooleanCallback; implementations
 * must not return null.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

public interface ViewHolderFactory {

    @NonNull
    BooleanCallbackHost create(@NonNull Context context, @NonNull BooleanCallbackHost.BooleanCallback callback);
}
