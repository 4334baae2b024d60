package com.brasano.sqlitedatabuffer;

import android.util.Log;
import com.brasano.sqlitedatabuffer.bean.CollectDBBean;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.brasano.sqlitedatabuffer.bean.SuspendDeleteDBBean;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import java.util.ArrayList;
import java.util.List;
import unnamed.EffectiveFlag;
import unnamed.SenderType;

/**
 * Runs read-only queries on the message, collect-list and suspend-delete tables. Each method does
 * nothing unless both openHelper and db are set. On that case, or on an SQLException, list methods
 * return null and count methods return 0.
 */
public class SQLiteOpenManager {

    /**
     * Must be set together with openHelper before any query. Either one being null makes every
     * method return its empty result without touching the database.
     */
    public SQLiteDatabase db;
    public CBYSQLiteOpenHelper openHelper;


    /**
     * 根据 friendUid 获取消息数据，从大到小排序
     */
    public List<MessageDBBean> selectDataForMessage(int friendUid, int num, int offsetNum) {
        List<MessageDBBean> list = null;
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataForMessage() friendUid = " + friendUid + " , num = " + num + " , offsetNum = " + offsetNum);
            try {
                // gid = 0 keeps only rows with no group id, so rows for the same friendUid that
                // carry a gid are not returned.
                String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE friendUid = " + friendUid + " AND gid = 0 "
                        + "AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NOT NULL "
                        + "ORDER BY id DESC LIMIT " + num + " OFFSET " + offsetNum + ";";
                Log.w("SQLiteOpenManager", "sql : " + sql);
                cursor = db.rawQuery(sql, null);
                list = selectMessageDataForCursor(cursor);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectDataForMessage() is failed Exception : " + e.getMessage());
            } finally {
                // The cursor is closed whether the query succeeded, returned early or threw. If
                // rawQuery itself threw, it is still null here.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 根据 groupId 获取消息数据，从大到小排序
     */
    public List<MessageDBBean> selectDataForMessageByGid(int gid, int num, int offsetNum) {
        List<MessageDBBean> list = null;
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataForMessageByGid() gid = " + gid + " , num = " + num + " , offsetNum = " + offsetNum);
            try {
                String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE gid = " + gid + " AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NOT NULL "
                        + "ORDER BY id DESC LIMIT " + num + " OFFSET " + offsetNum + ";";
                Log.w("SQLiteOpenManager", "sql : " + sql);
                cursor = db.rawQuery(sql, null);
                list = selectMessageDataForCursor(cursor);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectDataForMessageByGid() is failed Exception : " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 根据 groupId 获取消息数据中时间戳 大 于time的数据，从大到小排序
     */
    public List<MessageDBBean> selectDataForMessageByGidAndGreaterThanTime(int gid, long time) {
        List<MessageDBBean> list = null;
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            // A value with exactly 10 digits is treated as seconds and scaled to milliseconds, so
            // 1600000000 becomes 1600000000000. Any other length, such as 13 digits, is used
            // unchanged.
            if (String.valueOf(time).length() == 10) {
                time = time * 1000;
            }
            Log.w("SQLiteOpenManager", "selectDataForMessageByGidAndGreaterThanTime() gid = " + gid);
            try {
                String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE gid = " + gid + " AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NOT NULL " +
                        "AND time > " + time + " ORDER BY id DESC ;";
                cursor = db.rawQuery(sql, null);
                list = selectMessageDataForCursor(cursor);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectDataForMessageByGidAndGreaterThanTime() is failed Exception : " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 根据 friendUid 获取消息数据中时间戳 大于 time的数据，从大到小排序
     */
    public List<MessageDBBean> selectDataForMessageGreaterThanTime(int friendUid, long time) {
        List<MessageDBBean> list = null;
        if (openHelper != null && db != null) {
            // A 10-digit time is scaled from seconds to milliseconds here, the same way as in the
            // group variant.
            if (String.valueOf(time).length() == 10) {
                time = time * 1000;
            }
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataForMessageGreaterThanTime() start friendUid = " + friendUid + " , time = " + time);
            try {
                String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE friendUid = " + friendUid + " AND gid = 0 "
                        + "AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NOT NULL AND time > " + time + " ORDER BY id DESC;";
                cursor = db.rawQuery(sql, null);
                list = selectMessageDataForCursor(cursor);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectDataForMessageGreaterThanTime() is failed Exception : " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 根据 friendUid 获取尚未发送已读回执的消息 msgId，按 id 从小到大排列
     */
    public List<String> selectDataForMessageReadDarReceipt(int friendUid) {
        List<String> list = null;
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            // The list is created before the query runs, so no matching rows gives an empty list.
            // Only a missing helper or database, or an SQLException, gives null.
            list = new ArrayList<>();
            Log.w("SQLiteOpenManager", "selectDataForMessageReadDarReceipt() friendUid = " + friendUid);
            try {
                String sql = "SELECT id,friendUid,gid,effective,msg,msgId,isSend,isMsgDarSend FROM "
                        + openHelper.getMessageTableName() + " WHERE friendUid = " + friendUid
                        + " AND gid = 0 AND effective = " + EffectiveFlag.yes.getValue()
                        + " AND msg IS NOT NULL AND isSend = " + SenderType.friend.getValue()
                        + " AND type <> 12 AND isMsgDar = 1 AND isMsgDarSend = 0 ORDER BY id DESC;";
                Log.w("SQLiteOpenManager", "sql : " + sql);
                cursor = db.rawQuery(sql, null);
                // The count is checked first because moveToPosition on an empty cursor has no row
                // to read.
                if (cursor.getCount() > 0) {
                    // The query sorts by id descending, and walking the cursor from its last row
                    // to its first turns that into ascending id order in the returned list.
                    for (int i = cursor.getCount() - 1; i >= 0; i--) {
                        cursor.moveToPosition(i);
                        // Column 5 is msgId only because of the order of the explicit column list
                        // above, so reordering or adding columns there shifts this index.
                        list.add(cursor.getString(5));
                    }
                }
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectDataForMessageReadDarReceipt() is failed Exception : " + e.getMessage());
                // An SQLException returns null even though an empty list was already created, so
                // callers can tell a failed query from an empty result.
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 根据 昵称 获取数据
     */
    public ArrayList<CollectDBBean> selectDataFromCollectListByName(String nickName, int uid) {
        ArrayList<CollectDBBean> list = null;
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataFromCollectListByName() ");
            try {
                String sql = "SELECT * FROM " + openHelper.getCollectListTableName() + " WHERE nickName LIKE ?" +
                        " AND uid =" + uid + " ORDER BY collectId DESC;";
                Log.w("SQLiteOpenManager", "sql : " + sql);
                // nickName is bound as a parameter and wrapped in % for a substring match. Any %
                // or _ inside it still acts as a LIKE wildcard, and a null nickName becomes the
                // literal text "null".
                cursor = db.rawQuery(sql, new String[]{"%" + nickName + "%"});
                list = dealCollectListDataForCursor(cursor);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectDataFromCollectListByName() is failed Exception : " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 根据 type 获取数据  显示更多 加载更多
     */
    public ArrayList<CollectDBBean> selectDataFromCollectListByTypeForShowMore(int type, int showMoreId, int uid, int num, int offsetNum) {
        ArrayList<CollectDBBean> list = null;
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataFromCollectListByTypeForShowMore() ");
            try {
                // Rows are first limited to collectId below showMoreId, and the offset is then
                // counted from that point rather than from the newest row overall.
                String sql = "SELECT * FROM " + openHelper.getCollectListTableName() + " WHERE uid = " + uid + " AND type = " + type + " AND collectId < " + showMoreId + " ORDER BY collectId DESC " + " LIMIT " + num + " OFFSET " + offsetNum + ";";
                Log.w("SQLiteOpenManager", "sql : " + sql);
                cursor = db.rawQuery(sql, null);
                list = dealCollectListDataForCursor(cursor);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectDataFromCollectListByTypeForShowMore() is failed Exception : " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 根据 type 获取数据  显示更多   link
     */
    public ArrayList<CollectDBBean> selectDataFromCollectListByTypeForShowMoreLink(int type, int showMoreId, int uid, int num, int offsetNum) {
        ArrayList<CollectDBBean> list = null;
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataFromCollectListByTypeForShowMoreLink() ");
            try {
                // Same paging as the method above, with the added isLink = 1 condition applied
                // before LIMIT and OFFSET.
                String sql = "SELECT * FROM " + openHelper.getCollectListTableName() + " WHERE uid = " + uid + " AND type = " + type + " AND isLink =1" + " AND collectId < " + showMoreId + " ORDER BY collectId DESC " + " LIMIT " + num + " OFFSET " + offsetNum + ";";
                Log.w("SQLiteOpenManager", "sql : " + sql);
                cursor = db.rawQuery(sql, null);
                list = dealCollectListDataForCursor(cursor);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectDataFromCollectListByTypeForShowMoreLink() is failed Exception : " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 获取待删除的数据
     */
    public List<SuspendDeleteDBBean> selectDataFromDeleteListByOperateId() {
        List<SuspendDeleteDBBean> list = null;
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataFromDeleteListByOperateId() ");
            try {
                // Every row in the suspend-delete table is returned, with no filter or ordering.
                String sql = "SELECT * FROM " + openHelper.getSuspendDeleteTableName() + ";";
                Log.w("SQLiteOpenManager", "sql : " + sql);
                cursor = db.rawQuery(sql, null);
                list = dealDeleteListDataForCursor(cursor);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectDataFromDeleteListByOperateId() is failed Exception : " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 根据 uid 获取消息数据条数,
     */
    public int selectDataMessageOfCountForMessageByUidAndRowId(int uid, int rowId) {
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectCountDataForMessage() friendUid = " + uid);
            try {
                // Unlike the time-based counts, this one has no msg IS NOT NULL filter, so rows
                // with a null msg are counted. The id bound is inclusive.
                String sql = "SELECT id,friendUid,gid FROM " + openHelper.getMessageTableName() + " WHERE gid = 0 AND friendUid = " + uid +
                        " AND effective = " + EffectiveFlag.yes.getValue() + " AND id >= " + rowId;
                Log.w("SQLiteOpenManager", "sql : " + sql);
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    // The count is read before the finally block closes the cursor, so the
                    // returned value is unaffected by the close.
                    return cursor.getCount();
                } else {
                    return 0;
                }
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectCountDataForMessage() is failed Exception : " + e.getMessage());
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * 根据 uid 获取消息数据条数,
     */
    public int selectDataMessageOfCountForMessageByUidAndTime(int uid, long time) {
        if (openHelper != null && db != null) {
            // Same seconds-to-milliseconds rule: only a 10-digit value is multiplied by 1000.
            if (String.valueOf(time).length() == 10) {
                time = time * 1000;
            }
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataMessageOfCountForMessageByUidAndTime() uid = " + uid);
            try {
                String sql = "SELECT gid,friendUid,time FROM " + openHelper.getMessageTableName() + " WHERE gid = 0 AND friendUid = " + uid +
                        " AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NOT NULL AND time >= " + time;
                Log.w("SQLiteOpenManager", "sql : " + sql);
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    return cursor.getCount();
                } else {
                    return 0;
                }
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectDataMessageOfCountForMessageByUidAndTime() is failed Exception : " + e.getMessage());
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * 根据 gid 获取消息数据条数,
     */
    public int selectDataMessageOfCountForMessageByGidAndRowId(int gid, int rowId) {
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataMessageOfCountForMessageByGidAndRowId() gid = " + gid);
            try {
                // Counts rows with id at or above rowId in the group, including rows with a null
                // msg.
                String sql = "SELECT id,friendUid,gid FROM " + openHelper.getMessageTableName() + " WHERE gid = " + gid +
                        " AND effective = " + EffectiveFlag.yes.getValue() + " AND id >= " + rowId;
                Log.w("SQLiteOpenManager", "sql : " + sql);
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    return cursor.getCount();
                } else {
                    return 0;
                }
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectDataMessageOfCountForMessageByGidAndRowId() is failed Exception : " + e.getMessage());
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * 根据 gid 获取消息数据条数,
     */
    public int selectDataMessageOfCountForMessageByGidAndTime(int gid, long time) {
        if (openHelper != null && db != null) {
            // Same seconds-to-milliseconds rule: only a 10-digit value is multiplied by 1000.
            if (String.valueOf(time).length() == 10) {
                time = time * 1000;
            }
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataMessageOfCountForMessageByGidAndTime() gid = " + gid);
            try {
                String sql = "SELECT gid,time,msg,effective FROM " + openHelper.getMessageTableName() + " WHERE gid = " + gid +
                        " AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NOT NULL AND time >= " + time;
                Log.w("SQLiteOpenManager", "sql : " + sql);
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    return cursor.getCount();
                } else {
                    return 0;
                }
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectDataMessageOfCountForMessageByGidAndTime() is failed Exception : " + e.getMessage());
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            return 0;
        }
    }


}
