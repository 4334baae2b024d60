package com.brasano.sqlitedatabuffer;

import android.util.Log;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EffectiveFlag;
import unnamed.MessageType;
import unnamed.SenderType;

/**
 * Both db and openHelper must be set before any query. While either is null, every method returns
 * its failure value: null, false or -1.
 */
public class SQLiteOpenManager {
    public SQLiteDatabase db;
    public CBYSQLiteOpenHelper openHelper;

    /**
     * Returns every effective file message from the private chat (gid = 0) with this friend,
     * oldest first because ids ascend. There is no LIMIT.
     */
    public List<MessageDBBean> selectFileDataForMessageByUid(int uid) {
        if (openHelper == null || db == null) {
            return null;
        }
        Log.w("SQLiteOpenManager", "selectFileDataForMessageByUid() uid = " + uid);
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE friendUid = " + uid +
                    " AND gid = 0 AND effective = " + EffectiveFlag.yes.getValue() + " AND msg is NOT null " +
                    "AND (type = " + MessageType.fileExcel.getValue() + " OR type = " + MessageType.fileOther.getValue() +
                    " OR type = " + MessageType.fileDoc.getValue() + " OR type = " + MessageType.fileCompress.getValue() +
                    " OR type = " + MessageType.filePpt.getValue() + " OR type = " + MessageType.filePdf.getValue() +
                    " OR type = " + MessageType.fileTxt.getValue() + ") ORDER BY id";
            cursor = db.rawQuery(sql + ";", null);
            return selectMessageDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectFileDataForMessageByUid() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The newest private-chat message is the one with the highest id. Unlike the list queries,
     * this one does not filter on effective.
     */
    public MessageDBBean selectForLastMessageByFriendUid(int friendUid) {
        if (openHelper == null || db == null) {
            return null;
        }
        Log.w("SQLiteOpenManager", "selectForLastMessageByFriendUid() friendUid = " + friendUid);
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE friendUid = " + friendUid +
                    " AND gid = 0 AND msg IS NOT NULL ORDER BY id DESC LIMIT 1;";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            cursor = db.rawQuery(sql, null);
            Log.w("SQLiteOpenManager", "cursor_count : " + cursor.getCount());
            return processLastMessage(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectForLastMessageByFriendUid() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Matches any sender in the group, because there is no friendUid filter.
     */
    public MessageDBBean selectForLastMessageByGid(int gid) {
        if (openHelper == null || db == null) {
            return null;
        }
        Log.w("SQLiteOpenManager", "selectForLastMessageByGid() gid = " + gid);
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE gid = " + gid
                    + " AND msg IS NOT NULL ORDER BY id DESC LIMIT 1;";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            cursor = db.rawQuery(sql, null);
            Log.w("SQLiteOpenManager", "cursor_count : " + cursor.getCount());
            return processLastMessage(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectForLastMessageByFriendUid() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Only gid is concatenated into the SQL. msgId is passed as a bound argument.
     */
    public boolean selectForMessageByMsgIdAndGid(int gid, String msgId) {
        if (openHelper == null || db == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "SELECT uid,friendUid,gid,msgId FROM " + openHelper.getMessageTableName() + " WHERE gid = "
                    + gid + " AND msgId = ? AND msg IS NOT NULL";
            // The trailing semicolon is added here rather than in the string, matching the other
            // queries.
            cursor = db.rawQuery(sql + ";", new String[]{String.valueOf(msgId)});
            return cursor != null && cursor.getCount() > 0;
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectForMessageByMsgIdAndGid() is failed Exception : " + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * On SQLException the method falls through to the final return, so failure gives false.
     */
    public boolean selectForMessageByMsgIdAndUid(int friendUid, String msgId) {
        if (openHelper == null || db == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "SELECT uid,friendUid,gid,msgId FROM " + openHelper.getMessageTableName() +
                    " WHERE friendUid = " + friendUid + " AND gid = 0 AND msgId = ?" +
                    " AND msg IS NOT NULL;";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            cursor = db.rawQuery(sql, new String[]{String.valueOf(msgId)});
            return cursor != null && cursor.getCount() > 0;
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectForMessageByMsgIdAndUid() is failed Exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Looks in all chats and returns isRead from the first row with this msgId. -1 means the
     * database is not open, no row matched or the query failed, so callers must tell it apart from
     * stored values.
     */
    public int selectForMessageReadStatusByMsgId(String msgId) {
        if (openHelper == null || db == null) {
            return -1;
        }
        Log.w("SQLiteOpenManager", "selectForMessageReadStatusByMsgIdAndUid() msgId = " + msgId);
        Cursor cursor = null;
        try {
            String sql = "SELECT isRead FROM " + openHelper.getMessageTableName() + " WHERE msgId = ?;";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            // String.valueOf turns a null msgId into the text "null", and that text is what gets
            // bound.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(msgId)});
            if (cursor != null) {
                Log.w("SQLiteOpenManager", "cursor_count : " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    Log.w("SQLiteOpenManager", "readStatus : " + cursor.getInt(0));
                    return cursor.getInt(0);
                }
            }
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectForMessageReadStatusByMsgIdAndUid() is failed Exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Returns up to num newest rows, newest first. A group_id of 0 selects the private chat, and
     * in SQLite a negative LIMIT returns all rows.
     */
    public List<MessageDBBean> selectFriendDataForMessageByUidAndGid(int friend_uid, int group_id, int num) {
        if (openHelper == null || db == null) {
            return null;
        }
        Log.w("SQLiteOpenManager", "selectFriendDataForMessageByUidAndGid() friendUid = " + friend_uid + " , gid = " + group_id);
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE friendUid = " + friend_uid
                    + " AND gid = " + group_id
                    + " AND effective = " + EffectiveFlag.yes.getValue()
                    + " AND type != 13 AND type != 16 AND type != 22"
                    + " AND msg IS NOT NULL ORDER BY id DESC LIMIT " + num + ";";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            cursor = db.rawQuery(sql, null);
            return selectMessageDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectFriendDataForMessageByUidAndGid() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps each chat key to the msgIds of messages sent by friends that have the given isRead and
     * status values. Returns an empty map when no row matches, and null when the database is not
     * open or the query throws.
     */
    public Map<String, List<String>> selectFriendDataIsReadMessageAndWaitStatusForMessage(int readStatus, int status) {
        if (openHelper == null || db == null) {
            return null;
        }
        Log.w("SQLiteOpenManager", "selectFriendDataIsReadMessageAndWaitStatusForMessage() = ");
        Cursor cursor = null;
        try {
            String sql = "SELECT friendUid,gid,msgId,isRead,status,isSend FROM " + openHelper.getMessageTableName()
                    + " WHERE isRead = " + readStatus + " AND status = " + status + " AND isSend = " + SenderType.friend.getValue() + ";";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            cursor = db.rawQuery(sql, null);
            Map<String, List<String>> msgIdMap = new HashMap<>();
            if (cursor.getCount() > 0) {
                // Rows are walked from last to first, so each list ends up in the reverse of the
                // cursor's row order. The query has no ORDER BY, so the SQL does not fix that row
                // order.
                for (int i = cursor.getCount() - 1; i >= 0; i--) {
                    cursor.moveToPosition(i);
                    // These indices follow the SELECT column list: 0 is friendUid, 1 is gid and 2
                    // is msgId. Reordering the SELECT columns shifts them.
                    int uid = cursor.getInt(0);
                    int gid = cursor.getInt(1);
                    String msgId = cursor.getString(2);
                    // group chats are keyed by "g_" + gid, private chats by "u_" + friendUid
                    String key = gid > 0 ? "g_" + gid : "u_" + uid;
                    List<String> msgIdList;
                    if (msgIdMap.containsKey(key)) {
                        msgIdList = msgIdMap.get(key);
                        if (msgIdList == null) {
                            msgIdList = new ArrayList<>();
                        }
                        msgIdList.add(msgId);
                    } else {
                        msgIdList = new ArrayList<>();
                        msgIdList.add(msgId);
                    }
                    // Every row writes the list back under its key, so a key that was mapped to
                    // null gets the fresh list here.
                    msgIdMap.put(key, msgIdList);
                }
            }
            return msgIdMap;
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectFriendDataIsReadMessageAndWaitStatusForMessage() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean selectHasMessageBetweenTimeByGid(int groupId, long startTime, long endTime) {
        if (openHelper == null || db == null) {
            return false;
        }
        // 10-digit timestamps are in seconds; convert them to milliseconds
        if (String.valueOf(startTime).length() == 10) {
            // For example, 1234567890 becomes 1234567890000, while a 13-digit value passes through
            // unchanged. A negative 9-digit value also has a 10-character string, so it is scaled
            // as well.
            startTime = startTime * 1000;
        }
        if (String.valueOf(endTime).length() == 10) {
            endTime = endTime * 1000;
        }
        Log.w("SQLiteOpenManager", "selectHasMessageBetweenTimeByGid() gid = " + groupId);
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE gid = " + groupId
                    + " AND time >= " + startTime + " AND time < " + endTime
                    + " AND effective = " + EffectiveFlag.yes.getValue()
                    + " AND msg IS NOT NULL";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            cursor = db.rawQuery(sql, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            Log.w("SQLiteOpenManager", "selectHasMessageBetweenTimeByGid Exception : " + e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean selectHasMessageBetweenTimeByUid(int uid, long startTime, long endTime) {
        if (openHelper == null || db == null) {
            return false;
        }
        // 10-digit timestamps are in seconds; convert them to milliseconds
        if (String.valueOf(startTime).length() == 10) {
            startTime = startTime * 1000;
        }
        if (String.valueOf(endTime).length() == 10) {
            endTime = endTime * 1000;
        }
        Log.w("SQLiteOpenManager", "selectHasMessageBetweenTimeByUid() uid = " + uid);
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE gid = 0"
                    + " AND friendUid = " + uid
                    + " AND time >= " + startTime + " AND time < " + endTime
                    + " AND effective = " + EffectiveFlag.yes.getValue()
                    + " AND msg IS NOT NULL";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            cursor = db.rawQuery(sql, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            Log.w("SQLiteOpenManager", "selectHasMessageBetweenTimeByUid Exception : " + e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns up to num newest private-chat rows of types 11, 17 and 20, newest first.
     */
    public List<MessageDBBean> selectImageVideoDataForMessage(int friend_uid, int num) {
        if (openHelper == null || db == null) {
            return null;
        }
        Log.w("SQLiteOpenManager", "selectImageVideoDataForMessage() friendUid = " + friend_uid + " , num = " + num);
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE friendUid = " + friend_uid
                    + " AND gid = 0"
                    + " AND effective = " + EffectiveFlag.yes.getValue()
                    + " AND msg IS NOT NULL AND (type = 11 OR type = 17 OR type = 20)"
                    + " ORDER BY id DESC LIMIT " + num + ";";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            cursor = db.rawQuery(sql, null);
            return selectMessageDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectImageVideoDataForMessage() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Unlike the private-chat variant, this query keeps rows whose msg is null.
     */
    public List<MessageDBBean> selectImageVideoDataForMessageByGid(int gid, int num) {
        if (openHelper == null || db == null) {
            return null;
        }
        Log.w("SQLiteOpenManager", "selectImageVideoDataForMessageByGid() gid = " + gid + " , num = " + num);
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE gid = " + gid
                    + " AND effective = " + EffectiveFlag.yes.getValue()
                    + " AND (type = 11 OR type = 17 OR type = 20)"
                    + " ORDER BY id DESC LIMIT " + num + ";";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            cursor = db.rawQuery(sql, null);
            return selectMessageDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectImageVideoDataForMessageByGid() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
