package unnamed;

import com.bumptech.glide.load.Key;

/**
 * One running load of the engine, by the key of the resource it makes; its listeners
 * ({@link ResourceCallback2}) hear when it completes.
 */
public class ResourceJob<R> {

    public final Key key;

    public ResourceJob(Key key) {
        this.key = key;
    }
}
