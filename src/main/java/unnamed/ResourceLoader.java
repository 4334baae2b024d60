/*
 * Builds a ModelLoader from a given registry and offers release() for teardown.
 */
package unnamed;

import android.support.annotation.NonNull;
import com.bumptech.glide.load.model.ModelLoader;

public interface ResourceLoader<T, Y> {
    @NonNull
    ModelLoader<T, Y> load(@NonNull ModelLoaderRegistry registry);

    void release();
}
