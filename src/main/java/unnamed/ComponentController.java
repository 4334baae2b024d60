/*
 * Contract for setting an Android component's enabled state, which may throw
 * ComponentControllerException, and for listing component names.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface ComponentController {
    void setComponentEnabledSetting(Context context, ComponentName componentName, int i) throws ComponentControllerException;

    List<String> getComponentNames();
}
