/*
 * Receives dismissal, clicks on a friend's detailed info with their anchor view, and friend
 * actions by type.
 */
package unnamed;

import android.view.View;

import com.brasano.app.executor.response.FriendDetailedInfo;

public interface FriendInfoCallback {
    void onDismiss();

    void onFriendInfoClick(View anchorView, FriendDetailedInfo friendInfoDetailedBean);

    void onFriendAction(FriendDetailedInfo friendInfoDetailedBean, int actionType);
}
