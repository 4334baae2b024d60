package unnamed;

import android.content.Context;

/**
 * The number pad of the app-lock code screen: the same keys as NumberKeypadAdapter.
 */
public class VercodeNumAdapter extends NumberKeypadAdapter {

    public VercodeNumAdapter(Context context) {
        super(context);
    }
}
