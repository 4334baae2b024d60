package unnamed;

/**
 * Told about an edge swipe on a page: the drag itself (onScroll / onSlide with the fraction of the
 * width and the offset in px), a page that closed or sprang back, and the swipe's end.
 */
public interface SwipeListener {

    default void onScroll(float fractionOffset, int position) {
    }

    default void onSlide(float percent, int slideOffset) {
    }

    default void onOpen() {
    }

    default void onClose() {
    }

    default void onSlideFinished() {
    }

    default void onSlideReset() {
    }
}
