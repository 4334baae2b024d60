package unnamed;

import android.view.View;

/**
 * Hooks a refresh layout's content into a coordinating parent among its scrollable views. The
 * build has no design library (no CoordinatorLayout or AppBarLayout), so a found view needs no
 * hook.
 */
public class ScrollLayoutSupport {

    public static void attach(View content, ScrollDispatcherHost host, RefreshScrollHelper helper) {
    }
}
