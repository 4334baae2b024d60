package com.brasano.sqlitedatabuffer;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import java.util.List;
import unnamed.EffectiveFlag;
import unnamed.ReadFlag;

/**
 * Holds the open database and its helper. Both public fields must be set before use. Every method
 * returns false, or 0 for the count, when either is null, and it does not touch the database in
 * that case. Failures show only as a logged SQLException and a false return. Rows with gid = 0 are
 * single chats, and group rows are matched by gid.
 */
public class SQLiteOpenManager {
    public SQLiteDatabase db;
    public CBYSQLiteOpenHelper openHelper;

    // 设置消息他人是否已读。
    public boolean updateMessageSetIsOtherReadByMsgIdList(List<String> idList, int isOtherRead) {
        if (openHelper == null || db == null) {
            return false;
        }
        // idList must not be null because its size is read for the log first. An empty list runs
        // no statement and returns true.
        Log.w("SQLiteOpenManager", "updateMessageSetIsOtherReadByMsgIdList() idList = " + idList.size());
        boolean type = true;
        try {
            // There is no transaction here, so each statement is applied on its own. If one fails,
            // the earlier ids stay updated, the remaining ids are skipped, and false is returned.
            for (int i = 0; i < idList.size(); i++) {
                String msgId = idList.get(i);
                // isOtherRead is placed into the SQL text as a number, and only msgId is bound.
                String sql = "UPDATE " + openHelper.getMessageTableName() + " SET isOtherRead = " +
                        isOtherRead + " WHERE msgId = ?;";
                db.execSQL(sql, new Object[]{msgId});
            }
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMessageSetIsOtherReadByMsgIdList() is failed Exception : " +
                    e.getMessage());
            type = false;
        }
        return type;
    }

    /**
     * 修改聊天消息的读取状态和消息状态
     *
     * @param idList 消息 id 列表
     */
    public boolean updateMessageSetIsReadAndStatusByMsgIdList(List<String> idList, int isRead, int status) {
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageSetIsReadByMsgIdList() start ------ idList = " + idList.size());
        boolean type = true;
        try {
            // All ids are updated in one transaction. endTransaction in finally commits only if
            // setTransactionSuccessful was reached, so a failure on any id rolls back the earlier
            // ones and none of them change.
            db.beginTransaction();
            for (int i = 0; i < idList.size(); i++) {
                String msgId = idList.get(i);
                String sql = "UPDATE " + openHelper.getMessageTableName() + " SET isRead = " +
                        isRead + " , status = " + status + " WHERE msgId = ?;";
                db.execSQL(sql, new Object[]{msgId});
            }
            db.setTransactionSuccessful();
            Log.w("SQLiteOpenManager", "updateMessageSetIsReadByMsgIdList() Success  ");
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMessageSetIsReadByMsgIdList() is failed Exception : " +
                    e.getMessage());
            type = false;
        } finally {
            db.endTransaction();
        }
        return type;
    }

    /**
     * 修改聊天消息的读取状态
     *
     * @param idList 消息 id 列表
     */
    public boolean updateMessageSetIsReadByMsgIdList(List<String> idList, int isRead) {
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageSetIsReadByMsgIdList() start ------ idList = " + idList.size());
        boolean type = true;
        try {
            // Each id is applied separately. A failure part way through keeps the earlier rows
            // changed and stops the loop.
            for (int i = 0; i < idList.size(); i++) {
                String msgId = idList.get(i);
                String sql = "UPDATE " + openHelper.getMessageTableName() + " SET isRead = " +
                        isRead + " WHERE msgId = ?;";
                db.execSQL(sql, new Object[]{msgId});
            }
            Log.w("SQLiteOpenManager", "updateMessageSetIsReadByMsgIdList() Success  ");
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMessageSetIsReadByMsgIdList() is failed Exception : " +
                    e.getMessage());
            type = false;
        }
        return type;
    }

    // 设置语音消息是否已读
    public boolean updateMessageSetIsVoiceReadByMsgIdList(String msgId, int isVoiceRead) {
        if (openHelper == null || db == null) {
            return false;
        }
        boolean type = true;
        try {
            String sql = "UPDATE " + openHelper.getMessageTableName() + " SET isVoiceRead = " +
                    isVoiceRead + " WHERE msgId = ?;";
            db.execSQL(sql, new Object[]{msgId});

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMessageSetIsVoiceReadByMsgIdList() is failed Exception : " +
                    e.getMessage());
            type = false;
        }
        return type;
    }

    // 修改消息内容。
    public boolean updateMessageSetMsgByMsgId(String msgId, String msg) {
        if (openHelper == null || db == null) {
            return false;
        }

        Log.w("SQLiteOpenManager", "updateMessageSetMsgByMsgId() msg = " + msg);

        boolean type = true;
        try {
            // msg and msgId are both bound, so their text is never part of the SQL itself.
            String sql = "UPDATE " + openHelper.getMessageTableName() + " SET msg = ? WHERE msgId = ?;";
            db.execSQL(sql, new Object[]{msg, msgId});

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMessageSetMsgByMsgId() is failed Exception : " + e.getMessage());
            type = false;
        }
        return type;
    }

    // 修改消息的文件路径。
    public boolean updateMessageSetPathByMsgId(String msgId, String path) {
        if (openHelper == null || db == null) {
            return false;
        }

        Log.w("SQLiteOpenManager", "updateMessageSetPathByMsgId() path = " + path);

        boolean type = true;
        try {
            String sql = "UPDATE " + openHelper.getMessageTableName() + " SET path = ? WHERE msgId = ?;";
            db.execSQL(sql, new Object[]{path, msgId});
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMessageSetPathByMsgId() is failed Exception : " + e.getMessage());
            type = false;
        }
        return type;
    }

    // 修改消息的状态和 type；有路径时一起修改路径、文件的宽和高以及文件类型。
    public synchronized boolean updateMessageSetStatusAndTypeByMsgId(int status, String msgId,
                                                                     String path, int type,
                                                                     int width, int height,
                                                                     String fileType) {
        // This method and updateMessageSetStatusByMsgId are synchronized on the same instance, so
        // they never interleave with each other. The other methods here are not synchronized.
        if (openHelper == null || db == null) {
            return false;
        }
        // A null or empty msgId returns false before any SQL runs.
        if (msgId == null || msgId.isEmpty()) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageSetStatusByMsgId() msgId = " + msgId);
        boolean types = true;
        try {
            String sql;
            Object[] bindArgs;
            // With a path, width, height and fileType are written along with it. With a null or
            // empty path, only status and type change, and the stored path and file details are
            // kept.
            if (path != null && !path.isEmpty()) {

                sql = "UPDATE " + openHelper.getMessageTableName() + " SET status = " +
                        status + ", path = ?, type = " + type + " , width = " +
                        width + ", height = " + height + " , fileType = ? WHERE msgId = ?;";
                bindArgs = new Object[]{path, fileType, msgId};

            } else {
                sql = "UPDATE " + openHelper.getMessageTableName() + " SET status = " +
                        status + ", type = " + type + " WHERE msgId = ?;";
                bindArgs = new Object[]{msgId};
            }

            db.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMessageSetStatusByMsgId() is failed Exception : " + e.getMessage());
            types = false;
        }
        return types;
    }

    // 修改消息的状态，有路径时一起修改路径。
    public synchronized boolean updateMessageSetStatusByMsgId(int status, String msgId, String path) {
        if (openHelper == null || db == null) {
            return false;
        }
        if (msgId == null || msgId.isEmpty()) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageSetStatusByMsgId() msgId = " + msgId);
        boolean type = true;
        try {
            String sql;
            Object[] bindArgs;
            // A null or empty path leaves the stored path as it is, and only status changes.
            if (path != null && !path.isEmpty()) {
                sql = "UPDATE " + openHelper.getMessageTableName() + " SET status = " +
                        status + ", path = ? WHERE msgId = ?;";
                bindArgs = new Object[]{path, msgId};
            } else {
                sql = "UPDATE " + openHelper.getMessageTableName() + " SET status = " +
                        status + " WHERE msgId = ?;";
                bindArgs = new Object[]{msgId};
            }
            db.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMessageSetStatusByMsgId() is failed Exception : " + e.getMessage());
            type = false;
        }
        return type;
    }

    /**
     * 更新文件信息
     */
    public boolean updateMessageTableSetFileInfoByMsgId(String msgId,
                                                        String fileType, long fileSize) {
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageTableSetFileInfoByMsgId() msgId = " + msgId +
                ",fileType = " + fileType);
        boolean type = true;
        try {
            String sql;
            // A fileSize of zero or less leaves the stored fileSize untouched, and only fileType
            // is written.
            if (fileSize > 0) {
                sql = "UPDATE " + openHelper.getMessageTableName() + " SET fileType = " +
                        "?, fileSize = " + fileSize + " WHERE msgId = ?;";
            } else {
                sql = "UPDATE " + openHelper.getMessageTableName() + " SET fileType = " +
                        "? WHERE msgId = ?;";
            }
            db.execSQL(sql, new Object[]{fileType, msgId});

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMessageTableSetFileInfoByMsgId() is failed " +
                    "Exception : " + e.getMessage());
            type = false;
        }
        return type;
    }

    /**
     * 更新备注
     */
    public boolean updateMessageTableSetRemarksByMsgId(String msgId,
                                                       String remarks) {
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageTableSetRemarksByMsgId() msgId = " + msgId +
                ",remarks" + remarks);
        boolean type = true;
        try {
            String sql = "UPDATE " + openHelper.getMessageTableName() + " SET remarks = " +
                    "? WHERE msgId = ?;";

            db.execSQL(sql, new Object[]{remarks, msgId});

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMessageTableSetRemarksByMsgId() is failed " +
                    "Exception : " + e.getMessage());
            type = false;
        }
        return type;
    }

    /**
     * 更新回复信息
     */
    public boolean updateMessageTableSetReplyByMsgId(String msgId, int reply, String replyObj) {
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageTableSetReplyByMsgId() msgId = " + msgId +
                ",replyObj" + replyObj);
        boolean type = true;
        try {
            // reply is written into the SQL text as a number, while replyObj and msgId are bound
            // as arguments.
            String sql = "UPDATE " + openHelper.getMessageTableName() + " SET " +
                    "replyObj = ?" +
                    ", reply = " + reply +
                    " WHERE msgId = ?;";

            db.execSQL(sql, new Object[]{replyObj, msgId});

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMessageTableSetReplyByMsgId() is failed " +
                    "Exception : " + e.getMessage());
            type = false;
        }
        return type;
    }


    // 将 rowId 之后的消息标记为无效。「群聊」
    public boolean updateMoreThanRowIdForMessageByGid(int gid, int rowId) {
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "deleteMoreThanRowIdForMessageByGid() rowId = " + rowId);
        boolean type = true;
        try {
            // Only rows with id strictly greater than rowId are flagged as not effective. The row
            // equal to rowId stays, and no row is removed.
            String sql = "UPDATE " + openHelper.getMessageTableName() + " SET effective = " +
                    EffectiveFlag.no.getValue() + " WHERE id > " + rowId + " AND gid = "
                    + gid + " ;";
            db.execSQL(sql);

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "deleteMoreThanRowIdForMessageByGid() is failed " +
                    "Exception : " + e.getMessage());
            type = false;
        }
        return type;
    }

    // 将 rowId 之后的消息标记为无效。「单聊」
    public boolean updateMoreThanRowIdForMessageByUid(int friendUid, int rowId) {

        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "deleteMoreThanRowIdForMessageByUid() rowId = " + rowId);
        boolean type = true;
        try {
            // The same strict id > rowId rule applies. gid = 0 keeps group rows that share this
            // friendUid out of the update.
            String sql = "UPDATE " + openHelper.getMessageTableName() + " SET effective = " +
                    EffectiveFlag.no.getValue() + " WHERE id > " + rowId + " AND friendUid = "
                    + friendUid + " AND gid = 0;";
            db.execSQL(sql);

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "deleteMoreThanRowIdForMessageByUid() is failed " +
                    "Exception : " + e.getMessage());
            type = false;
        }
        return type;
    }

    /**
     * 修改单聊列表(群聊)消息内容，不比较原有时间
     */
    public boolean updateMsgDataNotTimeToSingleChatListByGid(int gid, int uid, String msg,
                                                             String talker, int type,
                                                             int messageType, int status, long time, String msgId) {
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMsgDataToSingleChatListByGid() " +
                "gid = " + gid);
        boolean types = true;
        try {
            ContentValues cv = new ContentValues();
            cv.put("uid", uid);
            cv.put("msg", msg);

            // An empty or null talker keeps the stored talker instead of clearing it.
            if (!TextUtils.isEmpty(talker)) {
                cv.put("talker", talker);
            }

            cv.put("status", status);
            cv.put("type", type);
            // 10 位的秒级时间戳转为毫秒
            cv.put("time", (String.valueOf(time).length() == 10 ? time * 1000 : time));
            cv.put("messageType", messageType);
            // Group entries are always marked read here. The single-chat variants take the read
            // value from the caller.
            cv.put("read", ReadFlag.read.getValue());
            cv.put("msgId", msgId);

            String where = " gid = ?";
            // The number of updated rows is not checked, so true is returned even when no entry
            // has this gid.
            db.update(openHelper.getSingleChatTableName(), cv, where,
                    new String[]{String.valueOf(gid)});

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMsgDataToSingleChatListByGid() is failed Exception : " + e.getMessage());
            types = false;
        }
        return types;
    }

    /**
     * 修改单聊列表(单聊)消息内容，不比较原有时间
     */
    public boolean updateMsgDataNotTimeToSingleChatListByUid(int uid, String msg,
                                                             int type, int messageType,
                                                             int status, long time, int read, String msgId) {
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMsgDataToSingleChatListByUid() " +
                "uid = " + uid);
        boolean types = true;
        try {
            ContentValues cv = new ContentValues();
            cv.put("msg", msg);
            cv.put("status", status);
            cv.put("type", type);
            // A 10-digit timeNew in seconds is stored as milliseconds, for example 1234567890
            // becomes 1234567890000.
            cv.put("time", (String.valueOf(time).length() == 10 ? time * 1000 : time));
            cv.put("messageType", messageType);
            cv.put("read", read);
            cv.put("msgId", msgId);

            // gid = 0 limits the match to the single-chat entry for this uid, so a group entry
            // with the same uid is not changed.
            String where = " uid = ? AND gid = 0";
            db.update(openHelper.getSingleChatTableName(), cv,
                    where, new String[]{String.valueOf(uid)});

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMsgDataToSingleChatListByUid() is failed Exception : " +
                    e.getMessage());
            types = false;
        }
        return types;
    }


    /**
     * 修改单聊列表(群聊)消息内容
     */
    public boolean updateMsgDataToSingleChatListByGid(int gid, int uid, String msg,
                                                      String talker, int type,
                                                      int messageType, int status,
                                                      long timeOld,
                                                      long timeNew, String msgId) {
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMsgDataToSingleChatListByGid() " +
                "gid = " + gid + " ; content =  " + msg);
        boolean types = true;
        try {
            ContentValues cv = new ContentValues();
            cv.put("uid", uid);
            cv.put("msg", msg);

            // An empty or null talker keeps the stored talker instead of clearing it.
            if (!TextUtils.isEmpty(talker)) {
                cv.put("talker", talker);
            }

            cv.put("status", status);
            cv.put("type", type);
            // timeNew is scaled when it has 10 digits, but timeOld below is compared exactly as
            // passed. timeOld must therefore already be in the unit stored in the time column.
            cv.put("time", (String.valueOf(timeNew).length() == 10 ? timeNew * 1000 : timeNew));
            cv.put("messageType", messageType);
            cv.put("read", ReadFlag.read.getValue());
            cv.put("msgId", msgId);

            // The entry is overwritten only when its stored time is strictly earlier than timeOld.
            // An equal or newer entry keeps its content, and the call still returns true.
            String where = " gid = ? AND time < ?";
            db.update(openHelper.getSingleChatTableName(), cv, where,
                    new String[]{String.valueOf(gid), String.valueOf(timeOld)});

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMsgDataToSingleChatListByGid() is failed Exception : " + e.getMessage());
            types = false;
        }
        return types;
    }

    /**
     * 修改单聊列表(单聊)消息内容
     */
    public boolean updateMsgDataToSingleChatListByUid(int uid, String msg,
                                                      int type, int messageType,
                                                      int status, long timeOld,
                                                      long timeNew, int read, String msgId) {
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMsgDataToSingleChatListByUid() " +
                "uid = " + uid);
        boolean types = true;
        try {
            ContentValues cv = new ContentValues();
            cv.put("msg", msg);
            cv.put("status", status);
            cv.put("type", type);
            cv.put("time", (String.valueOf(timeNew).length() == 10 ? timeNew * 1000 : timeNew));
            cv.put("messageType", messageType);
            cv.put("read", read);
            cv.put("msgId", msgId);

            // The same strict time < timeOld guard applies, restricted to the single-chat entry
            // with gid = 0. timeOld is not scaled, unlike timeNew.
            String where = " uid = ? AND gid = 0 AND time < ?";
            db.update(openHelper.getSingleChatTableName(), cv,
                    where, new String[]{String.valueOf(uid), String.valueOf(timeOld)});

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMsgDataToSingleChatListByUid() is failed Exception : " +
                    e.getMessage());
            types = false;
        }
        return types;
    }

    /**
     * 修改消息到单聊列表
     */
    public boolean updateMsgToSingleChatListByGid(int gid, String msg, int type) {
        if (openHelper == null || db == null) {
            return false;
        }

        Log.w("SQLiteOpenManager", "updateMsgToSingleChatListByGid() " + "gid = " + gid);
        boolean types = true;
        try {
            ContentValues cv = new ContentValues();
            cv.put("msg", msg);
            cv.put("type", type);
            String where = " gid = ?";
            // Every list entry with this gid gets the new msg and type. No time or read check is
            // made.
            db.update(openHelper.getSingleChatTableName(), cv, where, new String[]{gid + ""});

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMsgToSingleChatListByGid() is failed Exception : " + e.getMessage());
            types = false;
        }
        return types;
    }

    /**
     * 修改消息到单聊列表
     */
    public boolean updateMsgToSingleChatListByUid(int uid, String msg, int type) {
        if (openHelper == null || db == null) {
            return false;
        }

        Log.w("SQLiteOpenManager", "updateMsgToSingleChatListByUid() " + "uid = " + uid);

        boolean types = true;
        try {
            ContentValues cv = new ContentValues();
            cv.put("msg", msg);
            cv.put("type", type);
            // gid = 0 limits the match to the single-chat entry for this uid.
            String where = " uid = ? AND gid = 0";
            db.update(openHelper.getSingleChatTableName(), cv, where, new String[]{uid + ""});

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateMsgToSingleChatListByUid() is failed Exception : " + e.getMessage());
            types = false;
        }
        return types;
    }

    // 删除消息记录「群聊」
    public boolean deleteDataForMessageByGid(int gid, long time) {
        if (openHelper == null || db == null) {
            return false;
        }

        // A 10-digit value is taken as seconds and scaled to milliseconds, so 1234567890 becomes
        // 1234567890000. Any other length is used unchanged. The delete then removes every
        // matching row at or before that instant.
        if (String.valueOf(time).length() == 10) {
            time = time * 1000;
        }
        Log.w("SQLiteOpenManager", "deleteDataForMessageByGid() gid = " + gid);
        boolean type = true;
        try {
            // gid and time are numbers placed directly into the SQL. Any group row with this gid
            // at or before time is removed, whatever its effective flag.
            String sql = "DELETE FROM " + openHelper.getMessageTableName() + " WHERE gid = " + gid +
                    " AND time <= " + time + ";";
            db.execSQL(sql);

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "deleteDataForMessageByGid() is failed " +
                    "Exception : " + e.getMessage());
            type = false;
        }
        return type;
    }

    // 删除消息记录「单聊」
    public boolean deleteDataForMessageByUid(int friendUid, long time) {
        if (openHelper == null || db == null) {
            return false;
        }

        // The same seconds-to-milliseconds rule applies here. Only single-chat rows with gid = 0
        // are deleted, inclusive of the given time.
        if (String.valueOf(time).length() == 10) {
            time = time * 1000;
        }
        Log.w("SQLiteOpenManager", "deleteDataForMessageByUid() uid = " + friendUid);
        boolean type = true;
        try {
            String sql = "DELETE FROM " + openHelper.getMessageTableName() + " WHERE "
                    + "friendUid = " + friendUid + " AND gid = 0" +
                    " AND time <= " + time + ";";
            Log.w("SQLiteOpenManager", "deleteDataForMessageByUid() sql = " + sql);
            db.execSQL(sql);

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "deleteDataForMessageByUid() is failed " +
                    "Exception : " + e.getMessage());
            type = false;
        }

        return type;
    }

    // 修改该好友的消息为已读
    public boolean updateAllFriendMessageIsRead(int friendUid) {
        if (openHelper == null || db == null) {
            return false;
        }
        try {
            Log.w("SQLiteOpenManager", "updateAllFriendMessageIsRead() start friendUid : " + friendUid);
            // Only rows still marked notRead are matched, so rows holding any other isRead value
            // are left unchanged.
            String sql = "UPDATE " + openHelper.getMessageTableName() +
                    " SET isRead = " + ReadFlag.read.getValue() +
                    " WHERE friendUid = " + friendUid + " AND gid = 0" +
                    " AND isRead = " + ReadFlag.notRead.getValue();
            db.execSQL(sql);
            Log.w("SQLiteOpenManager", "updateAllFriendMessageIsRead() end friendUid : " + friendUid);

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "updateAllFriendMessageIsRead() is failed Exception : " + e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * 查询与该好友的单聊消息数量
     */
    public int selectCountDataForMessage(int friendUid) {
        if (openHelper == null || db == null) {
            return 0;
        }

        Log.w("SQLiteOpenManager", "selectCountDataForMessage() friendUid = " + friendUid);
        Cursor cursor = null;
        int count;
        try {
            // The count is getCount over the fetched rows. A missing database, a null cursor or a
            // query error all give 0, the same result as having no messages.
            String sql = "SELECT friendUid,gid FROM " + openHelper.getMessageTableName() +
                    " WHERE friendUid = " + friendUid + " AND gid = 0";
            Log.w("SQLiteOpenManager", "sql : " + sql);

            cursor = db.rawQuery(sql, null);

            if (cursor != null)
                count = cursor.getCount();
            else
                count = 0;

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectCountDataForMessage() is failed Exception : " + e.getMessage());
            return 0;
        } finally {
            // The cursor is closed on every path, including the early return from the catch.
            if (cursor != null)
                cursor.close();
        }
        return count;
    }


}
