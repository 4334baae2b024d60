package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * A module that adds components to the image loader's registry when Glide starts.
 */
public interface ModuleRegistrar {

    void registerComponents(@NonNull Context context, @NonNull ComponentRegistry registry);
}
