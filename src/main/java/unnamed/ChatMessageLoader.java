/*
 * Loads one conversation's stored messages from the local database, filtered by messageType, and
 * converts them into ChatMessageBean items. A positive gid selects the group query and otherwise
 * uid selects the one-to-one query; the result is null when no query ran or the query returned
 * null.
 */
package unnamed;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.ChatMessageBeanConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageLoader implements ApiCall<ArrayList<ChatMessageBean>> {
    public int uid;
    public int gid;
    public String keyword;
    /**
     * Codes handled by call: 1 file, 2 text, 3 image and video, 4 keyword search, 5 a query given
     * uid, gid and 1000; any other value leaves the result null.
     */
    public int messageType;

    public ChatMessageLoader(int uid, int gid, String keyword, int messageType) {
        this.uid = uid;
        this.gid = gid;
        this.keyword = keyword;
        this.messageType = messageType;
    }

    @Override
    public ArrayList<ChatMessageBean> call() {
        List<MessageDBBean> queryList = null;
        if (messageType == 1) {
            // 文件消息
            if (gid > 0) {
                queryList = SQLiteOpenManager.getInstance().selectFileDataForMessageByGid(gid);
            } else {
                queryList = SQLiteOpenManager.getInstance().selectFileDataForMessageByUid(uid);
            }
        } else if (messageType == 4) {
            // 关键字模糊查询
            if (gid > 0) {
                // keyword is read only for this type.
                queryList = SQLiteOpenManager.getInstance().selectVagueDataForMessageByGid(gid, keyword);
            } else {
                queryList = SQLiteOpenManager.getInstance().selectVagueDataForMessageByUid(uid, keyword);
            }
        } else if (messageType == 2) {
            // 文本消息
            List<MessageDBBean> tempList;
            if (gid > 0) {
                tempList = SQLiteOpenManager.getInstance().selectTextDataForMessageByGid(gid);
            } else {
                tempList = SQLiteOpenManager.getInstance().selectTextDataForMessageByUid(uid);
            }

            // Text rows are filtered again in memory: null rows and messages failing
            // PhoneUtil.isValidText are dropped, so the list can be empty but is non-null.
            if (tempList != null) {
                queryList = new ArrayList<>();

                String content;

                for (MessageDBBean messageDBBean : tempList) {
                    if (messageDBBean != null) {
                        content = messageDBBean.getMsg();
                        if (PhoneUtil.isValidText(content)) {
                            queryList.add(messageDBBean);
                        }
                    }
                }
            }
        } else if (messageType == 3) {
            // 图片和视频消息
            if (gid > 0) {
                queryList = SQLiteOpenManager.getInstance().selectImgAndVideoDataForMessageByGid(gid);
            } else {
                queryList = SQLiteOpenManager.getInstance().selectImgAndVideoDataForMessageByUid(uid);
            }
        } else if (messageType == 5) {
            // Here both uid and gid are passed together with 1000, instead of choosing a query by
            // gid.
            queryList = SQLiteOpenManager.getInstance().selectFriendDataForMessageByUidAndGid(uid, gid, 1000);
        }
        ArrayList<ChatMessageBean> messageBeanList = null;
        //转化
        if (queryList != null) {
            // Conversion runs only on a non-null list; an empty list is still converted.
            messageBeanList = ChatMessageBeanConvertUtil.convertDBBean2ChatMessageBean(queryList);
        }
        return messageBeanList;
    }
}
