package unnamed;

import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

/**
 * A lifecycle that is always started: every added listener is started right away.
 */
public class AlwaysStartedLifecycle implements Lifecycle {

  @Override
  public void addListener(@NonNull LifecycleListener listener) {
    listener.onStart();
  }

  /**
   * No listener is tracked, so removal needs no action.
   */
  @Override
  public void removeListener(@NonNull LifecycleListener listener) {}
}
