package unnamed;

/**
 * What the chat list reports to the screen that shows it.
 */
public interface MessageListener2 {
    void refreshData();

    void onNewFriendRequest();

    void onFriendRequestHandled(int uid);
}
