package unnamed;

import android.support.annotation.NonNull;

/**
 * A lifecycle that is always started: every added listener is started right away.
 */
public class AlwaysStartedLifecycle implements q8 {

  @Override
  public void a(@NonNull r8 listener) {
    listener.onStart();
  }

  /**
   * No listener is tracked, so removal needs no action.
   */
  @Override
  public void b(@NonNull r8 listener) {}
}
