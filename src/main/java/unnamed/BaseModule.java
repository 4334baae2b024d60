package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide reads the manifest's modules when {@link #isEnabled()}, and hands
 * its registry to the module when it is a {@link ModuleRegistrar}.
 */
public abstract class BaseModule extends AppGlideModule {

    public abstract boolean isEnabled();

    @Override
    public boolean isManifestParsingEnabled() {
        return isEnabled();
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        if (this instanceof ModuleRegistrar) {
            ((ModuleRegistrar) this).registerComponents(context, new ComponentRegistry(registry));
        }
    }
}
