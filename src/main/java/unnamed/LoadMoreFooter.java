/*
 * Footer view with a setter for a no-more-data state that returns a boolean to its caller.
 */
package unnamed;

public interface LoadMoreFooter extends FooterView {
    boolean setNoMoreData(boolean noMoreData);
}
