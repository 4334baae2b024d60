package com.brasano.sqlitedatabuffer;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.brasano.sqlitedatabuffer.bean.SingleChatListDBBean;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import java.util.List;

import unnamed.EffectiveFlag;
import unnamed.MessageType;
import unnamed.ReadFlag;
import unnamed.SenderType;

/**
 * Runs the SQL for the message, chat-list, collect, avatar and friend-request tables through the
 * public db and openHelper fields. While either field is null, every method returns its failure
 * value (-1, null or false). SQLException is logged and swallowed, never rethrown.
 */
public class SQLiteOpenManager {

    public SQLiteDatabase db = null;
    public CBYSQLiteOpenHelper openHelper = null;

    /**
     * 根据 uid 查询对应的最新一条消息对应的id
     */
    public int selectRowIdForNewMessageByUid(int uid){
        if (this.openHelper == null || this.db == null){
            return -1;
        }
        Log.w("SQLiteOpenManager", "selectRowIdForNewMessageByUid() friendUid = " + uid);
        int rowId = -1;
        Cursor cursor = null;
        try{
            String sql = "SELECT * FROM " + this.openHelper.getMessageTableName()
                    + " WHERE friendUid = " + uid + " AND gid = 0 ORDER BY id DESC LIMIT 1;";
            Log.w("SQLiteOpenManager","sql : " + sql);
            cursor = db.rawQuery(sql,null);
            // The cursor is read into the list here, before the finally block closes it.
            List<MessageDBBean> list = selectMessageDataForCursor(cursor);
            if (list != null && list.size() > 0){
                rowId = list.get(0).getId();
            }
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","selectRowIdForNewMessageByUid() is failed Exception : " + e.getMessage());
        }finally {
            if (cursor != null) cursor.close();
        }
        // -1 covers three cases: no open database, no matching row, or a failed query.
        return rowId;
    }

    /**
     * 根据 uid 查询出对应的文本消息列表
     */
    public List<MessageDBBean> selectTextDataForMessageByUid(int uid){
        if (this.openHelper == null || this.db == null){
            return null;
        }
        Log.w("SQLiteOpenManager", "selectTextDataForMessageByUid() gid = " + uid);
        List<MessageDBBean> list = null;
        Cursor cursor = null;
        try{
            String sql = "SELECT * FROM " + this.openHelper.getMessageTableName()
                    + " WHERE friendUid = " + uid + " AND gid = 0 AND effective = " + EffectiveFlag.yes.getValue() + " AND type = " + MessageType.text.getValue() + " ORDER BY id ;";
            cursor = db.rawQuery(sql,null);
            list = selectMessageDataForCursor(cursor);
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","selectTextDataForMessageByUid() is failed Exception : " + e.getMessage());
        }finally {
            if (cursor != null) cursor.close();
        }
        // Null means either no open database or a failed query. Otherwise the result is whatever
        // selectMessageDataForCursor builds from the cursor.
        return list;
    }

    /**
     * 根据 uid 查询出内容模糊匹配的文本消息列表
     */
    public List<MessageDBBean> selectVagueDataForMessageByUid(int uid,String vagueStr){
        if (this.openHelper == null || this.db == null){
            return null;
        }
        Log.w("SQLiteOpenManager", "selectVagueDataForMessageByUid() uid = " + uid);
        List<MessageDBBean> list = null;
        Cursor cursor = null;
        try{
            String sql = "SELECT * FROM " + this.openHelper.getMessageTableName()
                    + " WHERE friendUid = " + uid + " AND gid = 0 AND effective = " + EffectiveFlag.yes.getValue() + " AND type = " + MessageType.text.getValue() + " AND msg LIKE ? ORDER BY id ;";
            // The search text is bound and wrapped in %, so it matches anywhere in msg, and quotes
            // in it cannot break the statement. A null vagueStr becomes the literal text "null"
            // through string concatenation.
            cursor = db.rawQuery(sql,new String[]{ "%" + vagueStr + "%" });
            list = selectMessageDataForCursor(cursor);
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","selectVagueDataForMessageByUid() is failed Exception : " + e.getMessage());
        }finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * 根据 gid 查询出对应的文本消息列表
     */
    public List<MessageDBBean> selectTextDataForMessageByGid(int gid){
        if (this.openHelper == null || this.db == null){
            return null;
        }
        Log.w("SQLiteOpenManager", "selectFileDataForMessageByGid() gid = " + gid);
        List<MessageDBBean> list = null;
        Cursor cursor = null;
        try{
            String sql = "SELECT * FROM " + this.openHelper.getMessageTableName()
                    + " WHERE gid = " + gid + " AND effective = " + EffectiveFlag.yes.getValue() + " AND type = " + MessageType.text.getValue() + " ORDER BY id ;";
            cursor = db.rawQuery(sql,null);
            list = selectMessageDataForCursor(cursor);
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","selectFileDataForMessageByGid() is failed Exception : " + e.getMessage());
        }finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * 根据 gid 查询出内容模糊匹配的文本消息列表
     */
    public List<MessageDBBean> selectVagueDataForMessageByGid(int gid,String vagueStr){
        if (this.openHelper == null || this.db == null){
            return null;
        }
        Log.w("SQLiteOpenManager", "selectVagueDataForMessageByGid() gid = " + gid);
        List<MessageDBBean> list = null;
        Cursor cursor = null;
        try{
            String sql = "SELECT * FROM " + this.openHelper.getMessageTableName()
                    + " WHERE gid = " + gid + " AND effective = " + EffectiveFlag.yes.getValue() + " AND type = " + MessageType.text.getValue() + " AND msg LIKE ? ORDER BY id ;";
            // The text is bound and wrapped in %, so it matches anywhere in msg. A null vagueStr
            // is searched as the text "null".
            cursor = db.rawQuery(sql,new String[]{ "%" + vagueStr + "%" });
            list = selectMessageDataForCursor(cursor);
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","selectVagueDataForMessageByGid() is failed Exception : " + e.getMessage());
        }finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * 将与此好友单聊中 isOtherRead 为未读的消息设置为已读
     */
    public boolean updateAllFriendMessageIsOtherRead(int friendUid){
        if (openHelper == null || db == null){
            return false;
        }
        try{
            Log.w("SQLiteOpenManager","updateAllFriendMessageIsOtherRead() start friendUid : " + friendUid);
            // Only rows still marked notRead are touched. execSQL reports no row count, so true is
            // returned even when nothing matched.
            String sql = "UPDATE " + this.openHelper.getMessageTableName() + " SET isOtherRead = " + ReadFlag.read.getValue()
                    + " WHERE friendUid = " + friendUid + " AND gid = 0"
                    + " AND isOtherRead = " + ReadFlag.notRead.getValue() + ";";
            db.execSQL(sql);
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateAllFriendMessageIsOtherRead() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * 将所有未读消息设置为已读
     */
    public boolean updateAllFriendMessageIsRead(){
        if (openHelper == null || db == null){
            return false;
        }
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("isRead", ReadFlag.read.getValue());
            String whereClause = " isRead = ?";
            String[] whereArgs = new String[] { String.valueOf(ReadFlag.notRead.getValue()) };
            // Every notRead message in the table is marked read, across all chats. The row count
            // returned by update is ignored.
            db.update(openHelper.getMessageTableName(), contentValues, whereClause, whereArgs);
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateAllFriendMessageIsRead() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * 设置与此好友单聊中所有消息的发送状态
     */
    public boolean updateAllFriendMessageIsReadStatusSuccess(int friendUid , int status){
        if (openHelper == null || db == null){
            return false;
        }
        try{
            Log.w("SQLiteOpenManager","updateAllFriendMessageIsReadStatusSuccess() start friendUid : " + friendUid);
            // Every message in this single chat gets the status, whatever its sender. The group
            // variant limits the update to messages sent by the friend. The status value is
            // written without any check.
            String sql = "UPDATE " + this.openHelper.getMessageTableName() + " SET status = " + status
                    + " WHERE friendUid = " + friendUid + " AND gid = 0;";
            Log.w("SQLiteOpenManager","sql = " + sql);
            db.execSQL(sql);
            Log.w("SQLiteOpenManager","updateAllFriendMessageIsReadStatusSuccess() end friendUid : " + friendUid);
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateAllFriendMessageIsReadStatusSuccess() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * 设置群中好友发送的未读消息为已读
     */
    public boolean updateAllGroupMessageIsRead(int gid){
        if (openHelper == null || db == null){
            return false;
        }
        try{
            Log.w("SQLiteOpenManager","updateAllGroupMessageIsRead() gid : " + gid);
            // Limited to messages sent by friends, so the user's own messages in the group keep
            // their isRead value.
            String sql = "UPDATE " + this.openHelper.getMessageTableName() + " SET isRead = " + ReadFlag.read.getValue()
                    + " WHERE isSend = " + SenderType.friend.getValue() + " AND gid = " + gid
                    + " AND isRead = " + ReadFlag.notRead.getValue();
            db.execSQL(sql);
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateAllGroupMessageIsRead() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * 设置群中好友发送的消息的状态
     */
    public boolean updateAllGroupMessageIsReadStatusSuccess(int gid , int status){
        if (openHelper == null || db == null){
            return false;
        }
        try{
            Log.w("SQLiteOpenManager","updateAllGroupMessageIsReadStatusSuccess() gid : " + gid);
            // Only friend-sent messages in the group receive the status.
            String sql = "UPDATE " + this.openHelper.getMessageTableName() + " SET status = " + status
                    + " WHERE isSend = " + SenderType.friend.getValue() + " AND gid = " + gid + ";";
            Log.w("SQLiteOpenManager","sql = " + sql);
            db.execSQL(sql);
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateAllGroupMessageIsReadStatusSuccess() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * update 到新的朋友请求表中 ( 根据 uid )
     */
    public boolean updateAcceptDataToNewFriendRequest(int uid, int accept){
        if (openHelper == null || db == null){
            return false;
        }
        Log.w("SQLiteOpenManager", "updateAcceptDataToNewFriendRequest() uid = " + uid);
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("accept", accept);
            String whereClause = " uid = ?";
            String[] whereArgs = new String[] { String.valueOf(uid) };
            // Every request row with this uid is updated. true also comes back when no row
            // matched.
            db.update(openHelper.getNewFriendRequestTableName(), contentValues, whereClause, whereArgs);
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateAcceptDataToNewFriendRequest() is failed Exception : " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 根据 uid 更新 singleChatList 表中的单聊记录
     */
    public boolean updateDataToSingleChatListByUid(SingleChatListDBBean singleChatListDBBean){
        if (openHelper == null || db == null){
            return false;
        }
        // The bean must not be null: this log line reads it outside the try, so a null bean throws
        // instead of returning false.
        Log.w("SQLiteOpenManager", "updateDataToSingleChatListByUid() uid = " + singleChatListDBBean.getUid());
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("msgId", singleChatListDBBean.getMsgId());
            contentValues.put("msg", singleChatListDBBean.getMsg());
            String talker = singleChatListDBBean.getTalker();
            // A null or empty talker is not put into the values, so the row keeps its current
            // talker.
            if (!TextUtils.isEmpty(talker)){
                contentValues.put("talker", talker);
            }
            contentValues.put("type", singleChatListDBBean.getType());
            contentValues.put("status", singleChatListDBBean.getStatus());
            contentValues.put("time", singleChatListDBBean.getTime());
            contentValues.put("messageType", singleChatListDBBean.getMessageType());
            contentValues.put("key", singleChatListDBBean.getKey());
            contentValues.put("accept", singleChatListDBBean.getAccept());
            contentValues.put("read", singleChatListDBBean.getRead());
            // uid is used only as the key and is not written; gid = 0 limits the update to the
            // single-chat row.
            String whereClause = " uid = ? AND gid = 0";
            String[] whereArgs = new String[] { "" + singleChatListDBBean.getUid() };
            db.update(openHelper.getSingleChatTableName(), contentValues, whereClause, whereArgs);
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateDataToSingleChatListByUid() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * 根据 uid 更新 singleChatList 中的 messageType 和 accept
     */
    public boolean updateDataToSingleChatListAcceptByUid(int uid , int messageType , int accept){
        if (openHelper == null || db == null){
            return false;
        }
        Log.w("SQLiteOpenManager", "updateDataToSingleChatListAcceptByUid() uid = " + uid);
        try{
            String sql = "UPDATE " + this.openHelper.getSingleChatTableName()
                    + " set messageType = " + messageType + " , accept = " + accept + " WHERE uid = " + uid + " AND gid = 0;";
            Log.w("SQLiteOpenManager", " sql =  " + sql);
            db.execSQL(sql);
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateDataToSingleChatListAcceptByUid() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * 根据 msgId 和 uid 更新 collect 中的本地路径
     */
    public boolean updateCollectContentByMsgId(String msgId , String localPath , int gid){
        if (openHelper == null || db == null){
            return false;
        }
        Log.w("SQLiteOpenManager", "updateCollectContentByMsgId() localPath = " + localPath + "," + "msgId" + msgId);
        try{
            String sql = "UPDATE " + this.openHelper.getCollectListTableName()
                    + " set path = ? WHERE msgId = ? AND uid = " + gid + ";";
            Log.w("SQLiteOpenManager", " sql =  " + sql);
            // The bind order must follow the placeholders: path first, msgId second.
            db.execSQL(sql, new Object[]{ localPath, msgId });
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateCollectContentByMsgId() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * 根据 msgId 更新 collect 中的本地路径
     */
    public boolean updateCollectLocalPathByMsgId(String msgId , String localPath){
        if (openHelper == null || db == null){
            return false;
        }
        Log.w("SQLiteOpenManager", "updateCollectLocalPathByMsgId() LocalPath = " + localPath + "," + "msgId" + msgId);
        try{
            String sql = "UPDATE " + this.openHelper.getCollectListTableName()
                    + " set path = ? WHERE msgId = ? ;";
            Log.w("SQLiteOpenManager", " sql =  " + sql);
            db.execSQL(sql, new Object[]{ localPath, msgId });
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateCollectLocalPathByMsgId() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * 根据 gid 更新好友头像信息的 url ( lastModified 不为空时一并更新 )
     */
    public boolean updateFriendAvatarInfoByGid(int gid, String url, String lastModified){
        if (openHelper == null || db == null){
            return false;
        }
        try{
            String sql;
            Object[] bindArgs;
            // Two statements are built so that an empty or null lastModified keeps the stored
            // value instead of overwriting it. Each bindArgs array must match its statement's
            // placeholder count: two for the first, one for the second.
            if (!TextUtils.isEmpty(lastModified)){
                sql = "UPDATE " + this.openHelper.getFriendAvatarInfoTableName()
                        + " SET url = ?,lastModified = ? WHERE gid = " + gid + ";";
                bindArgs = new Object[]{ url, lastModified };
            }else {
                sql = "UPDATE " + this.openHelper.getFriendAvatarInfoTableName()
                        + " SET url = ? WHERE gid = " + gid + ";";
                bindArgs = new Object[]{ url };
            }
            db.execSQL(sql, bindArgs);
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateFriendAvatarInfoByGid() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * 根据 uid 更新好友头像信息的 url ( lastModified 不为空时一并更新 )
     */
    public boolean updateFriendAvatarInfoByUid(int uid, String url, String lastModified){
        if (openHelper == null || db == null){
            return false;
        }
        try{
            String sql;
            Object[] bindArgs;
            // An empty lastModified leaves the stored value in place; only url is written. Keep
            // each bindArgs length equal to its placeholder count.
            if (!TextUtils.isEmpty(lastModified)){
                sql = "UPDATE " + this.openHelper.getFriendAvatarInfoTableName()
                        + " SET url = ?,lastModified = ? WHERE uid = " + uid + ";";
                bindArgs = new Object[]{ url, lastModified };
            }else {
                sql = "UPDATE " + this.openHelper.getFriendAvatarInfoTableName()
                        + " SET url = ? WHERE uid = " + uid + ";";
                bindArgs = new Object[]{ url };
            }
            db.execSQL(sql, bindArgs);
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateFriendAvatarInfoByUid() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    public boolean updateMessageSetIsMsgDarByMsgIdList(List<String> idList , int isMsgDarSend){
        if (openHelper == null || db == null){
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageSetIsMsgDarByMsgIdList() start ------ idList = " + idList.size());
        try{
            // Each msgId runs as its own statement with no surrounding transaction. If one throws,
            // the rows already updated stay changed while the method returns false. An empty list
            // runs nothing and returns true. A null list throws from the log line above, outside
            // the try.
            for (int i = 0;i < idList.size();i++){
                String msgId = idList.get(i);
                String sql = "UPDATE " + this.openHelper.getMessageTableName()
                        + " SET isMsgDarSend = " + isMsgDarSend + " WHERE msgId = ?;";
                db.execSQL(sql, new Object[]{ msgId });
            }
            Log.w("SQLiteOpenManager", "updateMessageSetIsMsgDarByMsgIdList() success  ");
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateMessageSetIsMsgDarByMsgIdList() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * 根据 gid 更新 singleChatList 中的 草稿内容
     */
    public boolean updateDraftDataToSingleChatListByGid(int gid ,int uid,String remarks,
                                                               long time,int status,int messageType){
        if (openHelper == null || db == null){
            return false;
        }
        Log.w("SQLiteOpenManager", "updateDraftDataToSingleChatListByGid() gid = " + gid);
        try{
            ContentValues contentValues = new ContentValues();
            // A negative uid, such as -1, means "keep the stored uid", because the column is then
            // left out of the update.
            if (uid > -1){
                contentValues.put("uid", uid);
            }
            // remarks, status and messageType are always written, even when remarks is null. read
            // is not written by this variant.
            contentValues.put("remarks", remarks);
            contentValues.put("status", status);
            contentValues.put("messageType", messageType);
            // Only a 10-digit value is read as seconds and multiplied, e.g. 1234567890 becomes
            // 1234567890000. A 13-digit millisecond value passes unchanged, and so does any other
            // length. A time of zero or less leaves the stored time column untouched.
            if (time > 0){
                // 10 位的秒级时间戳转换为毫秒
                int length = String.valueOf(time).length();
                if (length == 10){
                    time *= 1000;
                }
                contentValues.put("time", time);
            }
            String whereClause = " gid = ?";
            String[] whereArgs = new String[] { "" + gid };
            db.update(openHelper.getSingleChatTableName(), contentValues, whereClause, whereArgs);
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateDraftDataToSingleChatListByGid() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * 根据 uid 更新 singleChatList 中的 草稿内容
     */
    public boolean updateDraftDataToSingleChatListByUid(int uid ,String remarks,
                                                        long time,int status,int messageType,int read){
        if (openHelper == null || db == null){
            return false;
        }
        Log.w("SQLiteOpenManager", "updateDraftDataToSingleChatListByUid() uid = " + uid);
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("remarks", remarks);
            contentValues.put("status", status);
            contentValues.put("messageType", messageType);
            contentValues.put("read", read);
            // Same rule as the gid variant: a positive 10-digit time is scaled from seconds to
            // milliseconds, other lengths are stored as given, and a non-positive time keeps the
            // existing value.
            if (time > 0){
                // 10 位的秒级时间戳转换为毫秒
                int length = String.valueOf(time).length();
                if (length == 10){
                    time *= 1000;
                }
                contentValues.put("time", time);
            }
            // The gid = 0 condition keeps the update away from group rows that share the same uid.
            String whereClause = " uid = ? AND gid = 0";
            String[] whereArgs = new String[] { "" + uid };
            db.update(openHelper.getSingleChatTableName(), contentValues, whereClause, whereArgs);
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateDraftDataToSingleChatListByUid() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * 根据 gid 更新 singleChatList 中的会话记录
     */
    public boolean updateDataToSingleChatListByGid(SingleChatListDBBean singleChatListDBBean){
        if (openHelper == null || db == null){
            return false;
        }
        Log.w("SQLiteOpenManager", "updateDataToSingleChatListByGid() gid = " + singleChatListDBBean.getGid());
        try{
            ContentValues contentValues = new ContentValues();
            // The bean's uid is written over the stored uid on the row matched by gid.
            contentValues.put("uid", singleChatListDBBean.getUid());
            contentValues.put("msgId", singleChatListDBBean.getMsgId());
            contentValues.put("msg", singleChatListDBBean.getMsg());
            String talker = singleChatListDBBean.getTalker();
            // A null or empty talker leaves the stored talker as it is.
            if (!TextUtils.isEmpty(talker)){
                contentValues.put("talker", talker);
            }
            contentValues.put("type", singleChatListDBBean.getType());
            contentValues.put("status", singleChatListDBBean.getStatus());
            contentValues.put("time", singleChatListDBBean.getTime());
            contentValues.put("messageType", singleChatListDBBean.getMessageType());
            contentValues.put("key", singleChatListDBBean.getKey());
            contentValues.put("accept", singleChatListDBBean.getAccept());
            contentValues.put("read", singleChatListDBBean.getRead());
            // Only gid filters the rows here. A bean whose gid is 0 would therefore match every
            // row that the uid-based methods treat as a single chat.
            String whereClause = " gid = ? ";
            String[] whereArgs = new String[] { "" + singleChatListDBBean.getGid() };
            db.update(openHelper.getSingleChatTableName(), contentValues, whereClause, whereArgs);
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateDataToSingleChatListByGid() is failed Exception : " + e.getMessage());
        }
        return false;
    }
}
