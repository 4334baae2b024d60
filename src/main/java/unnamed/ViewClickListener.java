package unnamed;

import android.view.View;

/**
 * The click listener of the {@code *_ViewBinding} classes: hands each click to doClick.
 */
public abstract class ViewClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        doClick(v);
    }

    public abstract void doClick(View v);
}
