package unnamed;

import android.view.ViewGroup;

/**
 * A pull-to-refresh layout as its listeners see it: the view itself and the calls that end a
 * refresh or a load-more and switch load-more on or off.
 */
public interface EngineKey {

    ViewGroup getLayout();

    void finishRefresh();

    void finishLoadMore();

    void finishLoadMore(boolean success);

    void setEnableLoadMore(boolean enabled);
}
