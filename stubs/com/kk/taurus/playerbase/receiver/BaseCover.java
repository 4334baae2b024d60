// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central):
// a receiver with a view laid over the video (onCreateCoverView), shown or hidden with setCoverVisibility.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.view.View;

public abstract class BaseCover extends BaseReceiver {

    private final View view;

    public BaseCover(Context context) {
        super(context);
        view = onCreateCoverView(context);
    }

    protected abstract View onCreateCoverView(Context context);

    public final View getView() {
        return view;
    }

    protected final void setCoverVisibility(int visibility) {
        view.setVisibility(visibility);
    }
}
