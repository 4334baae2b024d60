/*
 * Tap and long-tap callbacks for a view, each returning a boolean.
 */
package unnamed;

import android.view.View;

/**
 * View事件监听器
 */
public interface ViewActionListener {
    boolean onTap(View view);

    boolean onLongTap(View view);
}
