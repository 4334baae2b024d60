package unnamed;

import com.bumptech.glide.Registry;

/**
 * The image loader's registry of loaders, decoders and encoders, as app modules receive it.
 */
public class ComponentRegistry {

    public final Registry registry;

    public ComponentRegistry(Registry registry) {
        this.registry = registry;
    }

    public Registry getRegistry() {
        return registry;
    }
}
