package unnamed;

import android.support.annotation.NonNull;

public interface ResourceLoader<T, Y> {
    /**
     * load must never return null, as its annotation states.
     */
    @NonNull
    ModelLoader2<T, Y> load(@NonNull ModelLoaderRegistry registry);

    void release();
}
