/*
 * Callbacks for a connection that is established, with an optional hint Bundle, or suspended with
 * a cause code.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface ConnectionCallbacks {

  void onConnected(@Nullable Bundle connectionHint);

  void onConnectionSuspended(int cause);
}
