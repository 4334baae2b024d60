package unnamed;

/**
 * Settings of the content of a refresh layout.
 */
public interface ScrollConfigurable {
    void setScrollEnabled(boolean refresh, boolean loadMore);

    void setViewActionListener(ViewActionListener listener);

    void setEnableLoadMoreWhenContentNotFull(boolean enabled);
}
