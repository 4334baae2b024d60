/*
 * Module base that registers no components and reports itself enabled; subclasses override either
 * to change that.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class DefaultModule extends BaseModule implements ModuleRegistrar {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull ComponentRegistry registry) {
    }

    public boolean isEnabled() {
        return true;
    }
}
