/*
 * Keeps one shared instance that owns a WCDB database, opened through CBYSQLiteOpenHelper for one
 * user id, and offers insert, query, update and delete calls for messages, the chat list,
 * contacts, group members, collections, emotions, avatars, chat backgrounds, crash logs, friend
 * requests and pending deletions. Callers obtain the object with getInstance and must call init
 * with a Context and uid first. Until then openHelper and db are null, and most methods return
 * null, false, 0 or -1 without touching storage. Query methods run rawQuery, pass the cursor to a
 * private mapper that turns fixed column positions into beans, and close the cursor in a finally
 * block. Rows with gid = 0 are single chats, keyed by friendUid (or uid in the chat list table),
 * while group rows are matched by gid. Ten-digit second timestamps are scaled to milliseconds
 * before they are compared or stored.
 */
package com.brasano.sqlitedatabuffer;
import android.text.TextUtils;
import android.util.Log;
import com.brasano.sqlitedatabuffer.bean.ChatBgDBBean;
import com.brasano.sqlitedatabuffer.bean.ChatMsgDarDBBean;
import com.brasano.sqlitedatabuffer.bean.CollectDBBean;
import com.brasano.sqlitedatabuffer.bean.ContactFriendDBBean;
import com.brasano.sqlitedatabuffer.bean.ContactGroupDBBean;
import com.brasano.sqlitedatabuffer.bean.CrashLogDBBean;
import com.brasano.sqlitedatabuffer.bean.EmotionInfoDBBean;
import com.brasano.sqlitedatabuffer.bean.FriendAvatarInfoDBBean;
import com.brasano.sqlitedatabuffer.bean.GroupMemberInfoDbBean;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.brasano.sqlitedatabuffer.bean.SingleChatListDBBean;
import com.brasano.sqlitedatabuffer.bean.SuspendDeleteDBBean;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.MediaItem;
import android.content.ContentValues;
import android.content.Context;
import java.util.HashMap;
import java.util.Map;
import unnamed.EffectiveFlag;
import unnamed.MessageType;
import unnamed.ReadFlag;
import unnamed.SenderType;

/**
 * 数据库帮助类
 */
public class SQLiteOpenManager
{
    /**
     * Log tag passed to Log.w by deleteAllEmotionCollect; the other methods pass the same text as
     * a literal, so renaming this constant changes only those few log lines.
     */
    public static final String TAG = "SQLiteOpenManager";

    /**
     * User id that the open database belongs to. init compares it with its argument to decide
     * whether to reopen, and a few methods only write it into log lines; it never filters a query.
     */
    public int uid;

    /**
     * The single shared object, created lazily by getInstance; in this class it is assigned only
     * there and never reset.
     */
    public static SQLiteOpenManager instance;

    /**
     * Helper that opened db and supplies the fixed table names. It is set only by init and is null
     * before that, which is what the openHelper null check at the top of most methods tests.
     */
    public CBYSQLiteOpenHelper openHelper;

    /**
     * Writable database taken from openHelper when init runs. Every method, including the
     * transaction batches, works on this one object, so a transaction opened by one method covers
     * statements that other threads issue on it meanwhile.
     */
    public SQLiteDatabase db;

    public static final String passphrase = "passphrase";

    /**
     * 读取游标最后一行第 8 列的值，无数据时返回 -1
     *
     * @param cursor
     * @return
     */
    private int dealCollectListStatusForCursor( Cursor cursor )
    {
        // Starts at -1, so an unopened database or an empty cursor gives -1. With rows the loop
        // overwrites the value on every pass and the last row wins; for example, rows whose column
        // 8 holds 2 and then 5 give 5.
        int type = -1;

        if ( openHelper != null && db != null )
        {
            if ( cursor.getCount() == 0 )
            {
                return type;
            }

            while (cursor.moveToNext())
            {
                type = cursor.getInt(8);
            }
        }

        return type;
    }

    /**
     * 处理延期删除数据
     *
     * @param cursor
     * @return
     */
    private List<SuspendDeleteDBBean> dealDeleteListDataForCursor( Cursor cursor )
    {

        // Maps each remaining row from columns 1 to 5 (operateId, delId, gid, ifAll, isGroup) and
        // skips column 0. Rows keep cursor order. No rows give an empty list; null comes back only
        // when the database is not open.
        if ( openHelper != null && db != null )
        {
            List<SuspendDeleteDBBean> suspendDeleteDBBeanList = new ArrayList<>();

            while (cursor.moveToNext())
            {
                SuspendDeleteDBBean suspendDeleteDBBean = new SuspendDeleteDBBean();
                suspendDeleteDBBean.setOperateId(cursor.getString(1));
                suspendDeleteDBBean.setDelId(cursor.getString(2));
                suspendDeleteDBBean.setGid(cursor.getInt(3));
                suspendDeleteDBBean.setIfAll(cursor.getInt(4));
                suspendDeleteDBBean.setIsGroup(cursor.getInt(5));
                suspendDeleteDBBeanList.add(suspendDeleteDBBean);
            }

            return suspendDeleteDBBeanList;
        }

        return null;
    }

    /**
     * 获取处理实例
     *
     * @return
     */
    public static SQLiteOpenManager getInstance()
    {
        // Lazy creation with a second null check inside the class lock, so a thread that waited
        // for the lock reuses the object the first thread made instead of building another. The
        // class declares no constructor, so nothing is opened here and init must follow.
        if ( instance == null )
        {
            synchronized (SQLiteOpenManager.class)
            {
                if ( instance == null )
                {
                    instance = new SQLiteOpenManager();
                }
            }
        }
        return instance;
    }

    public static String getTime( long timestamp )
    {
        // A new formatter is built per call because SimpleDateFormat keeps mutable state and is
        // not thread-safe. The output uses the device's default time zone. The method returns null
        // only if formatting throws, which the catch below only logs.
        SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = null;
        try
        {
            time = SDF.format(new Date(timestamp));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 处理最后一条
     *
     * @param cursor
     * @return
     */
    private MessageDBBean processLastMessage( Cursor cursor )
    {
        // A null cursor gives null, but a cursor with no rows gives a new bean with default field
        // values. Callers therefore cannot use null to detect that no message exists;
        // processLastMessageBesideTurn differs on exactly this point. Only the first row is read,
        // which matches the LIMIT 1 queries that call this method.
        if ( cursor == null )
        {
            return null;
        }

        MessageDBBean data = new MessageDBBean();

        if ( cursor.moveToFirst() )
        {
            // Columns are read by position, so this depends on the message table's column order:
            // id first, then the same sequence insertDataToMessage writes, up to isMsgDar at 24.
            // isMsgDarSend, which is written on insert, is not mapped.
            data.setId(cursor.getInt(0));
            data.setUid(cursor.getInt(1));
            data.setFriendUid(cursor.getInt(2));
            data.setGid(cursor.getInt(3));
            data.setMsgId(cursor.getString(4));
            data.setMsg(cursor.getString(5));
            data.setType(cursor.getInt(6));
            data.setIsSend(cursor.getInt(7));
            data.setTalker(cursor.getString(8));
            data.setStatus(cursor.getInt(9));
            data.setTime(cursor.getLong(10));
            data.setLength(cursor.getInt(11));
            data.setPath(cursor.getString(12));
            data.setIsOtherRead(cursor.getInt(13));
            data.setIsRead(cursor.getInt(14));
            data.setIsVoiceRead(cursor.getInt(15));
            data.setRemarks(cursor.getString(16));
            data.setEffective(cursor.getInt(17));
            data.setWidth(cursor.getInt(18));
            data.setHeight(cursor.getInt(19));
            data.setFileType(cursor.getString(20));
            data.setFileSize(cursor.getInt(21));

            data.setReply(cursor.getInt(22));
            data.setReplyObj(cursor.getString(23));
            data.setIsMsgDar(cursor.getInt(24));
        }

        return data;
    }

    /**
     * 处理除开转发的最后一条
     *
     * @param cursor
     * @return
     */
    private MessageDBBean processLastMessageBesideTurn( Cursor cursor )
    {
        if ( cursor == null )
        {
            return null;
        }

        // Stays null unless a first row exists, so an empty result reaches the caller as null
        // instead of as an empty bean.
        MessageDBBean data = null;

        if ( cursor.moveToFirst() )
        {
            data = new MessageDBBean();
            data.setId(cursor.getInt(0));
            data.setUid(cursor.getInt(1));
            data.setFriendUid(cursor.getInt(2));
            data.setGid(cursor.getInt(3));
            data.setMsgId(cursor.getString(4));
            data.setMsg(cursor.getString(5));
            data.setType(cursor.getInt(6));
            data.setIsSend(cursor.getInt(7));
            data.setTalker(cursor.getString(8));
            data.setStatus(cursor.getInt(9));
            data.setTime(cursor.getLong(10));
            data.setLength(cursor.getInt(11));
            data.setPath(cursor.getString(12));
            data.setIsOtherRead(cursor.getInt(13));
            data.setIsRead(cursor.getInt(14));
            data.setIsVoiceRead(cursor.getInt(15));
            data.setRemarks(cursor.getString(16));
            data.setEffective(cursor.getInt(17));
            data.setWidth(cursor.getInt(18));
            data.setHeight(cursor.getInt(19));
            data.setFileType(cursor.getString(20));
            data.setFileSize(cursor.getInt(21));

            data.setReply(cursor.getInt(22));
            data.setReplyObj(cursor.getString(23));
            data.setIsMsgDar(cursor.getInt(24));
        }

        return data;
    }

    /**
     * 处理聊天背景数据
     *
     * @param cursor
     * @return
     */
    private List<ChatBgDBBean> selectChatBgDataForCursor( Cursor cursor )
    {
        // Walks the cursor from the last row to the first, so the list is the reverse of query
        // order. For example, rows for gid 1, 2 and 3 come back as 3, 2, 1. No rows give an empty
        // list, and a closed database gives null.
        if ( openHelper != null && db != null )
        {
            List<ChatBgDBBean> list = new ArrayList<>();

            int size = cursor.getCount();

            if ( size <= 0 )
            {
                return list;
            }

            for ( int i = size - 1 ; i >= 0 ; i-- )
            {
                cursor.moveToPosition(i);

                ChatBgDBBean chatBgDBBean = new ChatBgDBBean();

                int id = cursor.getInt(0);//ID
                int uid = cursor.getInt(1);//Uid
                chatBgDBBean.setUid(uid);
                int gid = cursor.getInt(2);//Gid
                chatBgDBBean.setGid(gid);
                // Column 3 holds a JSON object. Only the keys color, path and url are copied, each
                // only when present: {"color":"#000"} sets color and leaves path and url at their
                // defaults. An empty or null string skips parsing entirely.
                String json = cursor.getString(3);//背景json字符
                if ( !TextUtils.isEmpty(json) )
                {
                    try
                    {
                        JSONObject object = new JSONObject(json);

                        if ( object.has("color") )
                        {
                            chatBgDBBean.setColor(object.getString("color"));
                        }
                        if ( object.has("path") )
                        {
                            chatBgDBBean.setPath(object.getString("path"));
                        }
                        if ( object.has("url") )
                        {
                            chatBgDBBean.setUrl(object.getString("url"));
                        }
                    }
                    catch ( JSONException e )
                    {
                        // Malformed JSON is only printed. The bean is still added with just uid
                        // and gid set, so one bad row does not drop the rows around it.
                        e.printStackTrace();
                    }
                }

                list.add(chatBgDBBean);
            }

            return list;
        }
        return null;
    }

    /**
     * 处理 ChatMsgDar 数据
     *
     * @param cursor
     * @return
     */
    private List<ChatMsgDarDBBean> selectChatMsgDarForCursor( Cursor cursor )
    {
        // Walks forward, so the list keeps the query order. Columns map as 0 lcid, 1 time, 2 uid,
        // 3 gid, 4 reply and 5 content. insertDataToChatMsgDar stores its friendName argument in
        // content and forumName in reply, so those values come back here under those field names.
        if ( openHelper != null && db != null )
        {
            List<ChatMsgDarDBBean> list = new ArrayList<>();

            int size = cursor.getCount();

            if ( size <= 0 )
            {
                return list;
            }

            while (cursor.moveToNext())
            {
                ChatMsgDarDBBean chatMsgDarDBBean = new ChatMsgDarDBBean();
                String lcid = cursor.getString(0);
                long time = cursor.getLong(1);
                int uid = cursor.getInt(2);
                int gid = cursor.getInt(3);
                String reply = cursor.getString(4);
                String content = cursor.getString(5);

                chatMsgDarDBBean.setLcid(lcid);
                chatMsgDarDBBean.setTime(time);
                chatMsgDarDBBean.setUid(uid);
                chatMsgDarDBBean.setGid(gid);
                chatMsgDarDBBean.setContent(content);
                chatMsgDarDBBean.setReply(reply);

                list.add(chatMsgDarDBBean);
            }


            return list;
        }
        return null;
    }

    /**
     * 处理所有群用户个人信息
     *
     * @param cursor
     * @return
     */
    private List<GroupMemberInfoDbBean> selectGroupMemberInfoDataForCursor( Cursor cursor )
    {
        // Maps rows in cursor order, which is sort ascending when called from
        // selectAllDataForToGroupMemberInfo. isManage is true only when column 3 equals exactly 1;
        // any other value, such as 2, gives false.
        if ( openHelper != null && db != null )
        {
            List<GroupMemberInfoDbBean> groupMemberInfoDbBeanList = new ArrayList<>();

            int size = cursor.getCount();

            if ( size <= 0 )
            {
                return groupMemberInfoDbBeanList;
            }

            while (cursor.moveToNext())
            {
                GroupMemberInfoDbBean memberInfoDbBean = new GroupMemberInfoDbBean();

                int gid = cursor.getInt(0);
                int uid = cursor.getInt(1);
                int status = cursor.getInt(2);
                boolean isManage = cursor.getInt(3) == 1;
                String nickName = cursor.getString(4);
                String remarkName = cursor.getString(5);
                String avatarUrl = cursor.getString(6);

                memberInfoDbBean.setGid(gid);
                memberInfoDbBean.setUid(uid);
                memberInfoDbBean.setManage(isManage);
                memberInfoDbBean.setNickName(nickName);
                memberInfoDbBean.setRemarkName(remarkName);
                memberInfoDbBean.setAvatarUrl(avatarUrl);

                groupMemberInfoDbBeanList.add(memberInfoDbBean);
            }

            return groupMemberInfoDbBeanList;
        }

        return null;
    }

    /**
     * 处理消息列表数据
     *
     * @param cursor
     * @return
     */
    private List<MessageDBBean> selectMessageDataForCursor( Cursor cursor )
    {
        // Shared mapper for full message rows. It walks from the last row to the first, so queries
        // sorted by id DESC give a list in ascending id order (ids 9, 8, 7 become 7, 8, 9), while
        // queries sorted by id ascending give newest first. An empty cursor gives an empty list;
        // null comes back only when the database is not open.
        if ( openHelper != null && db != null )
        {
            List<MessageDBBean> list = new ArrayList<>();
            int size = cursor.getCount();

            if ( size <= 0 )
            {
                return list;
            }

            for ( int i = size - 1 ; i >= 0 ; i-- )
            {
                cursor.moveToPosition(i);

                MessageDBBean data = new MessageDBBean();
                data.setId(cursor.getInt(0));
                data.setUid(cursor.getInt(1));
                data.setFriendUid(cursor.getInt(2));
                data.setGid(cursor.getInt(3));
                data.setMsgId(cursor.getString(4));
                data.setMsg(cursor.getString(5));
                data.setType(cursor.getInt(6));
                data.setIsSend(cursor.getInt(7));
                data.setTalker(cursor.getString(8));
                data.setStatus(cursor.getInt(9));
                data.setTime(cursor.getLong(10));
                data.setLength(cursor.getInt(11));
                data.setPath(cursor.getString(12));
                data.setIsOtherRead(cursor.getInt(13));
                data.setIsRead(cursor.getInt(14));
                data.setIsVoiceRead(cursor.getInt(15));
                data.setRemarks(cursor.getString(16));
                data.setEffective(cursor.getInt(17));
                data.setWidth(cursor.getInt(18));
                data.setHeight(cursor.getInt(19));
                data.setFileType(cursor.getString(20));
                data.setFileSize(cursor.getInt(21));

                data.setReply(cursor.getInt(22));
                data.setReplyObj(cursor.getString(23));

                data.setIsMsgDar(cursor.getInt(24));

                list.add(data);
            }
            return list;
        }
        return null;
    }

    /**
     * 处理单条消息数据
     *
     * @param cursor
     * @return
     */
    private MessageDBBean selectSingleMessageData( Cursor cursor )
    {
        // Returns a bean even for a cursor with no rows, with all fields at their defaults, so
        // callers check getCount themselves. With several rows each loop pass overwrites the same
        // bean, and the values of the last row win.
        if ( openHelper != null && db != null )
        {
            if ( cursor == null )
            {
                return null;
            }

            MessageDBBean data = new MessageDBBean();

            while (cursor.moveToNext())
            {
                data.setId(cursor.getInt(0));
                data.setUid(cursor.getInt(1));
                data.setFriendUid(cursor.getInt(2));
                data.setGid(cursor.getInt(3));
                data.setMsgId(cursor.getString(4));
                data.setMsg(cursor.getString(5));
                data.setType(cursor.getInt(6));
                data.setIsSend(cursor.getInt(7));
                data.setTalker(cursor.getString(8));
                data.setStatus(cursor.getInt(9));
                data.setTime(cursor.getLong(10));
                data.setLength(cursor.getInt(11));
                data.setPath(cursor.getString(12));
                data.setIsOtherRead(cursor.getInt(13));
                data.setIsRead(cursor.getInt(14));
                data.setIsVoiceRead(cursor.getInt(15));
                data.setRemarks(cursor.getString(16));
                data.setEffective(cursor.getInt(17));
                data.setWidth(cursor.getInt(18));
                data.setHeight(cursor.getInt(19));
                data.setFileType(cursor.getString(20));
                data.setFileSize(cursor.getInt(21));

                data.setReply(cursor.getInt(22));
                data.setReplyObj(cursor.getString(23));

                data.setIsMsgDar(cursor.getInt(24));
            }

            return data;
        }
        return null;
    }

    /**
     * 处理单个收藏数据
     *
     * @param cursor
     * @return
     */
    public CollectDBBean dealSingleCollectDataForCursor( Cursor cursor )
    {
        // Stays null when there are no rows. A fresh bean is made per row, so with several rows
        // only the last one is returned. Columns map by position, 0 rowId through 18 fileName;
        // column 6 holds what insertAllDataToCollectList stored under path and is read back as
        // localPath.
        CollectDBBean data = null;

        if ( openHelper != null && db != null )
        {
            while (cursor.moveToNext())
            {
                data = new CollectDBBean();
                data.setRowId(cursor.getInt(0));
                data.setUid(cursor.getInt(1));
                data.setCollectId(cursor.getInt(2));
                data.setCid(cursor.getInt(3));
                data.setMsgId(cursor.getString(4));
                data.setMsg(cursor.getString(5));
                data.setLocalPath(cursor.getString(6));
                data.setType(cursor.getInt(7));
                data.setNickName(cursor.getString(8));
                data.setStatus(cursor.getInt(9));
                data.setTime(cursor.getInt(10));
                data.setLength(cursor.getInt(11));
                data.setRemarks(cursor.getString(12));
                data.setIsLink(cursor.getInt(13));
                data.setWidth(cursor.getInt(14));
                data.setHeight(cursor.getInt(15));
                data.setFileType(cursor.getString(16));
                data.setFileSize(cursor.getInt(17));
                data.setFileName(cursor.getString(18));
            }
        }

        return data;
    }

    /**
     * 处理收藏列表数据
     *
     * @param cursor
     * @return
     */
    public ArrayList<CollectDBBean> dealCollectListDataForCursor( Cursor cursor )
    {
        // Uses the same column mapping as dealSingleCollectDataForCursor, with one bean per row in
        // forward order, so the collectId DESC order of every caller is kept in the list. Unlike
        // the private mappers it is public, but it reads the cursor the same way.
        if ( openHelper != null && db != null )
        {
            ArrayList<CollectDBBean> list = new ArrayList<>();

            while (cursor.moveToNext())
            {
                CollectDBBean data = new CollectDBBean();
                data.setRowId(cursor.getInt(0));
                data.setUid(cursor.getInt(1));
                data.setCollectId(cursor.getInt(2));
                data.setCid(cursor.getInt(3));
                data.setMsgId(cursor.getString(4));
                data.setMsg(cursor.getString(5));
                data.setLocalPath(cursor.getString(6));
                data.setType(cursor.getInt(7));
                data.setNickName(cursor.getString(8));
                data.setStatus(cursor.getInt(9));
                data.setTime(cursor.getInt(10));
                data.setLength(cursor.getInt(11));
                data.setRemarks(cursor.getString(12));
                data.setIsLink(cursor.getInt(13));
                data.setWidth(cursor.getInt(14));
                data.setHeight(cursor.getInt(15));
                data.setFileType(cursor.getString(16));
                data.setFileSize(cursor.getInt(17));
                data.setFileName(cursor.getString(18));
                list.add(data);
            }

            return list;
        }
        return null;
    }

    /**
     * 处理消息 msgId 列表数据
     *
     * @param cursor
     * @return
     */
    private List<MessageDBBean> selectMessageMsgIdDataForCursor( Cursor cursor )
    {
        // Fills only msgId, from column 5. That matches the callers' projection id, friendUid,
        // gid, effective, msg, msgId. Reversing turns their ascending ORDER BY id into a list
        // headed by the highest id, so ids 1, 2, 3 come back as 3, 2, 1.
        if ( openHelper != null && db != null )
        {
            List<MessageDBBean> list = new ArrayList<>();

            int size = cursor.getCount();

            if ( size <= 0 )
            {
                return list;
            }

            for ( int i = size - 1 ; i >= 0 ; i-- )
            {
                cursor.moveToPosition(i);

                MessageDBBean data = new MessageDBBean();
                data.setMsgId(cursor.getString(5));
                list.add(data);
            }
            return list;
        }
        return null;
    }

    /**
     * 处理好友头像列表数据
     *
     * @param cursor
     * @return
     */
    private List<FriendAvatarInfoDBBean> selectFriendAvatarInfoDataForCursor( Cursor cursor )
    {
        // Walks in reverse, so the list is the reverse of query order. Columns 0 to 5 map to id,
        // uid, gid, url, lastModified and remarks. That matches the explicit projection in the
        // by-uid and by-gid lookups; for the SELECT * in selectAllDataForFriendAvatarInfo it
        // relies on the table's own column order.
        if ( openHelper != null && db != null )
        {
            List<FriendAvatarInfoDBBean> list = new ArrayList<>();

            int size = cursor.getCount();

            if ( size <= 0 )
            {
                return list;
            }

            for ( int i = size - 1 ; i >= 0 ; i-- )
            {
                cursor.moveToPosition(i);

                FriendAvatarInfoDBBean data = new FriendAvatarInfoDBBean();

                data.setId(cursor.getInt(0));
                data.setUid(cursor.getInt(1));
                data.setGid(cursor.getInt(2));
                data.setUrl(cursor.getString(3));
                data.setLastModified(cursor.getString(4));
                data.setRemarks(cursor.getString(5));

                list.add(data);
            }

            return list;
        }

        return null;
    }

    /**
     * 处理联系人列表数据
     *
     * @param cursor
     * @return
     */
    private ArrayList<ContactFriendDBBean> selectContactFriendDataForCursor( Cursor cursor )
    {
        // Walks forward, keeping table order. Column 0 is skipped; columns 1 to 4 give uid,
        // remarkName, nickName and remarks, the same fields insertDataToContactFriend writes. No
        // rows give an empty list.
        if ( openHelper != null && db != null )
        {
            ArrayList<ContactFriendDBBean> list = new ArrayList<>();

            while (cursor.moveToNext())
            {
                ContactFriendDBBean data = new ContactFriendDBBean();
                cursor.getInt(0);
                data.setUid(cursor.getInt(1));
                data.setRemarkName(cursor.getString(2));
                data.setNickName(cursor.getString(3));
                data.setRemarks(cursor.getString(4));

                list.add(data);
            }

            return list;
        }

        return null;
    }

    /**
     * 处理群聊列表数据
     *
     * @param cursor
     * @return
     */
    private ArrayList<ContactGroupDBBean> selectContactGroupDataForCursor( Cursor cursor )
    {
        // Columns 1 to 5 are read by position. avatarUrl, isOwner and isManage are looked up by
        // name, so a cursor lacking one of them still maps: getColumnIndex gives -1 for a missing
        // column and that field keeps its default.
        if ( openHelper != null && db != null )
        {
            ArrayList<ContactGroupDBBean> list = new ArrayList<>();

            while (cursor.moveToNext())
            {
                ContactGroupDBBean groupDBBean = new ContactGroupDBBean();
                cursor.getInt(0);
                groupDBBean.setGid(cursor.getInt(1));
                groupDBBean.setNickName(cursor.getString(2));
                groupDBBean.setDesc(cursor.getString(3));
                groupDBBean.setCount(cursor.getInt(4));
                groupDBBean.setRemarks(cursor.getString(5));

                int column = cursor.getColumnIndex("avatarUrl");
                if ( column > 0 )
                {
                    groupDBBean.setAvatarUrl(cursor.getString(column));
                }

                column = cursor.getColumnIndex("isOwner");
                if ( column > 0 )
                {
                    // isOwner and isManage count as true for any stored value above 0, matching
                    // how insertDataToContactGroup stores Boolean values.
                    groupDBBean.setOwner(cursor.getInt(column) > 0);
                }

                column = cursor.getColumnIndex("isManage");
                if ( column > 0 )
                {
                    groupDBBean.setManage(cursor.getInt(column) > 0);
                }

                list.add(groupDBBean);
            }

            return list;
        }

        return null;
    }

    /**
     * 处理新的朋友请求申请数据
     *
     * @param cursor
     * @return
     */
    private ArrayList<MediaItem> selectNewFriendRequestDataForCursor( Cursor cursor )
    {
        if ( openHelper != null && db != null )
        {
            // Each row becomes a MediaItem whose index, type, url, duration, title and cover
            // setters take columns 0 to 5 by position, in cursor order;
            // selectDataToNewFriendRequest sorts by id DESC, so the newest row comes first.
            ArrayList<MediaItem> list = new ArrayList<>();

            while (cursor.moveToNext())
            {
                MediaItem data = new MediaItem();
                data.setIndex(cursor.getInt(0));
                data.setType(cursor.getInt(1));
                data.setUrl(cursor.getString(2));
                data.setDuration(cursor.getInt(3));
                data.setTitle(cursor.getString(4));
                data.setCover(cursor.getString(5));

                list.add(data);
            }

            return list;
        }

        return null;
    }

    /**
     * 处理单聊列表数据
     *
     * @param cursor
     * @return
     */
    private ArrayList<SingleChatListDBBean> selectSingleChatListDataForCursor( Cursor cursor )
    {
        if ( openHelper != null && db != null )
        {
            // Walks forward, so the caller's order (time DESC or id DESC) is kept. Column 0 is
            // skipped. Columns 1 to 13 follow the order insertDataToSingleChatList writes: uid,
            // gid, msgId, msg, talker, type, status, time, messageType, key, accept, remarks,
            // read.
            ArrayList<SingleChatListDBBean> list = new ArrayList<>();

            while (cursor.moveToNext())
            {
                SingleChatListDBBean data = new SingleChatListDBBean();
                cursor.getInt(0);
                data.setUid(cursor.getInt(1));
                data.setGid(cursor.getInt(2));
                data.setMsgId(cursor.getString(3));
                data.setMsg(cursor.getString(4));
                data.setTalker(cursor.getString(5));
                data.setType(cursor.getInt(6));
                data.setStatus(cursor.getInt(7));
                data.setTime(cursor.getLong(8));
                data.setMessageType(cursor.getInt(9));
                data.setKey(cursor.getString(10));
                data.setAccept(cursor.getInt(11));
                data.setRemarks(cursor.getString(12));
                data.setRead(cursor.getInt(13));

                list.add(data);
            }

            return list;
        }

        return null;
    }

    /**
     * 处理表情信息列表数据
     *
     * @param cursor
     * @return
     */
    private List<EmotionInfoDBBean> selectEmotionInfoForCursor( Cursor cursor )
    {
        if ( openHelper != null && db != null )
        {
            // Columns 0 to 5 map to packetId, hash, width, height, url and title, one bean per row
            // in cursor order. No rows give an empty list; a closed database gives null.
            List<EmotionInfoDBBean> list = new ArrayList<>();

            int size = cursor.getCount();

            if ( size <= 0 )
            {
                return list;
            }

            while (cursor.moveToNext())
            {
                EmotionInfoDBBean data = new EmotionInfoDBBean();
                int packetId = cursor.getInt(0);
                String hash = cursor.getString(1);
                int width = cursor.getInt(2);
                int height = cursor.getInt(3);
                String url = cursor.getString(4);
                String title = cursor.getString(5);

                data.setPacketId(packetId);
                data.setHash(hash);
                data.setWidth(width);
                data.setHeight(height);
                data.setUrl(url);
                data.setTitle(title);

                list.add(data);
            }

            return list;
        }

        return null;
    }

    /**
     * 处理收藏表情列表数据
     *
     * @param cursor
     * @return
     */
    private List<EmotionInfoDBBean> selectEmotionCollectForCursor( Cursor cursor )
    {
        if ( openHelper != null && db != null )
        {
            // Same as selectEmotionInfoForCursor but stops at url. The title that
            // insertDataToEmotionCollect may store is not mapped, so collected emotions always
            // come back without a title.
            List<EmotionInfoDBBean> list = new ArrayList<>();

            int size = cursor.getCount();

            if ( size <= 0 )
            {
                return list;
            }

            while (cursor.moveToNext())
            {
                EmotionInfoDBBean data = new EmotionInfoDBBean();
                int packetId = cursor.getInt(0);
                String hash = cursor.getString(1);
                int width = cursor.getInt(2);
                int height = cursor.getInt(3);
                String url = cursor.getString(4);

                data.setPacketId(packetId);
                data.setHash(hash);
                data.setWidth(width);
                data.setHeight(height);
                data.setUrl(url);

                list.add(data);
            }

            return list;
        }

        return null;
    }

    /**
     * 处理崩溃日志列表数据
     *
     * @param cursor
     * @return
     */
    private ArrayList<CrashLogDBBean> selectCrashLogDataForCursor( Cursor cursor )
    {
        if ( openHelper != null && db != null )
        {
            // Maps id, uid and content in cursor order. deleteCrashLogDataById takes the id read
            // here to remove an entry once it has been handled.
            ArrayList<CrashLogDBBean> list = new ArrayList<>();

            while (cursor.moveToNext())
            {
                CrashLogDBBean data = new CrashLogDBBean();
                data.setId(cursor.getInt(0));
                data.setUid(cursor.getInt(1));
                data.setContent(cursor.getString(2));

                list.add(data);
            }

            return list;
        }

        return null;
    }

    /**
     * 删除所有收藏表情数据
     */
    public void deleteAllEmotionCollect()
    {
        // Removes every row of the emotion collect table. A SQLException is logged and swallowed,
        // and the method returns nothing, so callers cannot tell failure from success.
        String sql = "";

        if ( openHelper != null && db != null )
        {
            Log.w(SQLiteOpenManager.TAG, "deleteAllGroupMemberInfo()  ");
            try
            {
                sql = "DELETE FROM " + openHelper.getChatEmotionCollect();
                Log.w(SQLiteOpenManager.TAG, "sql : " + sql);
                db.execSQL(sql);
            }
            catch ( SQLException e )
            {
                Log.w(SQLiteOpenManager.TAG, "deleteAllGroupMemberInfo() is failed Exception : " + e.getMessage());
            }
        }
    }

    /**
     * Opens the per-user database. It reopens only when the uid changes or nothing is open yet, so
     * repeated calls for the same user do nothing. A context and a uid are required; methods
     * called before init find openHelper null and return early.
     */
    public void init(Context context, int uid) {
        // 打开或创建数据库
        if (this.uid != uid || openHelper == null || db == null) {
            // The file name is the uid followed by msg.db; uid 42, for example, gives 42msg.db, so
            // each user gets a separate database file.
            String dbPath = uid + "msg.db";
            openHelper = new CBYSQLiteOpenHelper(context, "passphrase", dbPath);
            // Write-ahead logging is requested on the helper before getWritableDatabase, so it is
            // in force when the file is opened.
            openHelper.setWriteAheadLoggingEnabled(true);
            db = openHelper.getWritableDatabase();
        }
        // uid is recorded even when nothing was reopened, so the next init compares against the
        // latest value.
        this.uid = uid;
    }



    /**
     * Returns the new row id, or -1 when the database is closed or the insert throws. uid is
     * always put into the values, so the uid nullColumnHack never comes into play.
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

                cid = db.insert(openHelper.getContactFriendTableName(), "uid", values);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "insertDataToContactFriend() is failed Exception : " + e.getMessage());
                return -1;
            }
        }
        return cid;
    }







    /**
     * isOwner and isManage go through ContentValues as Boolean values and are read back by
     * selectContactGroupDataForCursor with getInt > 0. The method returns the new row id or -1.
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
     * Deletes only the single-chat row of this uid (gid = 0), leaving group rows whose uid column
     * holds the same number. It returns true when the statement ran, whether or not a row matched.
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
     * Deletes every chat list row with this gid. Passing 0 therefore clears all single-chat rows.
     * True means the statement ran, not that a row existed.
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
     * msgId is bound as an argument, while uid is an int written into the statement text. Only the
     * given user's copy of the collection is removed; true means the statement ran.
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
     * The same id is bound twice, so a pending row goes when its operateId or its delId equals the
     * argument.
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
     * Removes every friend request stored for this uid and returns true even when none matched.
     * updateAcceptDataToNewFriendRequest uses the same uid key to update a request.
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
     * Limited to gid = 0, so a group avatar row whose uid equals the argument is kept. Failures
     * are logged only.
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
     * insertDataToFriendAvatarInfo calls this when its url already exists. Every row with that url
     * is removed, whatever its uid or gid.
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
     * Empties the whole avatar table. A SQLException is logged and swallowed, and the method
     * returns nothing.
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
     * Clears the member list of one group. insertDataToGroupMemberInfo only appends, so a refresh
     * that skips this step can keep old members next to new ones unless the table schema rejects
     * duplicates.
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
     * All rows go in one transaction. The commit happens only when the loop finishes and
     * setTransactionSuccessful runs, and endTransaction in the finally block rolls back otherwise.
     * The bean's localPath is stored in the path column.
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

                    // The row id returned by insert is ignored, so a row that the database rejects
                    // with -1 neither stops the batch nor changes the true result.
                    db.insert(openHelper.getCollectListTableName(), "uid", values);
                }

                db.setTransactionSuccessful();


                return true;
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "insertDataToCollectList() is failed Exception : " + e.getMessage());
                return false;
            } finally {
                db.endTransaction();
            }
        }
        return false;
    }


    /**
     * Removes every emotion info row of one packetId. insertDataToEmotionInfoList can then store
     * that packet's entries again without leaving the old rows behind.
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
     * Empties the emotion info table for all packets. Failures are logged only.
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
     * Removes collected emotions whose hash equals the argument. The hash is bound, so any
     * characters in it are taken literally.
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
     * content is the JSON text that selectChatBgDataForCursor later parses for color, path and
     * url. Each call adds a row; deleteAllSetForChatBg removes the existing rows for the same uid
     * and gid. The method returns the row id or -1.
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
     * Removes every background row for one uid and gid pair; gid 0 addresses the single-chat
     * background for that uid.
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



    /**
     * All deletes share one transaction, so either every listed msgId is removed for this
     * friendUid, or on a SQLException none are and false is returned. A null list returns false
     * before any work; an empty list commits an empty transaction and returns true.
     */
    public boolean deleteDataForMessageByMsgIdListAndFriendUid(List<String> list, int friendUid) {
        if (openHelper != null && db != null && list != null) {
            Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdListAndFriendUid() friendUid = " + friendUid);
            try {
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
     * Deletes every row with this msgId in any chat. A null msgId returns false without running
     * any SQL.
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


    /**
     * Deletes the message with this msgId only where friendUid matches; a null msgId returns false
     * without running any SQL.
     */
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


    /**
     * Same as the friendUid variant but scoped by gid, so one group's copy is deleted and other
     * chats holding the same msgId keep theirs.
     */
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


    /**
     * Runs one DELETE per msgId inside a single transaction, so a SQLException rolls back the ones
     * already done and returns false. A null list returns false.
     */
    public boolean deleteDataForMessageByMsgIdListAndGid(List<String> list, int gid) {
        if (openHelper != null && db != null && list != null) {
            Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdListAndGid() gid = " + gid);
            try {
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



    /**
     * db.delete returns the number of deleted rows, so true means at least one row with this msgId
     * had isMsgDar = 1. A msgId whose row has isMsgDar 0 gives num 0 and returns false.
     */
    public boolean deleteDataForMessageByMsgIdIsMsgDar(String msgId) {
        if (openHelper != null && db != null && msgId != null) {
            Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdIsMsgDar() msgId = " + msgId);
            int num = 0;
            try {

                num = db.delete(openHelper.getMessageTableName(),
                        "msgId = ?"
                                + " AND isMsgDar = ?",
                        new String[]{msgId, String.valueOf(1)});
                Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdIsMsgDar() msgId = " + msgId + " ; num = " + num);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "deleteDataForMessageByMsgIdIsMsgDar() is failed Exception : " + e.getMessage());
                return false;
            }
            return num > 0 ? true : false;
        }
        return false;
    }


    /**
     * Removes the whole single-chat history with this friend and keeps group rows. The overload
     * taking a time further down removes only the older part.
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


    /**
     * Removes every message of the group whatever its time or effective flag. True means the
     * statement ran.
     */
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
     * msgId is stored as lcid, friendName as content and forumName as reply.
     * selectAllDataForChatMsgDar later picks rows by time, and deleteChatMsgDarForLcid removes
     * them by lcid. The method returns the row id or -1.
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
                cid = db.insert(openHelper.getChatMsgDar(), "lcid", values);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "insertDataToEmotionInfo() is failed Exception : " + e.getMessage());
                return -1;
            }
        }
        return cid;
    }


    /**
     * Removes every ChatMsgDar row whose lcid equals the argument; the lcid is bound.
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
     * Stores one crash report for the given uid and returns the row id, or -1 when closed or on
     * failure.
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
     * Deletes one crash log by its id, as read by selectCrashLogDataForCursor. It returns true
     * even when no row had that id.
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
     * The table name goes into the statement text, so it must be an exact table name, such as one
     * returned by the openHelper getters. The table itself stays; only its rows are removed.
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
     * Removes the table itself. Afterwards every method that uses that table fails with a logged
     * SQLException until the table is created again.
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

    /** 统一管理实体类的SQlite的增删查改方法 **/

    
    /** SQLiteOpenHelper子类，提供各表名 **/
    /** 操作数据库的api **/
    /**
     * 插入表情包数据
     * @param data
     */
    public long insertDataToEmotionCollect(EmotionInfoDBBean data) {
        // title is written only when it is non-empty; otherwise the column keeps its default. The
        // method returns the new row id, or -1 when closed or on failure.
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
            String title = data.getTitle();
            if (!TextUtils.isEmpty(title)) {
                cv.put("title", title);
            }
            ret = db.insert(this.openHelper.getChatEmotionCollect(), "packetId", cv);

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "insertDataToEmotionCollect() is failed Exception : " + e.getMessage());
        }
        return ret;
    }

    /**
     * Each item goes through insertDataToEmotionCollect, which catches its own SQLException, so a
     * failed item does not stop the commit. Because of the reverse loop, a list [a, b, c] receives
     * row ids in the order c, b, a. A null or empty list returns before any transaction is opened.
     */
    public void insertDataToEmotionCollectList(List<EmotionInfoDBBean> list) {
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
                insertDataToEmotionCollect(memberInfo);
            }
            // Reached only when nothing escaped the loop. endTransaction in the finally block then
            // commits; if something escaped, it rolls back.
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
        // Unlike insertDataToEmotionCollect, title is always written here, even when it is null or
        // empty.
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
            cv.put("title", data.getTitle());
            ret = db.insert(this.openHelper.getChatEmotionInfo(), "packetId", cv);

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "insertDataToEmotionInfo() is failed Exception : " + e.getMessage());
        }
        return ret;
    }

    /**
     * Mirrors insertDataToEmotionCollectList for the emotion info table: one transaction, items
     * inserted from the end, and per-item failures swallowed inside insertDataToEmotionInfo.
     */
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
        // Looks up rows with the same url first. A hit deletes those rows and returns -1 without
        // inserting, so calling again with that url then inserts it. A null url is bound as the
        // text "null" by String.valueOf. The cursor is closed in the finally block on every path,
        // including that early return.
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
            c = db.rawQuery(sql, new String[] { String.valueOf(url) });
            if (c.getCount() > 0) {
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
            ret = -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    /** Message表的增，删，查，改操作(单特殊SQL方法) **/
    // 插入数据
    public long insertDataToMessage(MessageDBBean data) {
        // Writes every bean field, including isMsgDarSend, and leaves id for the database to
        // assign. The method returns the row id, or -1 when closed or on failure; msgId is the
        // nullColumnHack.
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
            ret = db.insert(this.openHelper.getMessageTableName(), "msgId", cv);

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "insertDataToMessage() is failed Exception : " + e.getMessage());
        }
        return ret;
    }

    /**
     * One transaction covers the whole list. Each insertDataToMessage call swallows its own
     * SQLException, so the transaction commits the rows that succeeded. A null or empty list
     * returns before any transaction is opened.
     */
    public void insertSQLDataToMessageList(List<MessageDBBean> data) {
        if (this.openHelper == null || db == null || data == null || data.size() == 0) {
            return;
        }
        try {
            /* 开启事务，即禁用事务的自动提交模式 */
            db.beginTransaction();
            for (MessageDBBean message : data) {
                insertDataToMessage(message);
            }
            /* 设置事务标志为成功，当结束事务时就会提交事务 */
            db.setTransactionSuccessful();
        } catch (SQLException e) {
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

        // Stores a friend request with its key, name, accept state and way. It returns the row id,
        // or -1 when closed or on failure. updateAcceptDataToNewFriendRequest later changes accept
        // by uid.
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
        // Queues one pending delete. deleteDataFromSuspendDeleteList removes it again by operateId
        // or delId, and selectDataFromDeleteListByOperateId lists all queued entries.
        long ret = -1; // 插入失败或已插入过,返回负数
        if (this.openHelper == null || db == null) {
            return ret;
        }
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
        // sort sets the order read back by selectAllDataForToGroupMemberInfo, which sorts
        // ascending by it. isManage is stored as a Boolean. The method returns the row id or -1.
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
            ret = db.insert(this.openHelper.getGroupMemberInfoTableName(), "gid", cv);

        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "insertDataToGroupMemberInfo() is failed Exception : " + e.getMessage());
        }
        return ret;
    }

    /**
     * One transaction for the whole member list. Each insert swallows its own SQLException, so the
     * transaction commits what succeeded. A null or empty list returns at once.
     */
    public void insertDataToGroupMemberInfoList(List<GroupMemberInfoDbBean> list) {
        if (this.openHelper == null || db == null || list == null || list.isEmpty()) {
            return;
        }
        Log.w("SQLiteOpenManager", "insertDataToGroupMemberInfoList()  ");
        try {
            /* 开启事务，即禁用事务的自动提交模式 */
            db.beginTransaction();
            // sort counts only the members that are stored and starts at 1. For example, members A
            // (valid), B (uid 0) and C (valid) get sort 1 and 2, and B is skipped.
            int sort = 0;
            for (GroupMemberInfoDbBean memberInfo : list) {
                int gid = memberInfo.getGid();
                int uid = memberInfo.getUid();
                // Entries without a positive gid and uid are dropped before the counter moves, so
                // they leave no gap in the sort values.
                if (gid <= 0 || uid <= 0) {
                    continue;
                }

                String nickName = memberInfo.getNickName();
                boolean isManage = memberInfo.isManage();
                String remarkName = memberInfo.getRemarkName();
                String avatarUrl = memberInfo.getAvatarUrl();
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

        // The insert runs through execSQL with bound values, so the result is true whenever no
        // SQLException is thrown, and no row id is returned. data must be non-null, because getUid
        // is called for the log line before the try.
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
            return true;
        } catch (SQLException e) {
            Log.w("SQLiteOpenManager", "insertDataToSingleChatList() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * Returns every ChatMsgDar row whose time is at or before the argument; time 500, for example,
     * includes rows at 500 and below. time is used exactly as given, with no scaling of 10-digit
     * values.
     */
    public List<ChatMsgDarDBBean> selectAllDataForChatMsgDar(long time) {
        Cursor c = null;
        List<ChatMsgDarDBBean> ret = null;
        if (this.openHelper == null || db == null) {
            return ret;
        }
        try {
            String sql = "SELECT * FROM " + this.openHelper.getChatMsgDar() + " WHERE time <= " + time;
            Log.w("SQLiteOpenManager", "sql : " + sql);
            c = db.rawQuery(sql, null);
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

    /**
     * Returns the emotions of one packet, in table order, through selectEmotionInfoForCursor. Null
     * means closed or error; an unknown packet gives an empty list.
     */
    public List<EmotionInfoDBBean> selectAllDataForEmotionInfo(int packetId) {
        Cursor c = null;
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

    /**
     * Returns all collected emotions without titles, in table order. Null on error or when the
     * database is closed.
     */
    public List<EmotionInfoDBBean> selectAllDataForEmotionCollect() {
        Cursor c = null;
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

    /**
     * Returns all avatar rows in reverse table order, because selectFriendAvatarInfoDataForCursor
     * walks backwards.
     */
    public List<FriendAvatarInfoDBBean> selectAllDataForFriendAvatarInfo() {
        Cursor c = null;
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
        // The list is the reverse of table order because selectChatBgDataForCursor walks
        // backwards. It is null on error or when the database is closed.
        Cursor c = null;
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

    /**
     * Members come back in stored sort order, which is the order insertDataToGroupMemberInfoList
     * received them in. Null on error.
     */
    public List<GroupMemberInfoDbBean> selectAllDataForToGroupMemberInfo(int gid) {
        Cursor c = null;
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

    /**
     * Collects effective, non-null messages of the listed file, image, voice and video types in
     * the group where isSend is 11. The query sorts id DESC and selectMessageDataForCursor
     * reverses it, so the list is oldest first.
     */
    public List<MessageDBBean> selectAllVoiceVideoImageFileDataForMessageByGid(int gid) {

        if (openHelper == null || db == null) {
            return null;
        }

        Log.w("SQLiteOpenManager", "selectAllVoiceVideoImageFileDataForMessageByGid() gid = "+gid);

        List<MessageDBBean> list = null;

        Cursor cursor = null;

        try {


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
            list = null;

            Log.w("SQLiteOpenManager", "selectAllVoiceVideoImageFileDataForMessageByGid() is failed Exception : " + ex.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;

    }

    /**
     * Same filter as the gid variant, limited to the single chat with this friend (gid = 0). The
     * list is again oldest first.
     */
    public List<MessageDBBean> selectAllVoiceVideoImageFileDataForMessageByUid(int uid) {

        if (openHelper == null || db == null) {
            return null;
        }

        Log.w("SQLiteOpenManager", "selectFileDataForMessageByUid() uid = "+uid);

        List<MessageDBBean> list = null;

        Cursor cursor = null;

        try {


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

    /**
     * The CASE returns msg for rows sent by SenderType.me and path for all others, so one column
     * comes back either way. The result is null when no row matches or on error.
     */
    public String selectChatImgPathByMsgId(String msgId) {

        if (openHelper == null || db == null) {
            return null;
        }

        Log.w("SQLiteOpenManager", "selectChatImgPathByMsgId() friendUid = "+uid);

        String str = null;

        Cursor cursor = null;

        try {


            // LIMIT 1 means that when several chats hold the same msgId, only one of them, the
            // first found, supplies the value.
            String sql = "SELECT CASE WHEN isSend = "+SenderType.me.getValue()+" THEN msg ELSE path END " +
                    "FROM "+openHelper.getMessageTableName()+" " +
                    "WHERE msgId = ? " +
                    "LIMIT 1 ;";

            Log.w("SQLiteOpenManager", "sql : "+sql);

            // msgId is bound as an argument instead of being pasted into the SQL text
            cursor = db.rawQuery(sql, new String[]{String.valueOf(msgId)});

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

    /**
     * Returns the largest id among rows with this friendUid, regardless of gid or effective, or 0
     * when none exist. Rows with ids 4 and 9, for example, give 9.
     */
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

    /**
     * Group counterpart: the largest id in the group regardless of effective, or 0 when the group
     * has no rows or on error.
     */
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

    /**
     * Takes the first entry of the mapped list. Because the mapper reverses, that is the last row
     * the query returned when several rows share the uid. Rows of any gid with this uid qualify.
     */
    public FriendAvatarInfoDBBean selectDataForFriendAvatarInfoByUid(int uid) {

        if (openHelper == null || db == null) {
            return null;
        }

        FriendAvatarInfoDBBean dbBean = null;

        Cursor cursor = null;

        try {

            String sql = "SELECT id,uid,gid,url,lastModified,remarks FROM " +
                    openHelper.getFriendAvatarInfoTableName() + " " +
                    "WHERE uid = " + uid + ";";

            cursor = db.rawQuery(sql, null);

            List<FriendAvatarInfoDBBean> list = selectFriendAvatarInfoDataForCursor(cursor);

            boolean isOK = list != null && !list.isEmpty();

            if (isOK) {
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

    /**
     * Group counterpart of the uid lookup. With several rows for one gid, the last row the query
     * returned wins.
     */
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

    /**
     * Pages the link collections of one type, newest collectId first. num 20 and offset 40, for
     * example, return the 41st to 60th matching rows. The arguments come as offset before num,
     * unlike selectDataCollectListByUid.
     */
    public ArrayList<CollectDBBean> selectDataCollectListByUidForSelectLink(int uid, int type, int offset, int num) {
        if (openHelper == null || db == null) {
            return null;
        }
        Log.w("SQLiteOpenManager", "selectDataCollectListByUid() uid = " + uid + ";");
        ArrayList<CollectDBBean> list = null;
        Cursor cursor = null;
        try {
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

    /**
     * Keyset paging: only collectIds below minId qualify, then LIMIT and OFFSET apply. minId 100,
     * limit 10 and offset 0, for example, give the ten largest ids under 100.
     */
    public ArrayList<CollectDBBean> selectDataCollectListByUidAndNum(int uid, int minId, int limitNumer, int offsetNum) {

        if (openHelper == null || db == null) {
            return null;
        }

        Log.w("SQLiteOpenManager", "selectDataCollectListByUidAndNum() uid = " + uid + " , num = " + limitNumer + " , offsetNum = " + offsetNum);

        ArrayList<CollectDBBean> list = null;

        Cursor cursor = null;

        try {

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
        // type 0 means no type filter; any other value restricts the page to that type. Both
        // branches page by collectId DESC with the given limit and offset.
        if (openHelper == null || db == null) {
            return null;
        }
        Log.w("SQLiteOpenManager", "selectDataCollectListByUid() uid = " + uid + ";");
        ArrayList<CollectDBBean> list = null;
        Cursor cursor = null;
        try {

            String sql = null;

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
        // Returns the whole collect row mapped by dealSingleCollectDataForCursor, not just the
        // path. The result is null when no row matches or on error.
        if (openHelper == null || db == null) {
            return null;
        }
        Log.w("SQLiteOpenManager", "selectCollectLocalPathByMsgId() msgId = " + msgId + " ,uid = " + uid + ";");
        CollectDBBean str = null;
        Cursor cursor = null;
        try {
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

        // Counts by fetching every row and calling getCount, unlike selectCountDataForMessage,
        // which asks SQLite for count(*).
        if (openHelper == null || db == null) {
            return 0;
        }

        int num = 0;

        Cursor cursor = null;

        try {

            String sql = "SELECT * FROM " + openHelper.getChatMsgDar();

            Log.w("SQLiteOpenManager", "sql : " + sql);

            cursor = db.rawQuery(sql, null);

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

    /**
     * count(*) always yields one row, so the getCount check only guards against an empty cursor. 0
     * is returned when closed or on error, as well as for an empty table.
     */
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

            if (cursor.getCount() > 0) {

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

    /**
     * 根据 friendUid 获取消息数据，从大到小排序
     */
    public List<MessageDBBean> selectDataForMessage(int friendUid, int num, int offsetNum) {
        // Pages the single chat with friendUid over effective, non-null messages. num 20 and
        // offset 20 select the 21st to 40th newest. The mapper reverses the page, so the returned
        // list is oldest first within it.
        List<MessageDBBean> list = null;
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataForMessage() friendUid = " + friendUid + " , num = " + num + " , offsetNum = " + offsetNum);
            try {
                String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE friendUid = " + friendUid + " AND gid = 0 "
                        + "AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NOT NULL "
                        + "ORDER BY id DESC LIMIT " + num + " OFFSET " + offsetNum + ";";
                Log.w("SQLiteOpenManager", "sql : " + sql);
                cursor = db.rawQuery(sql, null);
                list = selectMessageDataForCursor(cursor);
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectDataForMessage() is failed Exception : " + e.getMessage());
            } finally {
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
        // Group counterpart of selectDataForMessage: same paging, same filters and oldest-first
        // order within each page.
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
        // Returns effective, non-null group messages strictly newer than time, oldest first after
        // the mapper reverses the id DESC order. The result is null on error.
        List<MessageDBBean> list = null;
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            // A 10-digit time is taken as seconds and scaled to milliseconds: 1234567890 becomes
            // 1234567890000, and a 13-digit value is left unchanged.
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
        // Single-chat counterpart: effective, non-null messages with friendUid and gid = 0
        // strictly after the scaled time, oldest first.
        List<MessageDBBean> list = null;
        if (openHelper != null && db != null) {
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
            // The list is created before the query, so no match gives an empty list; only a
            // SQLException gives null.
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
                if (cursor.getCount() > 0) {
                    // Reading backwards turns the id DESC order into ascending id order, so ids 9,
                    // 5 and 2 give the msgIds of 2, 5 and 9. Index 5 is msgId in this projection.
                    for (int i = cursor.getCount() - 1; i >= 0; i--) {
                        cursor.moveToPosition(i);
                        list.add(cursor.getString(5));
                    }
                }
            } catch (SQLException e) {
                Log.w("SQLiteOpenManager", "selectDataForMessageReadDarReceipt() is failed Exception : " + e.getMessage());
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
        // nickName is wrapped in % for a substring LIKE and bound; any % or _ inside nickName
        // still acts as a wildcard. Results are newest collectId first.
        ArrayList<CollectDBBean> list = null;
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataFromCollectListByName() ");
            try {
                String sql = "SELECT * FROM " + openHelper.getCollectListTableName() + " WHERE nickName LIKE ?" +
                        " AND uid =" + uid + " ORDER BY collectId DESC;";
                Log.w("SQLiteOpenManager", "sql : " + sql);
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
        // Loads the next page of one type below showMoreId, newest collectId first, with the given
        // limit and offset.
        ArrayList<CollectDBBean> list = null;
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataFromCollectListByTypeForShowMore() ");
            try {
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
        // Same as selectDataFromCollectListByTypeForShowMore with isLink = 1 added, so only link
        // collections are paged.
        ArrayList<CollectDBBean> list = null;
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataFromCollectListByTypeForShowMoreLink() ");
            try {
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
        // Returns every pending delete row; no operateId filter is applied. The result is null
        // when closed or on error.
        List<SuspendDeleteDBBean> list = null;
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataFromDeleteListByOperateId() ");
            try {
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
        // Counts effective single-chat rows with id at or above rowId, so the row with that id
        // itself is included: ids 5, 6 and 7 with rowId 6 give 2. The cursor is closed in the
        // finally block after getCount.
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectCountDataForMessage() friendUid = " + uid);
            try {
                String sql = "SELECT id,friendUid,gid FROM " + openHelper.getMessageTableName() + " WHERE gid = 0 AND friendUid = " + uid +
                        " AND effective = " + EffectiveFlag.yes.getValue() + " AND id >= " + rowId;
                Log.w("SQLiteOpenManager", "sql : " + sql);
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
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
        // Counts effective, non-null single-chat messages at or after time, after 10-digit
        // scaling; 0 when closed or on error.
        if (openHelper != null && db != null) {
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
        // Group counterpart of the rowId count. It includes rowId itself and does not require msg
        // to be non-null.
        if (openHelper != null && db != null) {
            Cursor cursor = null;
            Log.w("SQLiteOpenManager", "selectDataMessageOfCountForMessageByGidAndRowId() gid = " + gid);
            try {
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
        // Counts effective, non-null group messages at or after the scaled time. Only the row
        // count matters, so the projected columns are never read.
        if (openHelper != null && db != null) {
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

    public List<MessageDBBean> selectDataMsgIsNullForMessage(int friendUid, int limit) {
        //查询指定所有没有消息类容过后的数据
        if (openHelper == null || db == null) return null;
        // Picks effective single-chat rows whose msg is NULL, lowest ids first up to limit. The
        // mapper keeps only msgId and reverses, so the list starts with the highest of those ids.
        Log.w("SQLiteOpenManager","selectDataForMessage() friendUid = " + friendUid);
        Cursor cursor = null;
        try {
            String sql = "SELECT id,friendUid,gid,effective,msg,msgId FROM " + openHelper.getMessageTableName() + " WHERE friendUid = " + friendUid + " AND gid = 0 AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NULL ORDER BY id LIMIT " + limit;
            Log.w("SQLiteOpenManager","sql : " + sql);
            cursor = db.rawQuery(sql, null);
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

    public List<MessageDBBean> selectDataMsgIsNullForMessageByGid(int gid, int limit) {
        //查询指定所有没有消息类容过后的数据
        if (openHelper == null || db == null) return null;
        // Group counterpart: up to limit effective rows with NULL msg in the group, returned
        // highest id first with only msgId set.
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
        // Returns every contact friend row in table order; null when closed or on error.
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
        // The same %condition% pattern is bound for nickName and remarkName, so a match in either
        // column is enough.
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getContactFriendTableName() + " WHERE nickName LIKE ? OR remarkName LIKE ?;";
            Log.w("SQLiteOpenManager","sql : " + sql);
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
        // Returns every contact group row, including avatarUrl, isOwner and isManage when the
        // table has those columns.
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
        // Searches only nickName, with the condition wrapped in % as a bound substring pattern.
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getContactGroupTableName() + " WHERE nickName LIKE ?;";
            Log.w("SQLiteOpenManager","sql : " + sql);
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
        // Returns all stored crash reports in table order for upload or display; null on error.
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
        // Requests are sorted by id DESC and mapped forward, so the newest request comes first.
        Cursor cursor = null;
        try {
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

    public int selectDataToSingleChatExistByGid (int gid) {
        if (openHelper == null || db == null) return -1;
        Log.w("SQLiteOpenManager","selectDataToSingleChatExistByGid() ");
        // Returns the number of chat list rows with this gid: 0 when none, and -1 when closed or
        // on error. Callers can thus tell "absent" apart from "could not check".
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

    public int selectDataToSingleChatExistByUid (int uid) {
        if (openHelper == null || db == null) return -1;
        Log.w("SQLiteOpenManager","selectDataToSingleChatList() ");
        // Counts the single-chat rows (gid = 0) for this uid, with the same 0 and -1 meanings as
        // the gid variant.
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
        // Sorted by time DESC and mapped forward, so the most recently active conversation comes
        // first.
        Cursor cursor = null;
        try {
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

    public ArrayList<SingleChatListDBBean> selectDataToSingleChatListByMessageType () {
        if (openHelper == null || db == null) return null;
        Log.w("SQLiteOpenManager","selectDataToSingleChatListByMessageType() ");
        // Returns only single-chat rows (gid = 0), newest id first. No messageType condition is
        // applied.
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

    public List<MessageDBBean> selectFileDataForMessageByGid (int gid) {
        //查询指定文件类型的聊天数据
        if (openHelper == null || db == null) return null;
        // Covers seven file types. The query sorts id ascending and the mapper reverses it, so the
        // list is newest first. Unlike the uid variant, rows whose msg is NULL are included.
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

    public List<MessageDBBean> selectFileDataForMessageByUid(int uid) {
        if (openHelper == null || db == null) {
            return null;
        }
        // Requires a non-null msg and gid = 0. The semicolon is appended when the statement is
        // run. The result is newest first after the mapper reverses the ascending sort.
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

    public MessageDBBean selectForLastMessageByFriendUid(int friendUid) {
        if (openHelper == null || db == null) {
            return null;
        }
        // processLastMessage returns an empty bean, not null, when no row exists, so callers must
        // inspect its fields. The effective flag is not filtered here.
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

    public MessageDBBean selectForLastMessageByGid(int gid) {
        if (openHelper == null || db == null) {
            return null;
        }
        // Group counterpart: the newest non-null message of the group, or an empty bean when none
        // exists.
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

    public boolean selectForMessageByMsgIdAndGid(int gid, String msgId) {
        if (openHelper == null || db == null) {
            return false;
        }
        // True when at least one non-null message with this msgId exists in the group. It is false
        // for closed, absent or error cases alike.
        Cursor cursor = null;
        try {
            String sql = "SELECT uid,friendUid,gid,msgId FROM " + openHelper.getMessageTableName() + " WHERE gid = "
                    + gid + " AND msgId = ? AND msg IS NOT NULL";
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

    public boolean selectForMessageByMsgIdAndUid(int friendUid, String msgId) {
        if (openHelper == null || db == null) {
            return false;
        }
        // True when the single chat with friendUid holds a non-null message with this msgId.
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

    public int selectForMessageReadStatusByMsgId(String msgId) {
        if (openHelper == null || db == null) {
            return -1;
        }
        // Returns isRead of the first row with this msgId. It returns -1 when the database is
        // closed, the row is absent or an error occurs, so -1 never collides with a stored flag
        // read from a row.
        Log.w("SQLiteOpenManager", "selectForMessageReadStatusByMsgIdAndUid() msgId = " + msgId);
        Cursor cursor = null;
        try {
            String sql = "SELECT isRead FROM " + openHelper.getMessageTableName() + " WHERE msgId = ?;";
            Log.w("SQLiteOpenManager", "sql : " + sql);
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

    public List<MessageDBBean> selectFriendDataForMessageByUidAndGid(int friend_uid, int group_id, int num) {
        if (openHelper == null || db == null) {
            return null;
        }
        // Returns the newest num effective, non-null messages for this friendUid and gid pair,
        // excluding types 13, 16 and 22. The list is oldest first after reversal.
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
            // Each key maps to the msgIds of its chat. Rows (friendUid 42, gid 0, m1) and
            // (friendUid 7, gid 5, m2), for example, give u_42 → [m1] and g_5 → [m2]; group rows
            // go under the group key whatever their friendUid.
            Map<String, List<String>> msgIdMap = new HashMap<>();
            if (cursor.getCount() > 0) {
                // The cursor is read from the last row back. There is no ORDER BY, so the order
                // within each list is the reverse of whatever order SQLite returned.
                for (int i = cursor.getCount() - 1; i >= 0; i--) {
                    cursor.moveToPosition(i);
                    int uid = cursor.getInt(0);
                    int gid = cursor.getInt(1);
                    String msgId = cursor.getString(2);
                    // group chats are keyed by "g_" + gid, private chats by "u_" + friendUid
                    String key = gid > 0 ? "g_" + gid : "u_" + uid;
                    List<String> msgIdList;
                    if (msgIdMap.containsKey(key)) {
                        msgIdList = msgIdMap.get(key);
                        // A key that is present with a null list gets a fresh list, so the put
                        // below never stores null.
                        if (msgIdList == null) {
                            msgIdList = new ArrayList<>();
                        }
                        msgIdList.add(msgId);
                    } else {
                        msgIdList = new ArrayList<>();
                        msgIdList.add(msgId);
                    }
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

    /**
     * Half-open window: startTime is inclusive and endTime exclusive. Start 1000 and end 2000
     * match 1000 and 1999 but not 2000. Any exception, not only SQLException, yields false.
     */
    public boolean selectHasMessageBetweenTimeByGid(int groupId, long startTime, long endTime) {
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

    /**
     * Single-chat counterpart of the window check, scoped to gid = 0 and friendUid, with the same
     * inclusive start and exclusive end.
     */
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

    public List<MessageDBBean> selectImageVideoDataForMessage(int friend_uid, int num) {
        if (openHelper == null || db == null) {
            return null;
        }
        // Returns the newest num effective, non-null messages of types 11, 17 or 20 in the single
        // chat, oldest first after reversal.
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

    public List<MessageDBBean> selectImageVideoDataForMessageByGid(int gid, int num) {
        if (openHelper == null || db == null) {
            return null;
        }
        // Group counterpart of selectImageVideoDataForMessage. msg IS NOT NULL is not required
        // here, so rows with a NULL msg can appear.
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

    public List<MessageDBBean> selectImgDataForMessageByGid(int gid) {
        if (openHelper == null || db == null) return null;
        // Image and original-image messages of the group. The query sorts DESC and the mapper
        // reverses, so the list is oldest first.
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

    public List<MessageDBBean> selectImgDataForMessageByUid(int uid) {
        if (openHelper == null || db == null) return null;
        // Single-chat counterpart of selectImgDataForMessageByGid, limited to gid = 0, oldest
        // first.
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

    public List<MessageDBBean> selectImgAndVideoDataForMessageByGid(int gid) {
        if (openHelper == null || db == null) return null;
        // Adds video to the image types. The query sorts id ascending, so after reversal the list
        // is newest first, the opposite of the image-only methods.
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

    public List<MessageDBBean> selectImgAndVideoDataForMessageByUid(int uid) {
        if (openHelper == null || db == null) return null;
        // Single-chat counterpart of selectImgAndVideoDataForMessageByGid, newest first.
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

    public List<MessageDBBean> selectMessageDataForMessageLikeUidReplyMsgId(int gid, String msgId) {
        if (openHelper == null || db == null) return null;
        // Matches single-chat rows (gid = 0) whose friendUid equals the first argument and whose
        // replyObj contains msgId as a substring. The result is oldest first.
        Log.w("SQLiteOpenManager", "selectTextDataForMessageByUid() gid = " + gid);

        List<MessageDBBean> messageList;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName() + " WHERE friendUid = "
                    + gid + " AND gid = 0" + " AND effective = " + EffectiveFlag.yes.getValue()
                    + " AND msg IS NOT NULL AND replyObj LIKE ? ORDER BY id DESC;";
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

    public List<MessageDBBean> selectNewAndOldMessageByGid(int gid) {
        if (openHelper == null || db == null) return null;
        // Builds a list of the oldest and then the newest effective message by time, counting only
        // a positive time. A group with a single such message yields it twice.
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
            // The getCount check is needed because selectSingleMessageData returns an empty bean
            // for no rows; when nothing matches, the method returns null instead of a list.
            if (message != null && nextCursor.getCount() > 0) {
                messageList.add(message);
            } else {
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
            if (nextCursor != null) {
                nextCursor.close();
            }
            if (lastCursor != null) {
                lastCursor.close();
            }
        }

        return messageList;
    }

    public List<MessageDBBean> selectNewAndOldMessageByUid(int uid) {
        if (openHelper == null || db == null) return null;
        // Single-chat counterpart: returns the oldest and the newest by time, or null when the
        // chat has no qualifying message.
        Log.w("SQLiteOpenManager", "selectNewAndOldMessageByUid() uid = " + uid);

        List<MessageDBBean> messageList = new ArrayList<>();
        Cursor nextCursor = null, lastCursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName()
                    + " WHERE friendUid = " + uid + " AND gid = 0" + " AND time > 0 AND effective = " + EffectiveFlag.yes.getValue() + " AND msg IS NOT NULL"
                    + " ORDER BY time LIMIT 1";
            nextCursor = db.rawQuery(sql, null);
            MessageDBBean message = selectSingleMessageData(nextCursor);
            if (message != null && nextCursor.getCount() > 0) {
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

    public MessageDBBean selectMessageByMsgId(String msgId) {
        if (openHelper == null || db == null) return null;
        // When several rows share the msgId, selectSingleMessageData keeps the last one. The
        // result is null when none match or on error.
        Log.w("SQLiteOpenManager", "selectForMessageByMsgIdAndGid() uid = " + uid);

        MessageDBBean message = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + openHelper.getMessageTableName()
                    + " WHERE msgId = ?";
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

    public MessageDBBean selectMessageByMsgIdAndUidForCollect(int uid, String msgId) {
        if (openHelper == null || db == null) return null;
        // Same as selectMessageByMsgId but also requires the uid column to equal the argument.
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


    public MessageDBBean selectLastMessageBesideTurnByFriendUid(int friendUid, int gid) {
        if (openHelper == null || db == null) return null;
        // gid above 0 selects the group; otherwise the single chat with friendUid is searched.
        // Messages of type chatRecordThatBurn are skipped. The result is null when nothing
        // matches, because processLastMessageBesideTurn returns null for an empty cursor.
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


    public int selectRowIdForNewMessageByGid(int gid) {
        if (openHelper == null || db == null) return -1;
        // Maps the whole newest row of the group just to read its id. It returns -1 when none
        // exists, whereas selectChatLastMsgRowIdWithGroup returns 0.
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

    /**
     * 根据 uid 查询对应的最新一条消息对应的id
     */
    public int selectRowIdForNewMessageByUid(int uid){
        // Returns the id of the newest single-chat row (gid = 0) for this friend, or -1 when
        // closed, empty or on error.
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
            List<MessageDBBean> list = selectMessageDataForCursor(cursor);
            if (list != null && list.size() > 0){
                rowId = list.get(0).getId();
            }
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","selectRowIdForNewMessageByUid() is failed Exception : " + e.getMessage());
        }finally {
            if (cursor != null) cursor.close();
        }
        return rowId;
    }

    /**
     * 根据 uid 查询出对应的文本消息列表
     */
    public List<MessageDBBean> selectTextDataForMessageByUid(int uid){
        // Returns effective text messages of the single chat. The query sorts ascending and the
        // mapper reverses, so the list is newest first.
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
        return list;
    }

    /**
     * 根据 uid 查询出内容模糊匹配的文本消息列表
     */
    public List<MessageDBBean> selectVagueDataForMessageByUid(int uid,String vagueStr){
        // vagueStr is wrapped in % and bound, so the match is a substring search over msg in text
        // messages only. The result is newest first.
        if (this.openHelper == null || this.db == null){
            return null;
        }
        Log.w("SQLiteOpenManager", "selectVagueDataForMessageByUid() uid = " + uid);
        List<MessageDBBean> list = null;
        Cursor cursor = null;
        try{
            String sql = "SELECT * FROM " + this.openHelper.getMessageTableName()
                    + " WHERE friendUid = " + uid + " AND gid = 0 AND effective = " + EffectiveFlag.yes.getValue() + " AND type = " + MessageType.text.getValue() + " AND msg LIKE ? ORDER BY id ;";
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
        // Group counterpart of the text query: effective text messages of the group, newest first.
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
        // Group counterpart of the substring search, bound as %vagueStr%, newest first.
        if (this.openHelper == null || this.db == null){
            return null;
        }
        Log.w("SQLiteOpenManager", "selectVagueDataForMessageByGid() gid = " + gid);
        List<MessageDBBean> list = null;
        Cursor cursor = null;
        try{
            String sql = "SELECT * FROM " + this.openHelper.getMessageTableName()
                    + " WHERE gid = " + gid + " AND effective = " + EffectiveFlag.yes.getValue() + " AND type = " + MessageType.text.getValue() + " AND msg LIKE ? ORDER BY id ;";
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
        // Only rows still marked notRead change. The method returns true when the statement ran,
        // even if no row changed.
        if (openHelper == null || db == null){
            return false;
        }
        try{
            Log.w("SQLiteOpenManager","updateAllFriendMessageIsOtherRead() start friendUid : " + friendUid);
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
        // Marks every unread message of every chat, single and group, as read. The row count from
        // update is ignored, so true only means no exception occurred.
        if (openHelper == null || db == null){
            return false;
        }
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("isRead", ReadFlag.read.getValue());
            String whereClause = " isRead = ?";
            String[] whereArgs = new String[] { String.valueOf(ReadFlag.notRead.getValue()) };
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
        // Sets status on every single-chat row with friendUid, whatever its sender or current
        // status.
        if (openHelper == null || db == null){
            return false;
        }
        try{
            Log.w("SQLiteOpenManager","updateAllFriendMessageIsReadStatusSuccess() start friendUid : " + friendUid);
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
        // Only messages sent by others (isSend equal to SenderType.friend) that are still unread
        // change.
        if (openHelper == null || db == null){
            return false;
        }
        try{
            Log.w("SQLiteOpenManager","updateAllGroupMessageIsRead() gid : " + gid);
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
        // Sets status on every message sent by others in the group, whatever its current status.
        if (openHelper == null || db == null){
            return false;
        }
        try{
            Log.w("SQLiteOpenManager","updateAllGroupMessageIsReadStatusSuccess() gid : " + gid);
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
        // Sets accept on every request from this uid. The method returns true even if no row
        // matched.
        if (openHelper == null || db == null){
            return false;
        }
        Log.w("SQLiteOpenManager", "updateAcceptDataToNewFriendRequest() uid = " + uid);
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("accept", accept);
            String whereClause = " uid = ?";
            String[] whereArgs = new String[] { String.valueOf(uid) };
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
        // An empty talker keeps the stored one. remarks is not written, so whatever
        // updateDraftDataToSingleChatListByUid stored there stays. Only the single-chat row (gid =
        // 0) is touched.
        if (openHelper == null || db == null){
            return false;
        }
        Log.w("SQLiteOpenManager", "updateDataToSingleChatListByUid() uid = " + singleChatListDBBean.getUid());
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("msgId", singleChatListDBBean.getMsgId());
            contentValues.put("msg", singleChatListDBBean.getMsg());
            String talker = singleChatListDBBean.getTalker();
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
        // Updates messageType and accept together for the single-chat row of this uid. Both are
        // ints written into the statement text.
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
        // The third argument is compared with the uid column, so only that user's copy of the
        // collection gets the new path.
        if (openHelper == null || db == null){
            return false;
        }
        Log.w("SQLiteOpenManager", "updateCollectContentByMsgId() localPath = " + localPath + "," + "msgId" + msgId);
        try{
            String sql = "UPDATE " + this.openHelper.getCollectListTableName()
                    + " set path = ? WHERE msgId = ? AND uid = " + gid + ";";
            Log.w("SQLiteOpenManager", " sql =  " + sql);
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
        // Updates path on every collect row with this msgId, for all users.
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
        // An empty or null lastModified leaves the stored value. A null url is bound and stored as
        // NULL. All rows with the gid are changed.
        if (openHelper == null || db == null){
            return false;
        }
        try{
            String sql;
            Object[] bindArgs;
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
        // Uid counterpart: rows with this uid are updated whatever their gid, and lastModified is
        // written only when it is non-empty.
        if (openHelper == null || db == null){
            return false;
        }
        try{
            String sql;
            Object[] bindArgs;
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

    /**
     * Sets isMsgDarSend for each listed msgId. No transaction wraps the loop, so when one
     * statement fails the earlier ones stay applied and false is returned. idList must be
     * non-null, because its size is logged before the try.
     */
    public boolean updateMessageSetIsMsgDarByMsgIdList(List<String> idList , int isMsgDarSend){
        if (openHelper == null || db == null){
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageSetIsMsgDarByMsgIdList() start ------ idList = " + idList.size());
        try{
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
        // uid is written only when it is above -1, so passing -1 keeps the stored uid. time is
        // written only when positive, after scaling a 10-digit seconds value, so 0 keeps the
        // stored time. remarks, status and messageType are always written.
        if (openHelper == null || db == null){
            return false;
        }
        Log.w("SQLiteOpenManager", "updateDraftDataToSingleChatListByGid() gid = " + gid);
        try{
            ContentValues contentValues = new ContentValues();
            if (uid > -1){
                contentValues.put("uid", uid);
            }
            contentValues.put("remarks", remarks);
            contentValues.put("status", status);
            contentValues.put("messageType", messageType);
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
        // Same rules as the gid variant for time, with read also written; only the single-chat row
        // (gid = 0) for this uid is touched.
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
            if (time > 0){
                // 10 位的秒级时间戳转换为毫秒
                int length = String.valueOf(time).length();
                if (length == 10){
                    time *= 1000;
                }
                contentValues.put("time", time);
            }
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
        // Replaces uid as well as the message fields on every chat list row with this gid. An
        // empty talker keeps the stored one.
        if (openHelper == null || db == null){
            return false;
        }
        Log.w("SQLiteOpenManager", "updateDataToSingleChatListByGid() gid = " + singleChatListDBBean.getGid());
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("uid", singleChatListDBBean.getUid());
            contentValues.put("msgId", singleChatListDBBean.getMsgId());
            contentValues.put("msg", singleChatListDBBean.getMsg());
            String talker = singleChatListDBBean.getTalker();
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
            String whereClause = " gid = ? ";
            String[] whereArgs = new String[] { "" + singleChatListDBBean.getGid() };
            db.update(openHelper.getSingleChatTableName(), contentValues, whereClause, whereArgs);
            return true;
        }catch (SQLException e){
            Log.w("SQLiteOpenManager","updateDataToSingleChatListByGid() is failed Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * Holds the open database and its helper. Both public fields must be set before use. Every method
     * returns false, or 0 for the count, when either is null, and it does not touch the database in
     * that case. Failures show only as a logged SQLException and a false return. Rows with gid = 0 are
     * single chats, and group rows are matched by gid.
     */
    // 设置消息他人是否已读。
    public boolean updateMessageSetIsOtherReadByMsgIdList(List<String> idList, int isOtherRead) {
        // Each listed msgId gets its own UPDATE with no transaction around the loop, so a failure
        // partway leaves the earlier rows changed and returns false. An empty list returns true.
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageSetIsOtherReadByMsgIdList() idList = " + idList.size());
        boolean type = true;
        try {
            for (int i = 0; i < idList.size(); i++) {
                String msgId = idList.get(i);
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
        // Unlike updateMessageSetIsReadByMsgIdList, the loop runs in one transaction: a
        // SQLException rolls back every row already updated and returns false.
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageSetIsReadByMsgIdList() start ------ idList = " + idList.size());
        boolean type = true;
        try {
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
        // No transaction here, so the updates done before a failure stay applied. idList must be
        // non-null.
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageSetIsReadByMsgIdList() start ------ idList = " + idList.size());
        boolean type = true;
        try {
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
        // Takes a single msgId; the update runs once and returns true unless it throws.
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
        // msg and msgId are both bound, so any text can be stored. Every row with the msgId
        // changes.
        if (openHelper == null || db == null) {
            return false;
        }

        Log.w("SQLiteOpenManager", "updateMessageSetMsgByMsgId() msg = " + msg);

        boolean type = true;
        try {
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
        // Replaces path on every row with this msgId; a null path is stored as NULL.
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
        // synchronized on the instance, like updateMessageSetStatusByMsgId, so these two cannot
        // interleave with each other; other methods are not synchronized. A null or empty msgId
        // returns false before any SQL runs.
        if (openHelper == null || db == null) {
            return false;
        }
        if (msgId == null || msgId.isEmpty()) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageSetStatusByMsgId() msgId = " + msgId);
        boolean types = true;
        try {
            String sql;
            Object[] bindArgs;
            if (path != null && !path.isEmpty()) {

                sql = "UPDATE " + openHelper.getMessageTableName() + " SET status = " +
                        status + ", path = ?, type = " + type + " , width = " +
                        width + ", height = " + height + " , fileType = ? WHERE msgId = ?;";
                // fileType is bound, so a null value is stored as NULL. width and height are
                // written into the statement text.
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
        // With a non-empty path both status and path change; otherwise only status changes and the
        // stored path is kept.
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
        // A fileSize of 0 or less leaves the stored size. fileSize 2048, for example, writes both
        // fields; fileSize 0 writes fileType only.
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageTableSetFileInfoByMsgId() msgId = " + msgId +
                ",fileType = " + fileType);
        boolean type = true;
        try {
            String sql;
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
        // Bound remarks replace the stored value on every row with this msgId; a null remarks is
        // stored as NULL.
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
        // replyObj is bound, and reply is written into the statement text; both change on every
        // row with this msgId.
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "updateMessageTableSetReplyByMsgId() msgId = " + msgId +
                ",replyObj" + replyObj);
        boolean type = true;
        try {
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
        // Rows after rowId are kept but flagged, so the effective filters in the select methods
        // hide them: rowId 10 affects ids 11 and up, and row 10 stays visible.
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "deleteMoreThanRowIdForMessageByGid() rowId = " + rowId);
        boolean type = true;
        try {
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

        // Single-chat counterpart of the group method: ids strictly above rowId with this
        // friendUid and gid = 0 lose their effective flag.
        if (openHelper == null || db == null) {
            return false;
        }
        Log.w("SQLiteOpenManager", "deleteMoreThanRowIdForMessageByUid() rowId = " + rowId);
        boolean type = true;
        try {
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
        // Overwrites the chat list row for gid without the time guard that
        // updateMsgDataToSingleChatListByGid uses. read is forced to the read flag, and an empty
        // talker keeps the stored one.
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

            if (!TextUtils.isEmpty(talker)) {
                cv.put("talker", talker);
            }

            cv.put("status", status);
            cv.put("type", type);
            // 10 位的秒级时间戳转为毫秒
            cv.put("time", (String.valueOf(time).length() == 10 ? time * 1000 : time));
            cv.put("messageType", messageType);
            cv.put("read", ReadFlag.read.getValue());
            cv.put("msgId", msgId);

            String where = " gid = ?";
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
        // Overwrites the single-chat row unconditionally. read and msgId come from the arguments,
        // and time is scaled when it has 10 digits.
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
            cv.put("time", (String.valueOf(time).length() == 10 ? time * 1000 : time));
            cv.put("messageType", messageType);
            cv.put("read", read);
            cv.put("msgId", msgId);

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
        // The update applies only when the stored time is below timeOld. With stored 1000 and
        // timeOld 2000 the row changes; with stored 3000 it is untouched. The method still returns
        // true, because the update count is ignored.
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

            if (!TextUtils.isEmpty(talker)) {
                cv.put("talker", talker);
            }

            cv.put("status", status);
            cv.put("type", type);
            cv.put("time", (String.valueOf(timeNew).length() == 10 ? timeNew * 1000 : timeNew));
            cv.put("messageType", messageType);
            cv.put("read", ReadFlag.read.getValue());
            cv.put("msgId", msgId);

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
        // Single-chat counterpart with the same time guard: the row for uid with gid = 0 changes
        // only if its stored time is below timeOld.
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
        // Changes only msg and type on every chat list row with this gid, leaving time, status and
        // read as they were.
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
        // Changes only msg and type on the single-chat row (gid = 0) of this uid.
        if (openHelper == null || db == null) {
            return false;
        }

        Log.w("SQLiteOpenManager", "updateMsgToSingleChatListByUid() " + "uid = " + uid);

        boolean types = true;
        try {
            ContentValues cv = new ContentValues();
            cv.put("msg", msg);
            cv.put("type", type);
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
        // Deletes group messages at or before the scaled time. 1234567890 becomes 1234567890000,
        // and a row at exactly that time is removed.
        if (openHelper == null || db == null) {
            return false;
        }

        if (String.valueOf(time).length() == 10) {
            time = time * 1000;
        }
        Log.w("SQLiteOpenManager", "deleteDataForMessageByGid() gid = " + gid);
        boolean type = true;
        try {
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
        // Deletes single-chat messages with friendUid at or before the scaled time, whatever their
        // effective flag.
        if (openHelper == null || db == null) {
            return false;
        }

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
        // Unlike the no-argument overload, only unread messages in the single chat with friendUid
        // change.
        if (openHelper == null || db == null) {
            return false;
        }
        try {
            Log.w("SQLiteOpenManager", "updateAllFriendMessageIsRead() start friendUid : " + friendUid);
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
        // Counts every single-chat row with friendUid whatever its effective flag or msg value; 0
        // when closed or on error.
        if (openHelper == null || db == null) {
            return 0;
        }

        Log.w("SQLiteOpenManager", "selectCountDataForMessage() friendUid = " + friendUid);
        Cursor cursor = null;
        int count;
        try {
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
            if (cursor != null)
                cursor.close();
        }
        return count;
    }
}
