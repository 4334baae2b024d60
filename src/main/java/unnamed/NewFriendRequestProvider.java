/*
 * Supplies the list of new friend requests, read from the database and converted into
 * NewFriendRequestBean objects. When the cache is ready and the copy flag is unset, an empty
 * request table is first seeded from single chat rows and the flag is set, so later calls skip the
 * seeding while the flag stays set.
 */
package unnamed;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.SingleChatListDBBean;
import com.garsatro.im.module.main.bean.NewFriendRequestBean;

import java.util.ArrayList;
import java.util.List;

public class NewFriendRequestProvider implements ApiCall<List<NewFriendRequestBean>> {
    public final List<NewFriendRequestBean> convertToBeans(ArrayList<MediaItem> beans) {

        List<NewFriendRequestBean> result = new ArrayList<>();

        // Null or empty input yields an empty list, never null; null entries inside are skipped.
        if (beans == null || beans.isEmpty()) return result;

        for (MediaItem bean : beans) {

            if (bean == null) continue;

            NewFriendRequestBean item = new NewFriendRequestBean();

            // Each bean is filled from five fields of the matching MediaItem, one setter per
            // field.
            item.setAccept(bean.getDuration());
            item.setKey(bean.getTitle());
            item.setName(bean.getUrl());
            item.setUid(bean.getType());
            item.setFromWay(bean.getCover());

            result.add(item);
        }
        return result;
    }

    @Override
    public List<NewFriendRequestBean> call() {

        ArrayList<MediaItem> conversationBeans = null;
        // The flag is set even when the table already had rows or there was nothing to copy.
        if (ImCacheManager.getInstance().isReady() && !UserPrefs.isCopyNewFriendRequest()) {
            conversationBeans = SQLiteOpenManager.getInstance().selectDataToNewFriendRequest();

            if (conversationBeans == null || conversationBeans.isEmpty()) {

                ArrayList<SingleChatListDBBean> lastConversations = SQLiteOpenManager.getInstance().selectDataToSingleChatListByMessageType();

                if (lastConversations != null && !lastConversations.isEmpty()) {

                    for (SingleChatListDBBean bean : lastConversations) {

                        // Rows with uid 1 or a uid of 0 or below are not copied.
                        if (bean == null || bean.getUid() <= 0 || bean.getUid() == 1) continue;

                        SQLiteOpenManager.getInstance().insertDataToNewFriendRequest(bean.getUid(), bean.getKey(),
                                bean.getTalker(), bean.getAccept(), null);
                    }
                }
            }

            //复制老用户数据到新的数据库
            UserPrefs.setCopyNewFriendRequest(true);
        }

        // The table is read again when the first query returned nothing, or was never run, which
        // also picks up rows just inserted.
        conversationBeans = (conversationBeans == null || conversationBeans.isEmpty()) ?
                SQLiteOpenManager.getInstance().selectDataToNewFriendRequest() : conversationBeans;

        return convertToBeans(conversationBeans);
    }
}
