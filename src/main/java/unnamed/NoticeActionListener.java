package unnamed;

/**
 * What a row of the group notice list reports (GroupNoticeListAdapter): a tap on the row, on its
 * like, comment and "more" menu items (edit, pin, delete). The argument is the row's position.
 */
public interface NoticeActionListener {

    void onItemClick(int position);

    void onZanClick(int position);

    void onCommentClick(int position);

    void onEditClick(int position);

    void onTopClick(int position);

    void onDeleteClick(int position);
}
