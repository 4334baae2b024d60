package com.brasano.sqlitedatabuffer;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import com.brasano.sqlitedatabuffer.bean.CollectDBBean;
import com.brasano.sqlitedatabuffer.bean.ContactFriendDBBean;
import com.brasano.sqlitedatabuffer.bean.ContactGroupDBBean;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import java.util.List;

/**
 * Holds one WCDB connection for the account given to init(). Every method first checks that
 * openHelper and db are non-null and otherwise returns -1, false or nothing. SQLException is
 * caught and logged, never rethrown.
 */
public class SQLiteOpenManager {
    public SQLiteDatabase db;
    public CBYSQLiteOpenHelper openHelper;
    public int uid;


    /**
     * Reopens only when the uid changes or a handle is missing, so repeated calls with the same
     * uid reuse the open connection.
     */
    public void init(Context context, int uid) {
        // 打开或创建数据库
        if (this.uid != uid || openHelper == null || db == null) {
            // The file name is the uid followed by "msg.db". For example, uid 42 opens "42msg.db",
            // so each account keeps its own file.
            String dbPath = uid + "msg.db";
            openHelper = new CBYSQLiteOpenHelper(context, "passphrase", dbPath);
            // Write-ahead logging is set before getWritableDatabase() so that it applies when the
            // file is opened.
            openHelper.setWriteAheadLoggingEnabled(true);
            db = openHelper.getWritableDatabase();
        }
        // Assigned only after the open steps succeed, so a later call with the same uid is skipped
        // only when both handles exist.
        this.uid = uid;
    }



    /**
     * Returns the new row id, or -1 when the database is not open or the insert fails.
     */
    public long insertDataToContactFriend(ContactFriendDBBean value) {
        long cid = -1;
        if (openHelper != null && db != null) {
            try {

                ContentValues values = new ContentValues();

                values.put("uid", value.getUid());
                values.put("remarkName", value.getRemarkName());
                values.put("nickName", value.getNickName());

                values.put("remarks", value.getRemarks());

                // The null-column argument matters only for an empty ContentValues. Here it always
                // has four keys.
                cid = db.insert(openHelper.getContactFriendTableName(), "uid", values);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "insertDataToContactFriend() is failed Exception : " + e.getMessage());
                return -1;
            }
        }
        return cid;
    }







    /**
     * Returns the new row id, or -1 when the database is not open or the insert fails. The boolean
     * flags are stored through ContentValues as SQLite integers.
     */
    public long insertDataToContactGroup(ContactGroupDBBean value) {
        long cid = -1;
        if (openHelper != null && db != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("gid", value.getGid());
                values.put("nickName", value.getNickName());
                values.put("desc", value.getDesc());
                values.put("count", value.getCount());
                values.put("remarks", value.getRemarks());
                values.put("avatarUrl", value.getAvatarUrl());
                values.put("isOwner", value.isOwner());
                values.put("isManage", value.isManage());
                cid = db.insert(openHelper.getContactGroupTableName(), "uid", values);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "insertDataToContactGroup() is failed Exception : " + e.getMessage());
                return -1;
            }
        }
        return cid;
    }



    /**
     * "gid = 0" limits the delete to one-to-one rows, so group rows carrying the same uid stay.
     * Returns true even when nothing matched.
     */
    public boolean deleteDataToSingleChatListByUid(int uid) {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "deleteDataToSingleChatListByUid() uid = " + uid);
            try {
                String sql = "DELETE FROM " + openHelper.getSingleChatTableName()
                        + " WHERE "
                        + "uid = " + uid
                        + " AND gid = 0"
                        + ";";
                db.execSQL(sql);
                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteDataToSingleChatListByUid() is failed Exception : " + e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * There is no uid filter. Passing 0 removes every row whose gid is 0, which means all
     * one-to-one rows.
     */
    public boolean deleteDataToSingleChatListByGid(int gid) {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "deleteDataToSingleChatListByGid() gid = " + gid);
            try {
                String sql = "DELETE FROM " + openHelper.getSingleChatTableName()
                        + " WHERE "
                        + "gid = " + gid
                        + ";";
                db.execSQL(sql);
                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteDataToSingleChatListByGid() is failed Exception : " + e.getMessage());
                return false;
            }
        }
        return false;
    }





    /**
     * msgId is bound as a parameter, while uid is an int and is written straight into the SQL
     * text.
     */
    public boolean deleteDataFromCollectListByMsgId(int uid, String msgId) {
        if (openHelper != null && db != null) {
            try {
                String sql = "DELETE FROM " + openHelper.getCollectListTableName()
                        + " WHERE "
                        + "msgId = ?"
                        + " AND uid = " + uid
                        + ";";
                db.execSQL(sql, new Object[]{msgId});
                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteDataFromCollectListByMsgId() is failed Exception : " + e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * The same id is bound twice, once per "?". This removes rows where it appears either as
     * operateId or as delId.
     */
    public boolean deleteDataFromSuspendDeleteList(String operateId) {
        if (openHelper != null && db != null) {
            try {
                String sql = "DELETE FROM " + openHelper.getSuspendDeleteTableName()
                        + " WHERE "
                        + "operateId = ?"
                        + " OR delId = ?"
                        + ";";
                Log.w("SQLiteOpenManager", "deleteDataFromSuspendDeleteList() sql : " + sql);
                db.execSQL(sql, new Object[]{operateId, operateId});
                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteDataFromSuspendDeleteList() is failed Exception : " + e.getMessage());
                return false;
            }
        }
        return false;
    }


    /**
     * The parameter is matched against the uid column. Every request row for that uid is removed.
     */
    public boolean deleteNewFriendRequestDataById(int uid) {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "deleteNewFriendRequestDataById() uid = " + uid);
            try {
                String sql = "DELETE FROM " + openHelper.getNewFriendRequestTableName()
                        + " WHERE "
                        + "uid = " + uid;
                db.execSQL(sql);
                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteNewFriendRequestDataById() is failed Exception : " + e.getMessage());
                return false;
            }
        }
        return false;
    }


    /**
     * "gid = 0" keeps avatar rows that belong to groups.
     */
    public void deleteFriendAvatarInfoByUid(int uid) {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "deleteFriendAvatarInfoByUid()  uid = " + uid);
            try {
                String sql = "DELETE FROM " + openHelper.getFriendAvatarInfoTableName()
                        + " WHERE "
                        + "uid = " + uid
                        + " AND gid = 0";
                Log.w("SQLiteOpenManager", "sql : " + sql);
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteFriendAvatarInfoByUid() is failed Exception : " + e.getMessage());
            }
        }
    }

    /**
     * Failures are only logged. The void return gives callers no way to tell that nothing was
     * deleted.
     */
    public void deleteFriendAvatarInfoByUrl(String url) {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "deleteFriendAvatarInfoByUrl()  url = " + url);
            try {
                String sql = "DELETE FROM " + openHelper.getFriendAvatarInfoTableName()
                        + " WHERE "
                        + "url = ?";
                Log.w("SQLiteOpenManager", "sql : " + sql);
                db.execSQL(sql, new Object[]{url});
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteFriendAvatarInfoByUrl() is failed Exception : " + e.getMessage());
            }
        }
    }

    /**
     * There is no WHERE clause, so every avatar row is removed.
     */
    public void deleteFriendAvatarInfo() {
        if (openHelper != null && db != null) {
            try {
                String sql = "DELETE FROM " + openHelper.getFriendAvatarInfoTableName();
                Log.w("SQLiteOpenManager", "sql : " + sql);
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteFriendAvatarInfo() is failed Exception : " + e.getMessage());
            }
        }
    }



    /**
     * Removes every member row for the gid.
     */
    public void deleteAllGroupMemberInfo(int gid) {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "deleteAllGroupMemberInfo()  ");
            try {
                String sql = "DELETE FROM " + openHelper.getGroupMemberInfoTableName()
                        + " WHERE "
                        + "gid = " + gid;
                Log.w("SQLiteOpenManager", "sql : " + sql);
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteAllGroupMemberInfo() is failed Exception : " + e.getMessage());
            }
        }
    }



    /**
     * All rows go into one transaction, so they are committed together rather than one journal
     * write per row.
     */
    public boolean insertAllDataToCollectList(List<CollectDBBean> list) {
        if (openHelper != null && db != null) {

            Log.w("SQLiteOpenManager", "insertDataToCollectList() uid = " + uid);
            //开始事务
            db.beginTransaction();
            try {
                for (CollectDBBean value : list) {
                    ContentValues values = new ContentValues();
                    values.put("uid", value.getUid());
                    values.put("collectId", value.getCollectId());
                    values.put("cid", value.getCid());
                    values.put("msgId", value.getMsgId());
                    values.put("msg", value.getMsg());
                    values.put("path", value.getLocalPath());
                    values.put("type", value.getType());
                    values.put("nickName", value.getNickName());
                    values.put("status", value.getStatus());
                    values.put("time", value.getTime());
                    values.put("length", value.getLength());
                    values.put("remarks", value.getRemarks());
                    values.put("isLink", value.getIsLink());

                    values.put("width", value.getWidth());
                    values.put("height", value.getHeight());
                    values.put("fileType", value.getFileType());
                    values.put("fileSize", value.getFileSize());
                    values.put("fileName", value.getFileName());

                    // The row id returned here is not checked. A row that insert() rejects does
                    // not stop the loop, and the method can still return true.
                    db.insert(openHelper.getCollectListTableName(), "uid", values);
                }

                // Without this mark, endTransaction() rolls back every insert made in the loop.
                db.setTransactionSuccessful();
                db.endTransaction();


                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "insertDataToCollectList() is failed Exception : " + e.getMessage());
                return false;
            }
        }
        return false;
    }


    /**
     * Removes every emotion row with this packetId.
     */
    public void deleteAllEmotionInfoForPacketId(int packetId) {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "deleteAllEmotionInfoForPacketId()  ");
            try {
                String sql = "DELETE FROM " + openHelper.getChatEmotionInfo()
                        + " WHERE "
                        + "packetId = " + packetId;
                Log.w("SQLiteOpenManager", "sql : " + sql);
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteAllEmotionInfoForPacketId() is failed Exception : " + e.getMessage());
            }
        }
    }



    /**
     * There is no WHERE clause, so the whole emotion table is emptied.
     */
    public void deleteAllEmotionInfo() {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "deleteAllEmotionInfo()  ");
            try {
                String sql = "DELETE FROM " + openHelper.getChatEmotionInfo();
                Log.w("SQLiteOpenManager", "sql : " + sql);
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteAllEmotionInfo() is failed Exception : " + e.getMessage());
            }
        }
    }




    /**
     * The hash is bound as a parameter, so any string value is matched literally.
     */
    public void deleteAllEmotionCollectOfHash(String hash) {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "deleteAllGroupMemberInfo()  ");
            try {
                String sql = "DELETE FROM " + openHelper.getChatEmotionCollect()
                        + " WHERE "
                        + "hash = ?";
                Log.w("SQLiteOpenManager", "sql : " + sql);
                db.execSQL(sql, new Object[]{hash});
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteAllGroupMemberInfo() is failed Exception : " + e.getMessage());
            }
        }

    }



    /**
     * Each call adds a row and leaves earlier rows for the same uid and gid in place.
     * deleteAllSetForChatBg() removes all of them.
     */
    public long insertDataToChatBg(int uid, int gid, String content) {
        long cid = -1;
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "insertDataToChatBg() content = " + content);
            try {
                ContentValues values = new ContentValues();
                values.put("uid", uid);
                values.put("gid", gid);
                values.put("content", content);
                cid = db.insert(openHelper.getChatBgTableName(), "content", values);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "insertDataToChatBg() is failed Exception : " + e.getMessage());
                return -1;
            }
        }
        return cid;
    }



    /**
     * Removes every background row for this uid and gid pair.
     */
    public void deleteAllSetForChatBg(int uid, int gid) {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "deleteAllSetForChatBg()  ");
            try {
                String sql = "DELETE FROM " + openHelper.getChatBgTableName()
                        + " WHERE "
                        + "uid = " + uid
                        + " AND gid = " + gid;
                Log.w("SQLiteOpenManager", "sql : " + sql);
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteAllSetForChatBg() is failed Exception : " + e.getMessage());
            }
        }
    }



    public boolean deleteDataForMessageByMsgIdListAndFriendUid(List<String> list, int friendUid) {
        if (openHelper != null && db != null && list != null) {
            Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdListAndFriendUid() friendUid = " + friendUid);
            try {
                // All deletes in the list share one transaction. If any statement throws,
                // setTransactionSuccessful() is skipped and endTransaction() in finally rolls back
                // the whole batch. An empty list commits nothing and returns true. A null list
                // returns false.
                db.beginTransaction();
                for (String msgId : list) {
                    String sql = "DELETE FROM " + openHelper.getMessageTableName()
                            + " WHERE "
                            + "friendUid = " + friendUid
                            + " AND msgId = ?"
                            + ";";
                    db.execSQL(sql, new Object[]{msgId});

                }
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdListAndFriendUid() is failed Exception : " + e.getMessage());
                return false;
            } finally {
                db.endTransaction();
            }
            return true;
        }
        return false;
    }


    /**
     * Filters on msgId alone, so a matching message is removed from every conversation that holds
     * it.
     */
    public boolean deleteDataForMessageByMsgId(String msgId) {
        if (openHelper != null && db != null && msgId != null) {
            Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgId() msgId = " + msgId);
            try {
                String sql = "DELETE FROM " + openHelper.getMessageTableName()
                        + " WHERE "
                        + "msgId = ?"
                        + ";";
                db.execSQL(sql, new Object[]{msgId});
                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgId() is failed Exception : " + e.getMessage());
                return false;
            }
        }
        return false;
    }


    public boolean deleteDataForMessageByMsgIdAndFriendUid(String msgId, int friendUid) {
        if (openHelper != null && db != null && msgId != null) {
            Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdAndFriendUid() msgId = " + msgId);
            try {
                String sql = "DELETE FROM " + openHelper.getMessageTableName()
                        + " WHERE "
                        + "friendUid = " + friendUid
                        + " AND msgId = ?"
                        + ";";
                db.execSQL(sql, new Object[]{msgId});
                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdAndFriendUid() is failed Exception : " + e.getMessage());
                return false;
            }
        }
        return false;
    }


    public boolean deleteDataForMessageByMsgIdAndGid(String msgId, int gid) {
        if (openHelper != null && db != null && msgId != null) {
            Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdAndGid() msgId = " + msgId);
            try {
                String sql = "DELETE FROM " + openHelper.getMessageTableName()
                        + " WHERE "
                        + "gid = " + gid
                        + " AND msgId = ?"
                        + ";";
                db.execSQL(sql, new Object[]{msgId});
                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdAndGid() is failed Exception : " + e.getMessage());
                return false;
            }
        }
        return false;
    }


    public boolean deleteDataForMessageByMsgIdListAndGid(List<String> list, int gid) {
        if (openHelper != null && db != null && list != null) {
            Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdListAndGid() gid = " + gid);
            try {
                // Same batching as deleteDataForMessageByMsgIdListAndFriendUid. A failure in any
                // statement rolls back every delete for this gid.
                db.beginTransaction();
                for (String msgId : list) {
                    String sql = "DELETE FROM " + openHelper.getMessageTableName()
                            + " WHERE "
                            + "gid = " + gid
                            + " AND msgId = ?"
                            + ";";
                    db.execSQL(sql, new Object[]{msgId});
                }
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdListAndGid() is failed Exception : " + e.getMessage());
                return false;
            } finally {
                db.endTransaction();
            }
            return true;
        }
        return false;
    }



    public boolean deleteDataForMessageByMsgIdIsMsgDar(String msgId) {
        if (openHelper != null && db != null && msgId != null) {
            Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdIsMsgDar() msgId = " + msgId);
            int num = 0;
            try {

                // delete() is used here instead of execSQL() because it returns the number of rows
                // removed. The flag is bound as the string "1".
                num = db.delete(openHelper.getMessageTableName(),
                        "msgId = ?"
                                + " AND isMsgDar = ?",
                        new String[]{msgId, String.valueOf(1)});
                Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdIsMsgDar() msgId = " + msgId + " ; num = " + num);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdIsMsgDar() is failed Exception : " + e.getMessage());
                return false;
            }
            // Unlike the other delete methods, this one returns true only when at least one row
            // matched. A msgId whose row is not flagged gives false.
            return num > 0 ? true : false;
        }
        return false;
    }


    /**
     * The argument is matched against friendUid, not uid. "gid = 0" keeps group messages from that
     * sender.
     */
    public boolean deleteDataForMessageByUid(int uid) {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "deleteDataForMessageByUid() uid = " + uid);
            try {
                String sql = "DELETE FROM " + openHelper.getMessageTableName()
                        + " WHERE "

                        + "friendUid = " + uid
                        + " AND gid = 0;";
                db.execSQL(sql);
                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteDataForMessageByUid() is failed Exception : " + e.getMessage());
                return false;
            }
        }
        return false;
    }


    public boolean deleteDataForMessageByGid(int gid) {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "deleteDataForMessageByGid() gid = " + gid);
            try {
                String sql = "DELETE FROM " + openHelper.getMessageTableName()
                        + " WHERE "
                        + "gid = " + gid
                        + ";";
                db.execSQL(sql);
                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteDataForMessageByGid() is failed Exception : " + e.getMessage());
                return false;
            }
        }
        return false;
    }



    /**
     * The msgId goes into the lcid column, friendName into content and forumName into reply.
     * deleteChatMsgDarForLcid() takes the same msgId to remove the row.
     */
    public long insertDataToChatMsgDar(String msgId, long time, int uid, int gid, String friendName, String forumName) {
        long cid = -1;
        if (openHelper != null && db != null) {
            try {
                Log.w("SQLiteOpenManager", "insertDataToChatMsgDar() time = " + time);
                ContentValues values = new ContentValues();
                values.put("lcid", msgId);
                values.put("time", time);
                values.put("uid", uid);
                values.put("gid", gid);
                values.put("content", friendName);
                values.put("reply", forumName);
                // Returns the new row id, or -1 when the database is not open or the insert fails.
                cid = db.insert(openHelper.getChatMsgDar(), "lcid", values);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "insertDataToEmotionInfo() is failed Exception : " + e.getMessage());
                return -1;
            }
        }
        return cid;
    }


    /**
     * The lcid is bound as a parameter. Every row with that lcid is removed.
     */
    public void deleteChatMsgDarForLcid(String lcid) {
        if (openHelper != null && db != null) {
            try {
                String sql = "DELETE FROM " + openHelper.getChatMsgDar()
                        + " WHERE "
                        + "lcid = ?";
                Log.w("SQLiteOpenManager", "sql : " + sql);
                db.execSQL(sql, new Object[]{lcid});
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteChatMsgDarForLcid() is failed Exception : " + e.getMessage());
            }
        }
    }






    /**
     * Returns the new row id, or -1 when the database is not open or the insert fails.
     */
    public long insertDataToCrashLog(int uid, String content) {
        long cid = -1;

        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "insertDataToCrashLog() uid = " + uid);
            try {
                ContentValues values = new ContentValues();
                values.put("uid", uid);
                values.put("content", content);
                cid = db.insert(openHelper.getCrashLogTableName(), "uid", values);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "insertDataToMessage() is failed Exception : " + e.getMessage());
                return -1;
            }
        }
        return cid;
    }


    /**
     * Matches the id column.
     */
    public boolean deleteCrashLogDataById(int id) {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "deleteCrashLogDataById() id = " + id);
            try {
                String sql = "DELETE FROM " + openHelper.getCrashLogTableName()
                        + " WHERE "
                        + "id = " + id;
                db.execSQL(sql);
                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteCrashLogDataById() is failed Exception : " + e.getMessage());
                return false;
            }
        }
        return false;
    }


    /**
     * tableName is placed into the SQL text unquoted, so it must be a bare table name. Rows are
     * removed but the table stays.
     */
    public boolean deleteData(String tableName) {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "deleteData() tableName = " + tableName);
            try {
                String sql = "DELETE FROM " + tableName + ";";
                db.execSQL(sql);
                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteData() is failed Exception : " + e.getMessage());
                return false;
            }
        }
        return false;
    }




    /**
     * Removes the table itself, unlike deleteData(). Later reads or writes on that table fail
     * until something recreates it. A table that does not exist makes DROP TABLE throw, and this
     * method then returns false.
     */
    public boolean dropTableData(String tableName) {
        if (openHelper != null && db != null) {
            Log.w("SQLiteOpenManager", "dropTableData() tableName = " + tableName);
            try {
                String sql = "DROP TABLE " + tableName + ";";
                db.execSQL(sql);

                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteData() is failed Exception : " + e.getMessage());
                return false;
            }
        }
        return false;
    }







}
