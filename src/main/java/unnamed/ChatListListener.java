package unnamed;

/**
 * What the chat list reports to the screen that shows it.
 */
public interface ChatListListener {
    void refreshData();

    void onNewFriendRequest();

    void onFriendRequestHandled(int uid);
}
