package unnamed;

/**
 * Told when a dragged item of a list (the images of a group notice) moves from one position to
 * another, so the list's data can be moved to match.
 */
public interface ItemMoveListener {

    void onItemMove(int fromPosition, int toPosition);
}
