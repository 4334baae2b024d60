package unnamed;

/**
 * The notice list screen's row actions under its own names (ChatGroupNoticeActivity), joined to
 * the adapter's NoticeActionListener: a like toggles through onRevoke, a comment opens the input
 * bar through onEdit, the menu's edit opens the release screen through onEditRelease.
 */
public interface GroupNoticeActionListener extends NoticeActionListener {

    void onRevoke(int position);

    void onEdit(int position);

    void onEditRelease(int position);

    void onToggleTop(int position);

    void onDelete(int position);

    @Override
    default void onZanClick(int position) {
        onRevoke(position);
    }

    @Override
    default void onCommentClick(int position) {
        onEdit(position);
    }

    @Override
    default void onEditClick(int position) {
        onEditRelease(position);
    }

    @Override
    default void onTopClick(int position) {
        onToggleTop(position);
    }

    @Override
    default void onDeleteClick(int position) {
        onDelete(position);
    }
}
