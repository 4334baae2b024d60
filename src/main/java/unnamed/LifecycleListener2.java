package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

/**
 * Hears the start, stop and destruction of the screen its requests belong to (Glide's
 * LifecycleListener).
 */
public interface LifecycleListener2 extends LifecycleListener {
}
