package unnamed;

import android.support.annotation.Nullable;

/**
 * Listens to one load ({@link te#b(q9)}): the first {@code a} is called when it fails, the second
 * when the resource is ready. Returning true means the listener has handled the target itself.
 */
public interface q9<R> {

    boolean a(@Nullable u3 e, Object model, da<R> target, boolean isFirstResource);

    boolean a(R resource, Object model, da<R> target, y1 dataSource, boolean isFirstResource);
}
