package com.brasano.sqlitedatabuffer;

import android.util.Log;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import java.util.ArrayList;
import java.util.List;

import unnamed.EffectiveFlag;
import unnamed.MessageType;

/**
 * Read-only queries over the message table named by openHelper. Every method first returns null,
 * or -1 for the row id, when openHelper or db is unset, and closes its cursors in finally even on
 * early return.
 */
public class SQLiteOpenManager {

    public SQLiteDatabase db;
    public CBYSQLiteOpenHelper openHelper;

    public int uid;

    /**
     * Effective image and original-image messages of one group, newest id first. Null on
     * unavailability or failure.
     */
    public List<MessageDBBean> selectImgDataForMessageByGid(int gid) {
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager", "selectImgDataForMessageByGid() gid = " + gid);

        List<MessageDBBean> messageList;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE gid = "
                    + gid + " AND effective = " + EffectiveFlag.yes.getValue()
                    + " AND (type = " + MessageType.img.getValue() + " OR type = " + MessageType.origin_Img.getValue() + ") ORDER BY id DESC;";
            cursor = db.rawQuery(sql, null);
            messageList = selectMessageDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectImgDataForMessageByGid() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return messageList;
    }

    /**
     * Same as the group version for a one-to-one chat: friendUid matches and gid is 0, so group
     * messages from that friend are left out.
     */
    public List<MessageDBBean> selectImgDataForMessageByUid(int uid) {
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager", "selectTextDataForMessageByUid() gid = " + uid);

        List<MessageDBBean> messageList;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE friendUid = "
                    + uid + " AND gid = 0" + " AND effective = " + EffectiveFlag.yes.getValue()
                    + " AND (type = " + MessageType.img.getValue() + " OR type = " + MessageType.origin_Img.getValue() + ") ORDER BY id DESC;";
            cursor = db.rawQuery(sql, null);
            messageList = selectMessageDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectTextDataForMessageByUid() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return messageList;
    }

    /**
     * Adds video to the image types. Unlike the image-only queries, rows come in ascending id
     * order.
     */
    public List<MessageDBBean> selectImgAndVideoDataForMessageByGid(int gid) {
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager", "selectImgAndVideoDataForMessageByGid() gid = " + gid);

        List<MessageDBBean> messageList;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE gid = "
                    + gid + " AND effective = " + EffectiveFlag.yes.getValue()
                    + " AND (type = " + MessageType.img.getValue() + " OR type = " + MessageType.origin_Img.getValue() + " OR type = " + MessageType.video.getValue() + ") ORDER BY id ;";
            cursor = db.rawQuery(sql, null);
            messageList = selectMessageDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectImgAndVideoDataForMessageByGid() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return messageList;
    }

    /**
     * One-to-one counterpart of the image and video query, also in ascending id order.
     */
    public List<MessageDBBean> selectImgAndVideoDataForMessageByUid(int uid) {
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager", "selectTextDataForMessageByUid() gid = " + uid);

        List<MessageDBBean> messageList;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE friendUid = "
                    + uid + " AND gid = 0" + " AND effective = " + EffectiveFlag.yes.getValue()
                    + " AND (type = " + MessageType.img.getValue() + " OR type = " + MessageType.origin_Img.getValue() + " OR type = " + MessageType.video.getValue() + ") ORDER BY id ;";
            cursor = db.rawQuery(sql, null);
            messageList = selectMessageDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectTextDataForMessageByUid() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return messageList;
    }

    /**
     * The gid argument is compared with friendUid and rows are limited to gid 0. replyObj is
     * matched as a substring, so any reply whose replyObj text contains msgId is returned, newest
     * id first.
     */
    public List<MessageDBBean> selectMessageDataForMessageLikeUidReplyMsgId(int gid, String msgId) {
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager", "selectTextDataForMessageByUid() gid = " + gid);

        List<MessageDBBean> messageList;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE friendUid = "
                    + gid + " AND gid = 0" + " AND effective = " + EffectiveFlag.yes.getValue()
                    + " AND msg IS NOT NULL AND replyObj LIKE ? ORDER BY id DESC;";
            // msgId is bound as a parameter with % on both sides; a % or _ inside msgId also acts
            // as a wildcard.
            cursor = db.rawQuery(sql, new String[]{"%" + msgId + "%"});
            messageList = selectMessageDataForCursor(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectTypeDataForMessageByUid() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return messageList;
    }

    /**
     * Returns the oldest and then the newest effective message of the group by time. If the group
     * has just one match, both queries return that row and the list holds it twice. Null means
     * nothing matched, the database is unavailable or the query failed, never an empty list.
     */
    public List<MessageDBBean> selectNewAndOldMessageByGid(int gid) {
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager", "selectNewAndOldMessageByGid() gid = " + gid);

        List<MessageDBBean> messageList = new ArrayList<>();
        Cursor nextCursor = null, lastCursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName()
                    + " WHERE gid = " + gid + " AND time > 0 AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NOT NULL"
                    + " ORDER BY time LIMIT 1";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            nextCursor = db.rawQuery(sql, null);
            MessageDBBean message = selectSingleMessageData(nextCursor);
            if (message != null) {
                messageList.add(message);
            } else {
                // The newest-message query is skipped when no oldest row exists, since both
                // queries use the same filter.
                return null;
            }

            String sql2 = "SELECT * FROM " + openHelper.getMessageTableName()
                    + " WHERE gid = " + gid + " AND time > 0 AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NOT NULL"
                    + " ORDER BY time DESC LIMIT 1";
            Log.w("SQLiteOpenManager", "sql2 : " + sql2);
            lastCursor = db.rawQuery(sql2, null);
            message = selectSingleMessageData(lastCursor);
            if (message != null) {
                messageList.add(message);
            }
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectNewAndOldMessageByGid() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            // Both cursors are closed independently because either may remain null when an earlier
            // step returned or threw.
            if (nextCursor != null) {
                nextCursor.close();
            }
            if (lastCursor != null) {
                lastCursor.close();
            }
        }

        return messageList;
    }

    /**
     * Same contract as the group version, limited to rows with gid 0 for this friendUid.
     */
    public List<MessageDBBean> selectNewAndOldMessageByUid(int uid) {
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager", "selectNewAndOldMessageByUid() uid = " + uid);

        List<MessageDBBean> messageList = new ArrayList<>();
        Cursor nextCursor = null, lastCursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName()
                    + " WHERE friendUid = " + uid + " AND gid = 0" + " AND time > 0 AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NOT NULL"
                    + " ORDER BY time LIMIT 1";
            nextCursor = db.rawQuery(sql, null);
            MessageDBBean message = selectSingleMessageData(nextCursor);
            if (message != null) {
                messageList.add(message);
            } else {
                return null;
            }

            String sql2 = "SELECT * FROM " + openHelper.getMessageTableName()
                    + " WHERE friendUid = " + uid + " AND gid = 0" + " AND time > 0 AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NOT NULL"
                    + " ORDER BY time DESC LIMIT 1";
            lastCursor = db.rawQuery(sql2, null);
            message = selectSingleMessageData(lastCursor);
            if (message != null) {
                messageList.add(message);
            }
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectNewAndOldMessageByUid() is failed Exception : " + e.getMessage());
            return null;
        } finally {
            if (nextCursor != null) {
                nextCursor.close();
            }
            if (lastCursor != null) {
                lastCursor.close();
            }
        }

        return messageList;
    }

    /**
     * Looks up by msgId in every chat. Returns null when absent, unavailable or on failure. The
     * uid field appears only in the log.
     */
    public MessageDBBean selectMessageByMsgId(String msgId) {
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager", "selectForMessageByMsgIdAndGid() uid = " + uid);

        MessageDBBean message = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName()
                    + " WHERE msgId = ?";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            // A null msgId becomes the four-character string "null" through String.valueOf, not an
            // SQL NULL, so it matches only that literal value.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(msgId)});

            // Only reads a row when there is one; otherwise message stays null.
            if (cursor != null && cursor.getCount() > 0) {
                message = selectSingleMessageData(cursor);
            }

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectForMessageByMsgIdAndGid() is failed Exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return message;
    }

    /**
     * The uid parameter hides the uid field and is compared with the uid column, not friendUid.
     */
    public MessageDBBean selectMessageByMsgIdAndUidForCollect(int uid, String msgId) {
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager", "selectForMessageByMsgIdAndGid() uid = " + uid);

        MessageDBBean message = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName()
                    + " WHERE msgId = ? AND uid =" + uid;
            Log.w("SQLiteOpenManager", "sql : " + sql);
            cursor = db.rawQuery(sql, new String[]{String.valueOf(msgId)});

            if (cursor != null && cursor.getCount() > 0) {
                message = selectSingleMessageData(cursor);
            }

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectForMessageByMsgIdAndGid() is failed Exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return message;
    }


    /**
     * A gid above 0 picks the group and ignores friendUid. Otherwise only rows with gid 0 for
     * friendUid are read. Messages of type chatRecordThatBurn are skipped, so the result is the
     * latest effective message of any other type.
     */
    public MessageDBBean selectLastMessageBesideTurnByFriendUid(int friendUid, int gid) {
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager", "selectForLastMessageByFriendUid() friendUid = " + friendUid);

        MessageDBBean message = null;
        Cursor cursor = null;
        try {
            String sql;
            if (gid > 0) {
                sql = "SELECT * FROM " + openHelper.getMessageTableName()
                        + " WHERE gid = " + gid + " AND type <> " + MessageType.chatRecordThatBurn.getValue()
                        + " AND effective = " + EffectiveFlag.yes.getValue() + " ORDER BY id DESC LIMIT 1;";
            } else {
                sql = "SELECT * FROM " + openHelper.getMessageTableName()
                        + " WHERE friendUid = " + friendUid + " AND gid = 0" + " AND type <>  "
                        + MessageType.chatRecordThatBurn.getValue() + " AND effective = " + EffectiveFlag.yes.getValue() + " ORDER BY id DESC LIMIT 1;";
            }
            Log.w("SQLiteOpenManager", "sql : " + sql);
            cursor = db.rawQuery(sql, null);
            Log.w("SQLiteOpenManager", "cursor_count : " + cursor.getCount());
            message = processLastMessageBesideTurn(cursor);
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectForLastMessageByFriendUid() is failed Exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return message;
    }


    /**
     * Returns the highest id stored for the group, counting rows of any effectiveness and type. -1
     * means unavailable, no rows or a failed query.
     */
    public int selectRowIdForNewMessageByGid(int gid) {
        if (openHelper == null || db == null) return -1;
        Log.w("SQLiteOpenManager", "selectRowIdForNewMessageByGid() gid = " + gid);

        int rowId = -1;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE gid = "
                    + gid + " ORDER BY id DESC LIMIT 1 OFFSET 0;";
            Log.w("SQLiteOpenManager", "sql : " + sql);
            cursor = db.rawQuery(sql, null);
            List<MessageDBBean> messageList = selectMessageDataForCursor(cursor);
            if (messageList != null && messageList.size() > 0) {
                rowId = messageList.get(0).getId(); // rowId
            }
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "selectRowIdForNewMessageByGid() is failed Exception : " + e.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return rowId;
    }

}
