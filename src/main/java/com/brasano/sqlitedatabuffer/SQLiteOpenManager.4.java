package com.brasano.sqlitedatabuffer;

import android.util.Log;
import com.brasano.sqlitedatabuffer.bean.CollectDBBean;
import com.brasano.sqlitedatabuffer.bean.FriendAvatarInfoDBBean;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import java.util.ArrayList;
import java.util.List;

import unnamed.EffectiveFlag;
import unnamed.MessageType;
import unnamed.SenderType;

/**
 * Runs read-only queries on the message, avatar, collect and chat tables through a WCDB database.
 * Every method returns null or 0 while openHelper or db is unset or when the query throws
 * SQLException, so callers cannot tell "not ready" from "failed" from the return value alone. Each
 * cursor is closed in finally on every path.
 */
public class SQLiteOpenManager {

    /**
     * Public and set from outside; until both this and openHelper are non-null, every query below
     * returns early.
     */
    public SQLiteDatabase db;

    public CBYSQLiteOpenHelper openHelper;

    public int uid = 0;

    public List<MessageDBBean> selectAllVoiceVideoImageFileDataForMessageByGid(int gid) {

        if (openHelper == null || db == null) {
            return null;
        }

        Log.w("SQLiteOpenManager", "selectAllVoiceVideoImageFileDataForMessageByGid() gid = "+gid);

        List<MessageDBBean> list = null;

        Cursor cursor = null;

        try {


            // There is no friendUid condition, so every sender in the group is included. Only rows
            // with a non-null msg and one of the listed file, image, voice or video types are
            // returned.
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " " +
                    "WHERE gid = " + gid + " " +
                    "AND effective = " + EffectiveFlag.yes.getValue() + " " +
                    "AND isSend = 11 " +
                    "AND msg is NOT null " +

                    "AND (type = " + MessageType.fileExcel.getValue() + " " +
                    "OR type = " + MessageType.fileOther.getValue() + " " +
                    "OR type = " + MessageType.fileDoc.getValue() + " " +
                    "OR type = " + MessageType.fileCompress.getValue() + " " +
                    "OR type = " + MessageType.filePpt.getValue() + " " +
                    "OR type = " + MessageType.filePdf.getValue() + " " +
                    "OR type = " + MessageType.fileTxt.getValue() + " " +
                    "OR type = " + MessageType.img.getValue() + " " +
                    "OR type = " + MessageType.origin_Img.getValue() + " " +
                    "OR type = " + MessageType.voice.getValue() + " " +
                    "OR type = " + MessageType.video.getValue() + ") " +

                    "ORDER BY id DESC;";

            cursor = db.rawQuery(sql, null);

            list = selectMessageDataForCursor(cursor);

        } catch (SQLException ex) {
            // A failed query yields null rather than a partial list.
            list = null;

            Log.w("SQLiteOpenManager", "selectAllVoiceVideoImageFileDataForMessageByGid() is failed Exception : " + ex.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;

    }

    public List<MessageDBBean> selectAllVoiceVideoImageFileDataForMessageByUid(int uid) {

        if (openHelper == null || db == null) {
            return null;
        }

        Log.w("SQLiteOpenManager", "selectFileDataForMessageByUid() uid = "+uid);

        List<MessageDBBean> list = null;

        Cursor cursor = null;

        try {


            // The uid parameter hides the field of the same name. gid = 0 restricts the result to
            // rows outside any group, and results are newest first by id.
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " " +
                    "WHERE friendUid = " + uid + " " +
                    "AND gid = 0 " +
                    "AND effective = " + EffectiveFlag.yes.getValue() + " " +
                    "AND isSend = 11 " +
                    "AND msg is NOT null " +

                    "AND (type = " + MessageType.fileExcel.getValue() + " " +
                    "OR type = " + MessageType.fileOther.getValue() + " " +
                    "OR type = " + MessageType.fileDoc.getValue() + " " +
                    "OR type = " + MessageType.fileCompress.getValue() + " " +
                    "OR type = " + MessageType.filePpt.getValue() + " " +
                    "OR type = " + MessageType.filePdf.getValue() + " " +
                    "OR type = " + MessageType.fileTxt.getValue() + " " +
                    "OR type = " + MessageType.img.getValue() + " " +
                    "OR type = " + MessageType.origin_Img.getValue() + " " +
                    "OR type = " + MessageType.voice.getValue() + " " +
                    "OR type = " + MessageType.video.getValue() + ") " +

                    "ORDER BY id DESC;";

            cursor = db.rawQuery(sql, null);

            list = selectMessageDataForCursor(cursor);

        } catch (SQLException ex) {
            list = null;

            Log.w("SQLiteOpenManager", "selectFileDataForMessageByUid() is failed Exception : " + ex.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;

    }

    public String selectChatImgPathByMsgId(String msgId) {

        if (openHelper == null || db == null) {
            return null;
        }

        // This logs the uid field, not the msgId argument.
        Log.w("SQLiteOpenManager", "selectChatImgPathByMsgId() friendUid = "+uid);

        String str = null;

        Cursor cursor = null;

        try {


            // Rows sent by me yield msg and all other rows yield path, so the one result column
            // means different things depending on the sender. LIMIT 1 keeps at most one row even
            // if msgId repeats.
            String sql = "SELECT CASE WHEN isSend = "+SenderType.me.getValue()+" THEN msg ELSE path END " +
                    "FROM "+openHelper.getMessageTableName()+" " +
                    "WHERE msgId = ? " +
                    "LIMIT 1 ;";

            Log.w("SQLiteOpenManager", "sql : "+sql);

            // msgId is bound as an argument instead of being pasted into the SQL text
            cursor = db.rawQuery(sql, new String[]{String.valueOf(msgId)});

            // If no row has this msgId, the method returns null. It also returns null when the
            // chosen column is null.
            if (cursor.moveToFirst()) {

                int index = 0;

                str = cursor.getString(index);

            }

        } catch (SQLException ex) {
            str = null;

            Log.w("SQLiteOpenManager", "selectChatImgPathByMsgId() is failed Exception : " + ex.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return str;

    }

    public int selectChatLastMsgRowIdWithPerson(int friendUid) {

        if (openHelper == null || db == null) {
            return 0;
        }

        Log.w("SQLiteOpenManager", "selectChatLastMsgRowIdWithPerson() friendUid = "+friendUid);

        int rowId = 0;

        Cursor cursor = null;

        try {


            String sql = "SELECT * FROM "+openHelper.getMessageTableName()+" " +
                    "WHERE friendUid = " + friendUid + " " +
                    "ORDER BY id DESC  LIMIT 1;";

            Log.w("SQLiteOpenManager", "sql : "+sql);

            cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {

                // Reads the first column of SELECT *, so the result depends on the table's column
                // order, not on a name. ORDER BY id DESC LIMIT 1 picks the row with the highest id
                // for this friend. The method returns 0 when the friend has no rows.
                rowId = cursor.getInt(0);

            }

        } catch (SQLException ex) {
            rowId = 0;

            Log.w("SQLiteOpenManager", "selectChatLastMsgRowIdWithPerson() is failed Exception : " + ex.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return rowId;

    }

    public int selectChatLastMsgRowIdWithGroup(int gid) {

        if (openHelper == null || db == null) {
            return 0;
        }

        Log.w("SQLiteOpenManager", "selectChatLastMsgRowIdWithGroup() gid = "+gid);

        int rowId = 0;

        Cursor cursor = null;

        try {


            String sql = "SELECT * FROM "+openHelper.getMessageTableName()+" " +
                    "WHERE gid = " + gid + " " +
                    "ORDER BY id DESC  LIMIT 1;";

            Log.w("SQLiteOpenManager", "sql : "+sql);

            cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {

                // Same rule as the person query: the first column of the newest row for this gid,
                // or 0 if there is none.
                rowId = cursor.getInt(0);

            }

        } catch (SQLException ex) {
            rowId = 0;

            Log.w("SQLiteOpenManager", "selectChatLastMsgRowIdWithGroup() is failed Exception : " + ex.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return rowId;

    }

    public FriendAvatarInfoDBBean selectDataForFriendAvatarInfoByUid(int uid) {

        if (openHelper == null || db == null) {
            return null;
        }

        FriendAvatarInfoDBBean dbBean = null;

        Cursor cursor = null;

        try {

            // The explicit column list fixes which six columns the cursor carries and their order.
            String sql = "SELECT id,uid,gid,url,lastModified,remarks FROM " +
                    openHelper.getFriendAvatarInfoTableName() + " " +
                    "WHERE uid = " + uid + ";";

            cursor = db.rawQuery(sql, null);

            List<FriendAvatarInfoDBBean> list = selectFriendAvatarInfoDataForCursor(cursor);

            boolean isOK = list != null && !list.isEmpty();

            if (isOK) {
                // Only the first row is kept when several share this uid. With no ORDER BY, which
                // row comes first is not defined.
                dbBean = list.get(0);
            }

        } catch (SQLException ex) {
            dbBean = null;

            Log.w("SQLiteOpenManager", "selectDataForFriendAvatarInfoByUid() is failed Exception : " + ex.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dbBean;

    }

    public FriendAvatarInfoDBBean selectDataForFriendAvatarInfoByGid(int gid) {

        if (openHelper == null || db == null) {
            return null;
        }

        FriendAvatarInfoDBBean dbBean = null;

        Cursor cursor = null;

        try {

            String sql = "SELECT id,uid,gid,url,lastModified,remarks FROM " +
                    openHelper.getFriendAvatarInfoTableName() + " " +
                    "WHERE gid = " + gid + ";";

            cursor = db.rawQuery(sql, null);

            List<FriendAvatarInfoDBBean> list = selectFriendAvatarInfoDataForCursor(cursor);

            boolean isOK = list != null && !list.isEmpty();

            if (isOK) {
                // As with the uid lookup, only the first matching row is returned, and order is
                // not defined.
                dbBean = list.get(0);
            }

        } catch (SQLException ex) {
            dbBean = null;

            Log.w("SQLiteOpenManager", "selectDataForFriendAvatarInfoByGid() is failed Exception : " + ex.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dbBean;

    }

    public ArrayList<CollectDBBean> selectDataCollectListByUidForSelectLink(int uid, int type, int offset, int num) {
        if (openHelper == null || db == null) {
            return null;
        }
        Log.w("SQLiteOpenManager", "selectDataCollectListByUid() uid = " + uid + ";");
        ArrayList<CollectDBBean> list = null;
        Cursor cursor = null;
        try {
            // With offset 40 and num 20, this returns rows 41 to 60 in descending collectId order,
            // counting only link entries of the given type.
            String sql = "SELECT * FROM " + openHelper.getCollectListTableName() + " " +
                    "WHERE uid = " + uid +
                    " AND type = " + type +
                    " AND isLink = 1" +
                    " ORDER BY collectId DESC " +
                    "LIMIT " + num + " " +
                    "OFFSET " + offset + ";";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            cursor = db.rawQuery(sql, null);
            list = dealCollectListDataForCursor(cursor);
        } catch (SQLException ex) {
            list = null;
            Log.w("SQLiteOpenManager", "selectDataCollectListByUid() is failed Exception : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public ArrayList<CollectDBBean> selectDataCollectListByUidAndNum(int uid, int minId, int limitNumer, int offsetNum) {

        if (openHelper == null || db == null) {
            return null;
        }

        Log.w("SQLiteOpenManager", "selectDataCollectListByUidAndNum() uid = " + uid + " , num = " + limitNumer + " , offsetNum = " + offsetNum);

        ArrayList<CollectDBBean> list = null;

        Cursor cursor = null;

        try {

            // Paging uses both a collectId bound and an offset. For example, minId 100, limitNumer
            // 20 and offsetNum 0 give up to 20 rows with collectId 99 and below, newest first.
            // Note the parameter order here is (minId, limit, offset), unlike the other collect
            // queries.
            String sql = "SELECT * FROM " + openHelper.getCollectListTableName() + " " +
                    "WHERE uid = " + uid + " " +
                    "AND collectId < " + minId + " " +
                    "ORDER BY collectId DESC  " +
                    "LIMIT " + limitNumer + " " +
                    "OFFSET " + offsetNum + ";";

            Log.w("SQLiteOpenManager", "sql : " + sql);

            cursor = db.rawQuery(sql, null);

            list = dealCollectListDataForCursor(cursor);

        } catch (SQLException ex) {
            list = null;

            Log.w("SQLiteOpenManager", "selectDataCollectListByUidAndNum() is failed Exception : " + ex.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;

    }

    /**
     * 查询收藏
     */
    public ArrayList<CollectDBBean> selectDataCollectListByUid(int uid, int type, int offsetNum, int limitNumer) {
        if (openHelper == null || db == null) {
            return null;
        }
        Log.w("SQLiteOpenManager", "selectDataCollectListByUid() uid = " + uid + ";");
        ArrayList<CollectDBBean> list = null;
        Cursor cursor = null;
        try {

            String sql = null;

            // A type of 0 means all types for this uid. Any other value filters on that exact
            // type.
            if (type == 0) {
                sql = "SELECT * FROM " + openHelper.getCollectListTableName() + " " +
                        "WHERE uid = " + uid + " " +

                        "ORDER BY collectId DESC " +
                        "LIMIT " + limitNumer + " " +
                        "OFFSET " + offsetNum + ";";
            } else {

                sql = "SELECT * FROM " + openHelper.getCollectListTableName() + " " +
                        "WHERE uid = " + uid + " " +
                        "AND type = " + type + " " +
                        "ORDER BY collectId DESC " +
                        "LIMIT " + limitNumer + " " +
                        "OFFSET " + offsetNum + ";";

            }


            Log.w("SQLiteOpenManager", "sql : " + sql);

            cursor = db.rawQuery(sql, null);

            list = dealCollectListDataForCursor(cursor);

        } catch (SQLException ex) {
            list = null;

            Log.w("SQLiteOpenManager", "selectDataCollectListByUid() is failed Exception : " + ex.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;

    }

    /**
     * 查询收藏 - msgId
     */
    public CollectDBBean selectCollectLocalPathByMsgId(String msgId, int uid) {
        if (openHelper == null || db == null) {
            return null;
        }
        Log.w("SQLiteOpenManager", "selectCollectLocalPathByMsgId() msgId = " + msgId + " ,uid = " + uid + ";");
        CollectDBBean str = null;
        Cursor cursor = null;
        try {
            // Only msgId is bound; uid goes into the text as an int. LIMIT 1 means at most one
            // matching entry reaches the bean builder.
            String sql = "SELECT * FROM " + openHelper.getCollectListTableName() + " " +
                    "WHERE msgId = ? AND uid = " + uid +
                    " LIMIT 1;";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            // msgId is bound as an argument instead of being pasted into the SQL text
            cursor = db.rawQuery(sql, new String[]{String.valueOf(msgId)});
            str = dealSingleCollectDataForCursor(cursor);
        } catch (SQLException ex) {
            str = null;
            Log.w("SQLiteOpenManager", "selectCollectLocalPathByMsgId() is failed Exception : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return str;

    }

    /**
     * 聊天记录 - 条数
     */
    public int selectCountForChatMsgDar() {

        if (openHelper == null || db == null) {
            return 0;
        }

        int num = 0;

        Cursor cursor = null;

        try {

            String sql = "SELECT * FROM " + openHelper.getChatMsgDar();

            Log.w("SQLiteOpenManager", "sql : " + sql);

            cursor = db.rawQuery(sql, null);

            // The count is the cursor's row count over the whole table with no filter, not a
            // count(*) value.
            num = cursor.getCount();


        } catch (SQLException ex) {
            num = 0;

            Log.w("SQLiteOpenManager", "selectCountForChatMsgDar() is failed Exception : " + ex.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return num;

    }

    public int selectCountDataForMessage() {

        if (openHelper == null || db == null) {
            return 0;
        }

        Log.w("SQLiteOpenManager", "selectCountDataForMessage()  ");

        int num = 0;

        Cursor cursor = null;

        try {


            String sql = "SELECT count(*) FROM " + openHelper.getMessageTableName() + ";";

            Log.w("SQLiteOpenManager", "sql : " + sql);

            cursor = db.rawQuery(sql, null);

            // count(*) always yields one row; the guard still leaves num at 0 if the cursor is
            // empty.
            if (cursor.getCount() > 0) {

                // A fresh cursor sits before the first row, so it must be moved before getInt can
                // read.
                cursor.moveToPosition(0);

                num = cursor.getInt(0);

            }

        } catch (SQLException ex) {
            num = 0;

            Log.w("SQLiteOpenManager", "selectCountDataForMessage() is failed Exception : " + ex.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return num;

    }

}
