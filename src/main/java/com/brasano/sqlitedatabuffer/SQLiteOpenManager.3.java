package com.brasano.sqlitedatabuffer;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.brasano.sqlitedatabuffer.bean.ChatBgDBBean;
import com.brasano.sqlitedatabuffer.bean.ChatMsgDarDBBean;
import com.brasano.sqlitedatabuffer.bean.EmotionInfoDBBean;
import com.brasano.sqlitedatabuffer.bean.FriendAvatarInfoDBBean;
import com.brasano.sqlitedatabuffer.bean.GroupMemberInfoDbBean;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.brasano.sqlitedatabuffer.bean.SingleChatListDBBean;
import com.brasano.sqlitedatabuffer.bean.SuspendDeleteDBBean;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import java.util.List;

/** 统一管理实体类的SQlite的增删查改方法 **/
public class SQLiteOpenManager { ;
    
    /** SQLiteOpenHelper子类，提供各表名 **/
    public CBYSQLiteOpenHelper openHelper = null;
    /** 操作数据库的api **/
    public SQLiteDatabase db = null;

    public int uid = 0;

    /**
     * 插入表情包数据
     * @param data
     */
    public long insertDataToEmotionCollect(EmotionInfoDBBean data) {
        long ret = -1; // 插入失败或已插入过,返回负数
        // Both openHelper and db must be assigned before any method here does work. Otherwise the
        // method returns -1, false or null without touching the database.
        if (this.openHelper == null || db == null) {
            return ret;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("packetId", data.getPacketId());
            cv.put("hash", data.getHash());
            cv.put("width", data.getWidth());
            cv.put("height", data.getHeight());
            cv.put("url", data.getUrl());
            String title = data.getTitle();
            // An empty or null title is left out of the row, so the column takes the table
            // default. insertDataToEmotionInfo writes the title unconditionally.
            if (!TextUtils.isEmpty(title)) {
                cv.put("title", title);
            }
            // The nullColumnHack is never used here, because cv always holds at least five
            // columns.
            ret = db.insert(this.openHelper.getChatEmotionCollect(), "packetId", cv);

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "insertDataToEmotionCollect() is failed Exception : " + e.getMessage());
        }
        return ret;
    }

    public void insertDataToEmotionCollectList(List<EmotionInfoDBBean> list) {
        // A null or empty list returns before a transaction is opened, so no empty transaction is
        // started.
        if (this.openHelper == null || db == null || list == null || list.isEmpty()) {
            return;
        }
        Log.w("SQLiteOpenManager", "insertDataToEmotionCollectList()  ");
        try {
            /* 开启事务，即禁用事务的自动提交模式 */
            db.beginTransaction();
            // 从列表末尾往前插入
            for (int i = list.size() - 1; i >= 0; i--) {
                EmotionInfoDBBean memberInfo = list.get(i);
                // Each single insert catches its own SQLException and returns -1. A bad row
                // therefore does not abort the loop, and the rows that did succeed are still
                // committed.
                insertDataToEmotionCollect(memberInfo);
            }
            // This is reached only when no exception escaped the loop. Otherwise endTransaction
            // rolls back every row from this call.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w("SQLiteOpenManager", "insertDataToGroupMemberInfoList() is failed Exception : " + e.getMessage());
        } finally {
            /* 结束事务，即稍后把数据提交到数据库文件 */
            db.endTransaction();
        }
    }

    /**
     * 插入表情包数据
     * @param data
     */
    public long insertDataToEmotionInfo(EmotionInfoDBBean data) {
        long ret = -1; // 插入失败或已插入过,返回负数
        if (this.openHelper == null || db == null) {
            return ret;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("packetId", data.getPacketId());
            cv.put("hash", data.getHash());
            cv.put("width", data.getWidth());
            cv.put("height", data.getHeight());
            cv.put("url", data.getUrl());
            // Unlike the collect table, the title is stored even when it is null or empty.
            cv.put("title", data.getTitle());
            ret = db.insert(this.openHelper.getChatEmotionInfo(), "packetId", cv);

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "insertDataToEmotionInfo() is failed Exception : " + e.getMessage());
        }
        return ret;
    }

    public void insertDataToEmotionInfoList(List<EmotionInfoDBBean> list) {
        if (this.openHelper == null || db == null || list == null || list.isEmpty()) {
            return;
        }
        Log.w("SQLiteOpenManager", "insertDataToEmotionInfoList()  ");
        try {
            /* 开启事务，即禁用事务的自动提交模式 */
            db.beginTransaction();
            // 从列表末尾往前插入
            for (int i = list.size() - 1; i >= 0; i--) {
                EmotionInfoDBBean memberInfo = list.get(i);
                insertDataToEmotionInfo(memberInfo);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w("SQLiteOpenManager", "insertDataToEmotionInfoList() is failed Exception : " + e.getMessage());
        } finally {
            /* 结束事务，即稍后把数据提交到数据库文件 */
            db.endTransaction();
        }
    }

    /**
     * 插入好友头像数据，url已存在时删除该url的记录并返回-1
     * @param data
     */
    public long insertDataToFriendAvatarInfo(FriendAvatarInfoDBBean data) {
        long ret = -1; // 插入失败或已插入过,返回负数
        if (this.openHelper == null || db == null) {
            return ret;
        }
        String url = data.getUrl();
        Log.w("SQLiteOpenManager",
                "insertDataToFriendAvatarInfo() FriendAvatarInfoDBBean = " + data.getUid() + " ; url = " + url);
        Cursor c = null;
        try {
            String sql = "SELECT * FROM " + this.openHelper.getFriendAvatarInfoTableName() + " WHERE url = ?;";
            // String.valueOf turns a null url into the text "null". A null url therefore matches
            // only rows whose url is that four-letter string.
            c = db.rawQuery(sql, new String[] { String.valueOf(url) });
            if (c.getCount() > 0) {
                // A url that is already stored is deleted rather than inserted again, and -1 is
                // returned. Repeated calls with the same url therefore alternate: the first
                // inserts, the second removes every matching row, and the third inserts again.
                deleteFriendAvatarInfoByUrl(url);
                return ret;
            }
            ContentValues cv = new ContentValues();
            cv.put("uid", data.getUid());
            cv.put("gid", data.getGid());
            cv.put("url", data.getUrl());
            cv.put("lastModified", data.getLastModified());
            cv.put("remarks", data.getRemarks());
            ret = db.insert(this.openHelper.getFriendAvatarInfoTableName(), "uid", cv);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "insertDataToFriendAvatarInfo() is failed Exception : " + e.getMessage());
            // Resetting to -1 keeps the failure value even if the exception came after a
            // successful insert assignment. In practice this cannot happen, since insert is the
            // last call.
            ret = -1;
        } finally {
            if (c != null) {
                // The cursor is closed in finally, so it is released on the early return after the
                // delete as well.
                c.close();
            }
        }
        return ret;
    }

    /** Message表的增，删，查，改操作(单特殊SQL方法) **/
    // 插入数据
    public long insertDataToMessage(MessageDBBean data) {
        long ret = -1; // 插入失败或已插入过,返回负数
        if (this.openHelper == null || db == null) {
            return ret;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("uid", data.getUid());
            cv.put("friendUid", data.getFriendUid());
            cv.put("gid", data.getGid());
            cv.put("msgId", data.getMsgId());
            cv.put("msg", data.getMsg());
            cv.put("type", data.getType());
            cv.put("isSend", data.getIsSend());
            cv.put("talker", data.getTalker());
            cv.put("status", data.getStatus());
            cv.put("time", data.getTime());
            cv.put("length", data.getLength());
            cv.put("path", data.getPath());
            cv.put("isOtherRead", data.getIsOtherRead());
            cv.put("isRead", data.getIsRead());
            cv.put("isVoiceRead", data.getIsVoiceRead());
            cv.put("remarks", data.getRemarks());
            cv.put("effective", data.getEffective());
            cv.put("width", data.getWidth());
            cv.put("height", data.getHeight());
            cv.put("fileType", data.getFileType());
            cv.put("fileSize", data.getFileSize());
            cv.put("reply", data.getReply());
            cv.put("replyObj", data.getReplyObj());
            cv.put("isMsgDar", data.getIsMsgDar());
            cv.put("isMsgDarSend", data.getIsMsgDarSend());
            // insert reports failure, including a constraint conflict, as -1. Callers should treat
            // any negative value as not stored.
            ret = db.insert(this.openHelper.getMessageTableName(), "msgId", cv);

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "insertDataToMessage() is failed Exception : " + e.getMessage());
        }
        return ret;
    }

    public void insertSQLDataToMessageList(List<MessageDBBean> data) {
        // A null or empty list returns before a transaction is opened, so no empty transaction is
        // started.
        if (this.openHelper == null || db == null || data == null || data.size() == 0) {
            return;
        }
        try {
            /* 开启事务，即禁用事务的自动提交模式 */
            db.beginTransaction();
            for (MessageDBBean message : data) {
                // Per-row failures are logged inside insertDataToMessage and skipped, so the
                // transaction still commits the remaining messages.
                insertDataToMessage(message);
            }
            /* 设置事务标志为成功，当结束事务时就会提交事务 */
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // Only SQLException is caught here. Any other exception still rolls back in finally,
            // then propagates to the caller.
            Log.w("SQLiteOpenManager", "insertSQLDataToMessageList() is failed Exception : " + e.getMessage());
        } finally {
            /* 结束事务，即稍后把数据提交到数据库文件 */
            db.endTransaction();
        }
    }



    /**
     * 插入新好友请求数据
     * @param uid
     * @param key
     * @param name
     * @param accept
     * @param way
     */
    public long insertDataToNewFriendRequest(int uid, String key, String name, int accept, String way) {

        long ret = -1; // 插入失败或已插入过,返回负数
        if (this.openHelper == null || db == null) {
            return ret;
        }
        Log.w("SQLiteOpenManager","insertDataToNewFriendRequest() uid = " + uid);
        try {
            ContentValues cv = new ContentValues();
            cv.put("uid", uid);
            cv.put("key",key);
            cv.put("name",name);
            cv.put("accept",accept);
            cv.put("way",way);
            // A failed insert leaves ret at -1; on success it holds the new row id.
            ret = db.insert(this.openHelper.getNewFriendRequestTableName(),"uid",cv);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager","insertDataToNewFriendRequest() is failed Exception : " + e.getMessage());
        }
        return ret;
    }

    /** 待删除消息的增，删，查，改操作(单表SQL方法) **/

    /**
     * 向待删除消息表中插入一条消息
     *
     * @param data 当前消息数据
     * @return 当前执行成功返回>=0，失败返回<0
     */
    public long insertDataToSuspendDeleteList(SuspendDeleteDBBean data) {
        long ret = -1; // 插入失败或已插入过,返回负数
        if (this.openHelper == null || db == null) {
            return ret;
        }
        // The uid logged here is the field, not anything taken from data.
        Log.w("SQLiteOpenManager", "insertDataToSuspendDeleteList() uid = " + uid);

        try {
            ContentValues cv = new ContentValues();
            cv.put("operateId",data.getOperateId());
            cv.put("delId",data.getDelId());
            cv.put("gid",data.getGid());
            cv.put("ifAll",data.getIfAll());
            cv.put("isGroup",data.getIsGroup());

            ret = db.insert(this.openHelper.getSuspendDeleteTableName(), "operateId", cv);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "insertDataToSuspendDeleteList() is failed Exception : " + e.getMessage());
        }
        return ret;
    }


    // 群成员表插入数据
    public long insertDataToGroupMemberInfo(int gid, int uid, boolean isManage, String nickName, String remarkName,
            String avatarUrl, int sort) {
        long ret = -1; // 插入失败或已插入过,返回负数
        if (this.openHelper == null || db == null) {
            return ret;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("gid", gid);
            cv.put("uid", uid);
            cv.put("sort", sort);
            cv.put("isManage", isManage);
            cv.put("nickName", nickName);
            cv.put("remarkName", remarkName);
            cv.put("avatarUrl", avatarUrl);
            // The nullColumnHack is never needed here, because cv always carries all seven
            // columns.
            ret = db.insert(this.openHelper.getGroupMemberInfoTableName(), "gid", cv);

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "insertDataToGroupMemberInfo() is failed Exception : " + e.getMessage());
        }
        return ret;
    }

    public void insertDataToGroupMemberInfoList(List<GroupMemberInfoDbBean> list) {
        if (this.openHelper == null || db == null || list == null || list.isEmpty()) {
            return;
        }
        Log.w("SQLiteOpenManager", "insertDataToGroupMemberInfoList()  ");
        try {
            /* 开启事务，即禁用事务的自动提交模式 */
            db.beginTransaction();
            // The select by gid orders by sort ASC, so this counter is what preserves the list
            // order when members are read back.
            int sort = 0;
            for (GroupMemberInfoDbBean memberInfo : list) {
                int gid = memberInfo.getGid();
                // This local uid shadows the uid field; the field is not used for group members.
                int uid = memberInfo.getUid();
                // Entries with a non-positive gid or uid are dropped silently and do not consume a
                // sort number.
                if (gid <= 0 || uid <= 0) {
                    continue;
                }

                String nickName = memberInfo.getNickName();
                boolean isManage = memberInfo.isManage();
                String remarkName = memberInfo.getRemarkName();
                String avatarUrl = memberInfo.getAvatarUrl();
                // sort starts at 1 and grows only for members that pass the id check, so skipped
                // entries leave no gaps. For example, with three entries where the middle one has
                // uid 0, the other two get sort 1 and 2. It restarts at 1 on every call, whatever
                // rows the table already holds.
                sort++;
                insertDataToGroupMemberInfo(gid, uid, isManage, nickName, remarkName, avatarUrl, sort);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w("SQLiteOpenManager", "insertDataToGroupMemberInfoList() is failed Exception : " + e.getMessage());
        } finally {
            /* 结束事务，即稍后把数据提交到数据库文件 */
            db.endTransaction();
        }
    }

    // 插入数据
    public boolean insertDataToSingleChatList(SingleChatListDBBean data) {

        if (this.openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "insertDataToSingleChatList() SingleChatListDBBean Uid = " + data.getUid());

        try {
            // 注意，后面没有分号
            db.execSQL("INSERT INTO " + this.openHelper.getSingleChatTableName()
                            + "(uid,gid,msgId,msg,talker,type,status,time,messageType,key,accept,remarks,read) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[] { data.getUid(), data.getGid(), data.getMsgId(), data.getMsg(), data.getTalker(),
                            data.getType(), data.getStatus(), data.getTime(), data.getMessageType(), data.getKey(),
                            data.getAccept(), data.getRemarks(), data.getRead() });
            // True means only that execSQL threw no SQLException; no row id is returned.
            return true;
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "insertDataToSingleChatList() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    public List<ChatMsgDarDBBean> selectAllDataForChatMsgDar(long time) {
        Cursor c = null;
        // A null return means either the manager is not set up or the query failed. Callers must
        // handle null separately from whatever the helper returns for zero rows.
        List<ChatMsgDarDBBean> ret = null;
        if (this.openHelper == null || db == null) {
            return ret;
        }
        try {
            // The bound is inclusive: rows whose time equals the argument are returned too.
            String sql = "SELECT * FROM " + this.openHelper.getChatMsgDar() + " WHERE time <= " + time;
            Log.w("SQLiteOpenManager", "sql : " + sql);
            c = db.rawQuery(sql, null);
            // The cursor is closed in finally right after this call, so the helper must read every
            // row it needs before returning.
            ret = selectChatMsgDarForCursor(c);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectAllDataForEmotionInfo() is failed Exception : " + e.getMessage());
            ret = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    public List<EmotionInfoDBBean> selectAllDataForEmotionInfo(int packetId) {
        Cursor c = null;
        // Returns null when the manager is not set up or the query throws SQLException.
        List<EmotionInfoDBBean> ret = null;
        if (this.openHelper == null || db == null) {
            return ret;
        }
        Log.w("SQLiteOpenManager", "selectAllDataForEmotionCollect()  ");
        try {
            String sql = "SELECT * FROM " + this.openHelper.getChatEmotionInfo() + " WHERE packetId = " + packetId;
            Log.w("SQLiteOpenManager", "sql : " + sql);
            c = db.rawQuery(sql, null);
            ret = selectEmotionInfoForCursor(c);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectAllDataForEmotionInfo() is failed Exception : " + e.getMessage());
            ret = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    public List<EmotionInfoDBBean> selectAllDataForEmotionCollect() {
        Cursor c = null;
        // Returns null when the manager is not set up or the query throws SQLException.
        List<EmotionInfoDBBean> ret = null;
        if (this.openHelper == null || db == null) {
            return ret;
        }
        Log.w("SQLiteOpenManager", "selectAllDataForEmotionCollect()  ");
        try {
            String sql = "SELECT * FROM " + this.openHelper.getChatEmotionCollect();
            Log.w("SQLiteOpenManager", "sql : " + sql);
            c = db.rawQuery(sql, null);
            ret = selectEmotionCollectForCursor(c);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectAllDataForEmotionCollect() is failed Exception : " + e.getMessage());
            ret = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    public List<FriendAvatarInfoDBBean> selectAllDataForFriendAvatarInfo() {
        Cursor c = null;
        // Returns null when the manager is not set up or the query throws SQLException.
        List<FriendAvatarInfoDBBean> ret = null;
        if (this.openHelper == null || db == null) {
            return ret;
        }
        Log.w("SQLiteOpenManager", "selectAllDataForFriendAvatarInfo()  ");
        try {
            String sql = "SELECT * FROM " + this.openHelper.getFriendAvatarInfoTableName() + ";";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            c = db.rawQuery(sql, null);
            ret = selectFriendAvatarInfoDataForCursor(c);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectAllDataForFriendAvatarInfo() is failed Exception : " + e.getMessage());
            ret = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    // ChatBgDB全部查询
    public List<ChatBgDBBean> selectAllDataForChatBg() {
        Cursor c = null;
        // Returns null when the manager is not set up or the query throws SQLException.
        List<ChatBgDBBean> ret = null;
        if (this.openHelper == null || db == null) {
            return ret;
        }
        Log.w("SQLiteOpenManager", "selectAllDataForChatBg()  ");
        try {
            String sql = "SELECT * FROM " + this.openHelper.getChatBgTableName() + ";";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            c = db.rawQuery(sql, null);
            ret = selectChatBgDataForCursor(c);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectAllDataForChatBg() is failed Exception : " + e.getMessage());
            ret = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    public List<GroupMemberInfoDbBean> selectAllDataForToGroupMemberInfo(int gid) {
        Cursor c = null;
        // Returns null when the manager is not set up or the query throws SQLException.
        List<GroupMemberInfoDbBean> ret = null;
        if (this.openHelper == null || db == null) {
            return ret;
        }
        Log.w("SQLiteOpenManager", "selectAllDataForChatBg()  ");
        try {
            String sql = "SELECT * FROM " + this.openHelper.getGroupMemberInfoTableName() + " WHERE gid = " + gid
                    + " ORDER BY sort ASC;";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            c = db.rawQuery(sql, null);
            ret = selectGroupMemberInfoDataForCursor(c);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectAllDataForChatBg() is failed Exception : " + e.getMessage());
            ret = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

}
