/*
 * Extends BaseViewProvider with view lookup by index and a readiness check.
 */
package unnamed;

import android.view.View;

public interface ViewProvider extends BaseViewProvider {

  /**
   * Returns the view at the given index.
   */
  View getViewAt(int index);

  boolean isReady();
}
