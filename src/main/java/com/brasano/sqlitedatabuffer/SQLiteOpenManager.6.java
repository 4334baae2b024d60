package com.brasano.sqlitedatabuffer;

import android.util.Log;
import com.brasano.sqlitedatabuffer.bean.ContactFriendDBBean;
import com.brasano.sqlitedatabuffer.bean.ContactGroupDBBean;
import com.brasano.sqlitedatabuffer.bean.CrashLogDBBean;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.brasano.sqlitedatabuffer.bean.SingleChatListDBBean;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import java.util.ArrayList;
import java.util.List;

import unnamed.EffectiveFlag;
import unnamed.MediaItem;
import unnamed.MessageType;

/**
 * Runs read queries on the tables whose names openHelper supplies. Both fields are public and are
 * checked on every call. While either is null, list queries return null and count queries return
 * -1, without touching the database. Only SQLException is caught; other exceptions reach the
 * caller.
 */
public class SQLiteOpenManager {

    public SQLiteDatabase db;
    public CBYSQLiteOpenHelper openHelper;

    /**
     * Returns at most limit rows for friendUid with gid 0, effective set to yes and msg NULL, in
     * ascending id order. For example, limit 20 gives the 20 lowest matching ids. SQLite treats a
     * negative limit as no cap. Returns null when not ready or on SQLException.
     */
    public List<MessageDBBean> selectDataMsgIsNullForMessage(int friendUid, int limit) {
        //查询指定所有没有消息类容过后的数据
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager","selectDataForMessage() friendUid = " + friendUid);
        Cursor cursor = null;
        try {
            String sql = "SELECT id,friendUid,gid,effective,msg,msgId FROM " + openHelper.getMessageTableName() + " WHERE friendUid = " + friendUid + " AND gid = 0 AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NULL ORDER BY id LIMIT " + limit;
            Log.w("SQLiteOpenManager","sql : " + sql);
            cursor = db.rawQuery(sql, null);
            // The return value is built before the finally block runs, so the cursor is fully read
            // before it is closed. The same holds for every query below.
            return selectMessageMsgIdDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager","selectDataForMessage() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same as the friendUid query but without a friendUid condition, so it matches any row with
     * this gid.
     */
    public List<MessageDBBean> selectDataMsgIsNullForMessageByGid(int gid, int limit) {
        //查询指定所有没有消息类容过后的数据
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager","selectDataMsgIsNullForMessageByGid() gid = " + gid);
        Cursor cursor = null;
        try {
            String sql = "SELECT id,friendUid,gid,effective,msg,msgId FROM " + openHelper.getMessageTableName() + " WHERE gid = " + gid + " AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NULL ORDER BY id LIMIT " + limit;
            Log.w("SQLiteOpenManager","sql : " + sql);
            cursor = db.rawQuery(sql, null);
            return selectMessageMsgIdDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager","selectDataMsgIsNullForMessageByGid() is failed Exception : " + e.getMessage());
            return null;
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<ContactFriendDBBean> selectDataToContactFriend () {
        //查询个人通讯录所有数据
        if (openHelper == null || db == null) return null;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getContactFriendTableName();
            Log.w("SQLiteOpenManager","sql : " + sql);
            cursor = db.rawQuery(sql, null);
            return selectContactFriendDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager","selectDataToContactFriend() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<ContactFriendDBBean> selectDataToContactFriendByCondition (String condition) {
        //条件搜索
        if (openHelper == null || db == null) return null;
        Cursor cursor = null;
        try {
            // The same pattern is bound to both placeholders, so a row matches when either
            // nickName or remarkName contains the text.
            String sql = "SELECT * FROM " + openHelper.getContactFriendTableName() + " WHERE nickName LIKE ? OR remarkName LIKE ?;";
            Log.w("SQLiteOpenManager","sql : " + sql);
            // Wraps the text for a contains match: "ab" becomes "%ab%". An empty condition gives
            // "%%", which matches every non-null value. A null condition becomes the literal text
            // "%null%". Any % or _ inside condition also acts as a LIKE wildcard.
            String pattern = "%" + condition + "%";
            cursor = db.rawQuery(sql, new String[]{pattern, pattern});
            return selectContactFriendDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager","selectDataToContactFriendByCondition() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<ContactGroupDBBean> selectDataToContactGroup () {
        //查询群组通讯录所有数据
        if (openHelper == null || db == null) return null;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getContactGroupTableName();
            Log.w("SQLiteOpenManager","sql : " + sql);
            cursor = db.rawQuery(sql, null);
            return selectContactGroupDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager","selectDataToContactGroup() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<ContactGroupDBBean> selectDataToContactGroupByCondition (String condition) {
        //条件搜索
        if (openHelper == null || db == null) return null;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getContactGroupTableName() + " WHERE nickName LIKE ?;";
            Log.w("SQLiteOpenManager","sql : " + sql);
            // The pattern is matched against nickName only.
            cursor = db.rawQuery(sql, new String[]{"%" + condition + "%"});
            return selectContactGroupDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager","selectDataToContactGroupByCondition() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<CrashLogDBBean> selectDataToCrashLog () {
        //查询崩溃日志所有数据
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager","selectDataToSingleChatList() ");
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getCrashLogTableName();
            Log.w("SQLiteOpenManager","sql : " + sql);
            cursor = db.rawQuery(sql, null);
            return selectCrashLogDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager","selectDataToSingleChatList() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<MediaItem> selectDataToNewFriendRequest () {
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager","selectDataToNewFriendRequest() ");
        Cursor cursor = null;
        try {
            // Rows come highest id first.
            String sql = "SELECT * FROM " + openHelper.getNewFriendRequestTableName() + " ORDER BY id DESC";
            Log.w("SQLiteOpenManager","sql : " + sql);
            cursor = db.rawQuery(sql, null);
            return selectNewFriendRequestDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager","selectDataToNewFriendRequest() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the number of rows with this gid, 0 when there are none, and -1 when not ready or on
     * SQLException. Callers must tell -1 apart from 0.
     */
    public int selectDataToSingleChatExistByGid (int gid) {
        if (openHelper == null || db == null) return -1;
        Log.w("SQLiteOpenManager","selectDataToSingleChatExistByGid() ");
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getSingleChatTableName() + " where gid = " + gid;
            Log.w("SQLiteOpenManager","sql : " + sql);
            cursor = db.rawQuery(sql, null);
            return cursor.getCount();
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager","selectDataToSingleChatExistByGid() is failed Exception : " + e.getMessage());
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Counts only rows for this uid that also have gid 0. It uses the same -1 and 0 meaning as the
     * gid count.
     */
    public int selectDataToSingleChatExistByUid (int uid) {
        if (openHelper == null || db == null) return -1;
        Log.w("SQLiteOpenManager","selectDataToSingleChatList() ");
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getSingleChatTableName() + " where uid = " + uid + " AND gid = 0;";
            Log.w("SQLiteOpenManager","sql : " + sql);
            cursor = db.rawQuery(sql, null);
            return cursor.getCount();
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager","selectDataToSingleChatList() is failed Exception : " + e.getMessage());
            return -1;
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<SingleChatListDBBean> selectDataToSingleChatList () {
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager","selectDataToSingleChatList() ");
        Cursor cursor = null;
        try {
            // SQLite identifiers are case-insensitive, so TIME names the column whatever its case
            // in the schema. Rows with the largest value come first.
            String sql = "SELECT * FROM " + openHelper.getSingleChatTableName() + " ORDER BY TIME DESC";
            Log.w("SQLiteOpenManager","sql : " + sql);
            cursor = db.rawQuery(sql, null);
            return selectSingleChatListDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager","selectDataToSingleChatList() is failed Exception : " + e.getMessage());
            return null;
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns only rows with gid 0, highest id first.
     */
    public ArrayList<SingleChatListDBBean> selectDataToSingleChatListByMessageType () {
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager","selectDataToSingleChatListByMessageType() ");
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getSingleChatTableName() + " WHERE gid = 0 ORDER BY id DESC";
            Log.w("SQLiteOpenManager","sql : " + sql);
            cursor = db.rawQuery(sql, null);
            return selectSingleChatListDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager","selectDataToSingleChatListByMessageType() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns, in ascending id order, the effective rows of this gid whose type is one of the
     * seven file types listed. A file type missing from this list is never returned, so a new file
     * type must be added to the OR chain.
     */
    public List<MessageDBBean> selectFileDataForMessageByGid (int gid) {
        //查询指定文件类型的聊天数据
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager","selectFileDataForMessageByGid() gid = " + gid);
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE gid = " + gid + " AND effective = " + EffectiveFlag.yes.getValue() + " AND (type = " + MessageType.fileExcel.getValue() + " OR type = " + MessageType.fileOther.getValue() + " OR type = " + MessageType.fileDoc.getValue() + " OR type = " + MessageType.fileCompress.getValue() + " OR type = " + MessageType.filePpt.getValue() + " OR type = " + MessageType.filePdf.getValue() + " OR type = " + MessageType.fileTxt.getValue() + ") ORDER BY id " + ";";
            cursor = db.rawQuery(sql, null);
            return selectMessageDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager","selectFileDataForMessageByGid() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
