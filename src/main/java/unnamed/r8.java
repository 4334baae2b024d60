package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

/**
 * A listener of a {@link q8} lifecycle (Glide's LifecycleListener).
 */
public interface r8 extends LifecycleListener {
}
