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

/**
 * 数据库帮助类
 */
public class SQLiteOpenManager
{
    public static final String TAG = "SQLiteOpenManager";

    public int uid;

    public static SQLiteOpenManager instance;

    /**
     * Every reader below returns null (or -1 for the status reader) when either openHelper or db
     * is unset, and an empty list when the cursor has no rows, so callers can tell "not opened"
     * apart from "nothing stored".
     */
    public CBYSQLiteOpenHelper openHelper;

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
        // Stays -1 when nothing is read: no rows, or openHelper or db unset.
        int type = -1;

        if ( openHelper != null && db != null )
        {
            if ( cursor.getCount() == 0 )
            {
                return type;
            }

            // Walks every remaining row and overwrites type each time, so the result is column 8
            // of the last row. The cursor is left after the end and is not rewound.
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

        if ( openHelper != null && db != null )
        {
            // Column 0 is never read; fields start at column 1, so the query must keep that column
            // layout.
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
        // Builds the single shared instance on first call; openHelper and db stay null until
        // something else assigns them.
        if ( instance == null )
        {
            // The second null check inside the lock makes a thread that was waiting on the lock
            // reuse the instance built by the thread that got there first, instead of building
            // another.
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
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state and is
        // not thread-safe. It formats in the device's default time zone, so a timestamp of 0 gives
        // "1970-01-01 00:00:00" only when that zone is UTC.
        SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = null;
        // On any formatting exception the stack trace is printed and null is returned instead of a
        // string.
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
        if ( cursor == null )
        {
            return null;
        }

        // Unlike processLastMessageBesideTurn, this returns a non-null bean with default field
        // values when the cursor has no rows. Callers cannot test for null to detect "no message".
        MessageDBBean data = new MessageDBBean();

        // Only the first row is mapped; columns 0 to 24 must follow the message table layout used
        // by every message reader in this class.
        if ( cursor.moveToFirst() )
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

        // Stays null when the cursor has no rows, so null here means "no matching message", unlike
        // processLastMessage.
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
        if ( openHelper != null && db != null )
        {
            List<ChatBgDBBean> list = new ArrayList<>();

            int size = cursor.getCount();

            if ( size <= 0 )
            {
                return list;
            }

            // Rows are read from last to first, so the list is in reverse cursor order. For
            // example, a query sorted by time descending yields a list in ascending time.
            for ( int i = size - 1 ; i >= 0 ; i-- )
            {
                cursor.moveToPosition(i);

                ChatBgDBBean chatBgDBBean = new ChatBgDBBean();

                // Read but not stored on the bean.
                int id = cursor.getInt(0);//ID
                int uid = cursor.getInt(1);//Uid
                chatBgDBBean.setUid(uid);
                int gid = cursor.getInt(2);//Gid
                chatBgDBBean.setGid(gid);
                String json = cursor.getString(3);//背景json字符
                // An empty or null json leaves color, path and url unset, but the bean is still
                // added.
                if ( !TextUtils.isEmpty(json) )
                {
                    try
                    {
                        JSONObject object = new JSONObject(json);

                        // Each key is optional; a missing key leaves that field untouched.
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
        if ( openHelper != null && db != null )
        {
            List<ChatMsgDarDBBean> list = new ArrayList<>();

            int size = cursor.getCount();

            if ( size <= 0 )
            {
                return list;
            }

            // moveToNext starts from the cursor's current position, so this relies on the cursor
            // still being before its first row, as a fresh query result is.
            while (cursor.moveToNext())
            {
                ChatMsgDarDBBean chatMsgDarDBBean = new ChatMsgDarDBBean();
                String lcid = cursor.getString(0);
                long time = cursor.getLong(1);
                int uid = cursor.getInt(2);
                int gid = cursor.getInt(3);
                // Column 4 holds reply and column 5 holds content, in that order.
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
                // Manager only when the stored value is exactly 1; any other value, including 2,
                // reads as false.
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
        if ( openHelper != null && db != null )
        {
            List<MessageDBBean> list = new ArrayList<>();
            int size = cursor.getCount();

            if ( size <= 0 )
            {
                return list;
            }

            // Walks rows from last to first, so the list is the reverse of the query's order.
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
        // Unlike processLastMessage, this returns null when openHelper or db is unset, checked
        // before the cursor null test.
        if ( openHelper != null && db != null )
        {
            if ( cursor == null )
            {
                return null;
            }

            // Returns a non-null bean with default values when there are no rows. When there are
            // several rows, each overwrites the same bean, so the last row wins.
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
        // Stays null when the cursor has no rows. With several rows the last one wins, since a
        // fresh bean replaces the previous one each pass.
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
                // Time is read as an int here, while message readers read their time column as a
                // long.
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
        if ( openHelper != null && db != null )
        {
            List<MessageDBBean> list = new ArrayList<>();

            int size = cursor.getCount();

            if ( size <= 0 )
            {
                return list;
            }

            // Reverse cursor order as in the other message readers; only msgId is filled, taken
            // from column 5.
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
        if ( openHelper != null && db != null )
        {
            List<FriendAvatarInfoDBBean> list = new ArrayList<>();

            int size = cursor.getCount();

            if ( size <= 0 )
            {
                return list;
            }

            // Reverse cursor order: the last row of the query becomes the first list entry.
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
        if ( openHelper != null && db != null )
        {
            ArrayList<ContactFriendDBBean> list = new ArrayList<>();

            while (cursor.moveToNext())
            {
                ContactFriendDBBean data = new ContactFriendDBBean();
                // Column 0 is read and discarded; data fields start at column 1.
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
        if ( openHelper != null && db != null )
        {
            ArrayList<ContactGroupDBBean> list = new ArrayList<>();

            while (cursor.moveToNext())
            {
                ContactGroupDBBean groupDBBean = new ContactGroupDBBean();
                // Column 0 is read and discarded; data fields start at column 1.
                cursor.getInt(0);
                groupDBBean.setGid(cursor.getInt(1));
                groupDBBean.setNickName(cursor.getString(2));
                groupDBBean.setDesc(cursor.getString(3));
                groupDBBean.setCount(cursor.getInt(4));
                groupDBBean.setRemarks(cursor.getString(5));

                // avatarUrl, isOwner and isManage are looked up by name, so the same reader serves
                // queries that do or do not select them. getColumnIndex returns -1 for a missing
                // column; the "> 0" test also rejects index 0, which is not a data column here.
                int column = cursor.getColumnIndex("avatarUrl");
                if ( column > 0 )
                {
                    groupDBBean.setAvatarUrl(cursor.getString(column));
                }

                column = cursor.getColumnIndex("isOwner");
                if ( column > 0 )
                {
                    // Any positive stored value counts as owner, not only 1.
                    groupDBBean.setOwner(cursor.getInt(column) > 0);
                }

                column = cursor.getColumnIndex("isManage");
                if ( column > 0 )
                {
                    // Any positive stored value counts as manager, unlike the group member reader,
                    // which needs exactly 1.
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
            ArrayList<MediaItem> list = new ArrayList<>();

            // Each row maps to a MediaItem; the query must supply index, type, url, duration,
            // title and cover in columns 0 to 5.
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
            ArrayList<SingleChatListDBBean> list = new ArrayList<>();

            while (cursor.moveToNext())
            {
                SingleChatListDBBean data = new SingleChatListDBBean();
                // Column 0 is read and discarded; data fields start at column 1.
                cursor.getInt(0);
                data.setUid(cursor.getInt(1));
                data.setGid(cursor.getInt(2));
                data.setMsgId(cursor.getString(3));
                data.setMsg(cursor.getString(4));
                data.setTalker(cursor.getString(5));
                data.setType(cursor.getInt(6));
                data.setStatus(cursor.getInt(7));
                // Time is read as a long, so millisecond timestamps are kept without truncation.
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
            List<EmotionInfoDBBean> list = new ArrayList<>();

            int size = cursor.getCount();

            if ( size <= 0 )
            {
                return list;
            }

            // Same layout as the emotion info reader but without the title column; title stays
            // unset on these beans.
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
            ArrayList<CrashLogDBBean> list = new ArrayList<>();

            // Any number of rows is accepted; with none the list is empty, not null.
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
        String sql = "";

        // Does nothing when openHelper or db is unset, and gives the caller no signal either way.
        if ( openHelper != null && db != null )
        {
            Log.w(SQLiteOpenManager.TAG, "deleteAllGroupMemberInfo()  ");
            try
            {
                // Removes every row in the table, with no uid filter, so data for all users is
                // cleared.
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
}
