/*
 * Builds the single chat list from database rows, keeping one entry per conversation, and converts
 * it to MessageBeans in call. A row's conversation id is "u" plus the uid when gid is zero or
 * less, otherwise "g" plus the gid. Rows are scanned in query order. A later row for the same id
 * replaces earlier ones and moves to the end, and friend-request rows are kept only under the rule
 * noted below.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.SingleChatListDBBean;
import com.garsatro.im.module.main.bean.AcceptFriendRequestEnum;
import com.garsatro.im.module.main.bean.MessageBean;
import com.garsatro.im.module.main.bean.MessageBeanConvertUtil;
import com.garsatro.im.module.main.bean.MessageTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class SingleChatListLoader implements ApiCall<ArrayList<MessageBean>> {

    public SingleChatListLoader(Context context) {

    }

    public final ArrayList<SingleChatListDBBean> querySingleChatList() {
        ArrayList<SingleChatListDBBean> dbBeanArrayList = SQLiteOpenManager.getInstance().selectDataToSingleChatList();

        ArrayList<SingleChatListDBBean> newDbBeanArrayList = new ArrayList<>();

        // A null query result yields an empty list, not null.
        if (dbBeanArrayList == null) {
            return newDbBeanArrayList;
        }
        List<String> idList = new ArrayList<>();
        int tipMessageCount = 0;
        for (SingleChatListDBBean bean: dbBeanArrayList) {
            String id;
            if (bean.getGid() <= 0) {
                id = "u" + bean.getUid();
            } else {
                id = "g" + bean.getGid();
            }

            int type = bean.getMessageType();
            // Only the first friend-request row whose accept value equals the add value is kept,
            // because tipMessageCount stops any later one; for example, two such rows for u7 keep
            // the first. Skipped rows still record their id in idList.
            if (type == MessageTypeEnum.addYouAsFriend.getType()) {
                int accept = bean.getAccept();
                if (tipMessageCount == 0 && accept == AcceptFriendRequestEnum.add.getValue()) {
                    // idList only tells whether an id was seen; the actual positions are found by
                    // rescanning the output list.
                    if (idList.contains(id)) {
                        int removeIndex = -1;
                        for (int i = 0; i < newDbBeanArrayList.size(); i++) {
                            SingleChatListDBBean newBean = newDbBeanArrayList.get(i);
                            String newId;
                            if (newBean.getGid() <= 0) {
                                newId = "u" + newBean.getUid();
                            } else {
                                newId = "g" + newBean.getGid();
                            }
                            if (!TextUtils.isEmpty(newId) && newId.equals(id)) {
                                removeIndex = i;
                                break;
                            }
                        }
                        if (removeIndex >= 0) {
                            newDbBeanArrayList.remove(removeIndex);
                        }
                    }
                    newDbBeanArrayList.add(bean);
                    tipMessageCount++;
                }
            } else {
                // For example, rows u5, g2, u5 end as g2 followed by the second u5.
                if (idList.contains(id)) {
                    List<Integer> indexList = new ArrayList<>();
                    for (int i = 0; i < newDbBeanArrayList.size(); i++) {
                        SingleChatListDBBean newBean = newDbBeanArrayList.get(i);
                        String newId;
                        if (newBean.getGid() <= 0) {
                            newId = "u" + newBean.getUid();
                        } else {
                            newId = "g" + newBean.getGid();
                        }
                        if (!TextUtils.isEmpty(newId) && newId.equals(id)) {
                            indexList.add(i);
                        }
                    }
                    if (indexList.size() >= 0) {
                        for (Integer index: indexList) {
                            // intValue() selects remove(int) by position; passing the Integer
                            // would select remove(Object) and remove nothing.
                            newDbBeanArrayList.remove(index.intValue());
                        }
                    }
                }
                newDbBeanArrayList.add(bean);
            }
            idList.add(id);
        }

        return newDbBeanArrayList;

    }

    @Override
    public ArrayList<MessageBean> call() {
        ArrayList<SingleChatListDBBean> dbBeanArrayList = querySingleChatList();
        return MessageBeanConvertUtil.convertSingleChatListDB2BeanList(dbBeanArrayList);
    }
}
