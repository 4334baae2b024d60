/*
 * Opens a per-user encrypted chat database through the WCDB library and builds or migrates its
 * schema. The constructor passes the user name as the file name and the passphrase bytes as the
 * key. The library then calls onCreate for a new file, or onUpgrade when the stored version is
 * below DATABASE_VERSION. Both paths build SQL from the table-name getters at the bottom and end
 * by saving a master-info backup with the same passphrase, which is why the passphrase is kept in
 * a field. onCreate writes the full current schema at once, while onUpgrade repeats some steps on
 * every upgrade and applies the rest only below each version threshold.
 */
package com.brasano.sqlitedatabuffer;

import android.content.Context;
import android.util.Log;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.tencent.wcdb.repair.RepairKit;

//加密数据库 wcdb
public class CBYSQLiteOpenHelper extends SQLiteOpenHelper
{

    // 数据库名称
    public static final String DATABASE_NAME = "msg.db";

    public static final String TAG = "CBYSQLiteOpenHelper";

    // 数据库版本号
    public static final int DATABASE_VERSION = 18;

    //用来加密数据库的口令
    public String passphrase;

    /**
     * passphrase must be non-null, since getBytes is called on it first. The bytes use the
     * platform default charset, so the same string must yield the same bytes on every open for the
     * key to match.
     */
    public CBYSQLiteOpenHelper(Context context, String passphrase, String user_name)
    {
        // The user name, not DATABASE_NAME, is the database name here, so each user gets a
        // separate file. The passphrase bytes are the encryption key, and the three null arguments
        // leave the remaining options unset.
        super(context, user_name, passphrase.getBytes(), null, null, DATABASE_VERSION, null);
        // Kept for later, because onCreate and onUpgrade run only when the database is first
        // opened after construction, and both need the same bytes for the master-info backup.
        this.passphrase = passphrase;
        Log.w(TAG, "CBYSQLiteOpenHelper()");
    }

    /**
     * Runs only for a brand-new file and must give the same schema an older file reaches after
     * onUpgrade. A later schema change therefore needs an edit here, a new gated block in
     * onUpgrade and a higher DATABASE_VERSION.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // With autoincrement, SQLite never reuses the id of a deleted row. msgId is text in this
        // table and gets an index below, while singleChatList stores msgId as an integer.
        db.execSQL("CREATE TABLE " + getMessageTableName()
                + " (id integer PRIMARY KEY autoincrement" +
                ",uid integer" +
                ",friendUid integer" +
                ",gid integer" +
                ",msgId text" +
                ",msg text" +
                ",type integer" +
                ",isSend integer" +
                ",talker text" +
                ",status integer" +
                ",time integer" +
                ",length integer" +
                ",path text" +
                ",isOtherRead integer" +
                ",isRead integer" +
                ",isVoiceRead integer" +
                ",remarks text" +
                ",effective integer" +
                ",width integer" +
                ",height integer" +
                ",fileType text" +
                ",fileSize integer" +
                ",reply integer" +
                ",replyObj text" +
                ",isMsgDar integer" +
                ",isMsgDarSend integer" +
                ");");

        // key is an ordinary text column here; the table's only key is the autoincrement id.
        db.execSQL("CREATE TABLE " + getSingleChatTableName()
                + " (id integer PRIMARY KEY autoincrement" +
                ",uid integer" +
                ",gid integer" +
                ",msgId integer" +
                ",msg text" +
                ",talker text" +
                ",type integer" +
                ",status integer" +
                ",time integer" +
                ",messageType integer" +
                ",key text" +
                ",accept integer" +
                ",remarks text" +
                ",read integer" +
                ");");

        // crashLog holds plain text entries per uid, and every upgrade clears it.
        db.execSQL("CREATE TABLE " + getCrashLogTableName()
                + " (id integer PRIMARY KEY autoincrement" +
                ",uid integer" +
                ",content text" +
                ");");

        // Without autoincrement, id is an alias of the row id, so callers can insert their own
        // ids. A plain insert with an id that already exists fails on the primary key.
        db.execSQL("CREATE TABLE " + getContactFriendTableName()
                + " (id integer PRIMARY KEY " +
                ",uid integer" +
                ",remarkName text" +
                ",nickName text" +
                ",remarks text" +
                ");");

        // Same id rule as friendContact. onUpgrade recreates this table with exactly these columns
        // on every upgrade.
        db.execSQL("CREATE TABLE " + getContactGroupTableName()
                + " (id integer PRIMARY KEY " +
                ",gid integer" +
                ",nickName text" +
                ",desc text" +
                ",count integer" +
                ",remarks text" +
                ",isOwner integer" +
                ",isManage integer" +
                ",avatarUrl text" +
                ");");

        // This column list is repeated in the version 5 and version 7 blocks of onUpgrade, and all
        // three copies must stay identical.
        db.execSQL("CREATE TABLE " + getCollectListTableName()
                + " (id integer PRIMARY KEY autoincrement" +
                ",uid integer" +
                ",collectId integer" +
                ",cid integer" +
                ",msgId text" +
                ",msg text" +
                ",path text" +
                ",type integer" +
                ",nickName text" +
                ",status integer" +
                ",time integer" +
                ",length integer" +
                ",remarks text" +
                ",isLink integer" +
                ",width integer" +
                ",height integer" +
                ",fileType text" +
                ",fileSize integer" +
                ",fileName text" +
                ");");

        // operateId and delId are stored as text, while gid is an integer.
        db.execSQL("CREATE TABLE " + getSuspendDeleteTableName()
                + " (id integer PRIMARY KEY autoincrement" +
                ",operateId text" +
                ",delId text" +
                ",gid integer" +
                ",ifAll integer" +
                ",isGroup integer" +
                ");");

        db.execSQL("CREATE TABLE " + getFriendAvatarInfoTableName()
                + " (id integer PRIMARY KEY autoincrement" +
                ",uid integer" +
                ",gid integer" +
                ",url text" +
                ",lastModified text" +
                ",remarks text" +
                ");");

        db.execSQL("CREATE TABLE " + getNewFriendRequestTableName()
                + " (id integer PRIMARY KEY autoincrement" +
                ",uid integer" +
                ",name text" +
                ",accept integer" +
                ",key text" +
                ",way text" +
                ");");

        db.execSQL("CREATE TABLE " + getChatBgTableName()
                + " (id integer PRIMARY KEY autoincrement" +
                ",uid integer" +
                ",gid integer" +
                ",content text" +
                ");");

        // This table has no id column and no key, so the table itself does not reject duplicate
        // gid and uid pairs.
        db.execSQL("CREATE TABLE " + getGroupMemberInfoTableName()
                + " (gid integer" +
                ",uid integer" +
                ",sort integer" +
                ",isManage integer" +
                ",nickName text" +
                ",remarkName text" +
                ",avatarUrl text" +
                ");");

        // onUpgrade uses the same index name, so creating the index again on a file that already
        // has it throws there and is caught.
        db.execSQL("CREATE INDEX " + "msgId_index " + "ON " + getMessageTableName() + " (msgId)");

        // The two emotion tables have no key column, so the table accepts repeated packetId and
        // hash rows.
        db.execSQL("CREATE TABLE " + getChatEmotionCollect() + " (packetId integer,hash text,width integer,height integer,url text"
        +");");

        db.execSQL("CREATE TABLE " + getChatEmotionInfo() + " (packetId integer,hash text,width integer,height integer,url text,title text"
                +");");

        // msgDar keys rows by the text lcid without any constraint. Its reply and content columns
        // are text here, while message.reply is an integer.
        db.execSQL("CREATE TABLE " + getChatMsgDar() + " (lcid text,time integer,uid integer,gid integer,reply text,content text"
                +");");

        // 调用备份master info 文件的接口
        Log.w(TAG, "onCreate() passphrase : " + passphrase.getBytes());
        // Saves a backup of the schema master info beside the database file, at its path plus
        // -mbak, using the passphrase bytes as the key. RepairKit can use this backup to recover
        // data from a damaged file.
        RepairKit.MasterInfo.save(db, db.getPath() + "-mbak", passphrase.getBytes());
    }

    /**
     * Called once with the stored and target versions, not once per version step, so each gated
     * block checks oldVersion itself. For example, upgrading from 12 to 18 runs the blocks for
     * below 13, 14, 16, 17 and 18, in that order. Every step sits in its own try block whose
     * exception is discarded, so a failed statement skips only the rest of its block and the
     * upgrade still completes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.w(TAG, String.format("Upgrading database from version %d to version %d.",
                oldVersion, newVersion));

        //清空错误日志
        try
        {
            // Runs on every upgrade: the null where clause deletes all rows of crashLog.
            db.delete(getCrashLogTableName(), null, null);
        } catch (Exception e)
        {

        }

        //重建群聊表和好友表
        try
        {
            // Also runs on every upgrade, whatever oldVersion is: both contact tables are dropped
            // with all their rows and recreated with the current columns. If the first drop fails,
            // neither table is rebuilt.
            db.execSQL("drop table " + getContactFriendTableName());
            db.execSQL("drop table " + getContactGroupTableName());

            db.execSQL("CREATE TABLE " + getContactFriendTableName()
                    + " (id integer PRIMARY KEY " +
                    ",uid integer" +
                    ",remarkName text" +
                    ",nickName text" +
                    ",remarks text" +
                    ");");

            db.execSQL("CREATE TABLE " + getContactGroupTableName()
                    + " (id integer PRIMARY KEY " +
                    ",gid integer" +
                    ",nickName text" +
                    ",desc text" +
                    ",count integer" +
                    ",remarks text" +
                    ",isOwner integer" +
                    ",isManage integer" +
                    ",avatarUrl text" +
                    ");");
        } catch (Exception e)
        {

        }

        //添加消息表msgId字段索引
        try
        {
            // Succeeds only on files that lack the index; otherwise the error for the duplicate
            // name is caught.
            db.execSQL("CREATE INDEX " + "msgId_index " + "ON " + getMessageTableName() + " (msgId)");
        } catch (Exception e)
        {

        }

        //收藏表添加
        if (oldVersion < 5)
        {
            // Runs only when oldVersion is 4 or lower.
            try
            {
                db.execSQL("CREATE TABLE " + getCollectListTableName()
                        + " (id integer PRIMARY KEY autoincrement" +
                        ",uid integer" +
                        ",collectId integer" +
                        ",cid integer" +
                        ",msgId text" +
                        ",msg text" +
                        ",path text" +
                        ",type integer" +
                        ",nickName text" +
                        ",status integer" +
                        ",time integer" +
                        ",length integer" +
                        ",remarks text" +
                        ",isLink integer" +
                        ",width integer" +
                        ",height integer" +
                        ",fileType text" +
                        ",fileSize integer" +
                        ",fileName text" +
                        ");");
            } catch (Exception e)
            {

            }
        }

        //添加暂停删除hold表单
        if (oldVersion < 6)
        {
            try
            {
                db.execSQL("CREATE TABLE " + getSuspendDeleteTableName()
                        + " (id integer PRIMARY KEY autoincrement" +
                        ",operateId text" +
                        ",delId text" +
                        ",gid integer" +
                        ",ifAll integer" +
                        ",isGroup integer" +
                        ");");
            } catch (Exception e)
            {

            }
        }

        //message columns and collect table update
        if (oldVersion < 7)
        {
            try
            {
                // Any failing ALTER, such as one adding a column that already exists, skips the
                // drop and rebuild of collectList below. When the rebuild does run, collectList
                // comes back empty.
                db.execSQL("ALTER TABLE " + getMessageTableName() + " ADD COLUMN width integer");

                db.execSQL("ALTER TABLE " + getMessageTableName() + " ADD COLUMN height integer");

                db.execSQL("ALTER TABLE " + getMessageTableName() + " ADD COLUMN fileType text");

                db.execSQL("ALTER TABLE " + getMessageTableName() + " ADD COLUMN fileSize integer");

                db.execSQL("drop table " + getCollectListTableName());

                db.execSQL("CREATE TABLE " + getCollectListTableName()
                        + " (id integer PRIMARY KEY autoincrement" +
                        ",uid integer" +
                        ",collectId integer" +
                        ",cid integer" +
                        ",msgId text" +
                        ",msg text" +
                        ",path text" +
                        ",type integer" +
                        ",nickName text" +
                        ",status integer" +
                        ",time integer" +
                        ",length integer" +
                        ",remarks text" +
                        ",isLink integer" +
                        ",width integer" +
                        ",height integer" +
                        ",fileType text" +
                        ",fileSize integer" +
                        ",fileName text" +
                        ");");
            } catch (Exception e)
            {

            }
        }

        //create avatar table
        if (oldVersion < 8)
        {
            try
            {
                // Creates avatarInfo for files below version 8 with the same columns onCreate
                // uses.
                db.execSQL("CREATE TABLE " + getFriendAvatarInfoTableName()
                        + " (id integer PRIMARY KEY autoincrement" +
                        ",uid integer" +
                        ",gid integer" +
                        ",url text" +
                        ",lastModified text" +
                        ",remarks text" +
                        ");");
            } catch (Exception e)
            {

            }
        }

        // add avatar column
        if (oldVersion < 9)
        {
            try
            {
                // The rebuild above already gives groupContact avatarUrl and isOwner, so once it
                // has succeeded these ALTERs throw on a duplicate column and the error is caught.
                db.execSQL("ALTER TABLE " + getContactGroupTableName() + " ADD COLUMN avatarUrl text");
                db.execSQL("ALTER TABLE " + getContactGroupTableName() + " ADD COLUMN isOwner integer");
            } catch (Exception e)
            {

            }
        }

        // create new friend request table
        if (oldVersion < 11)
        {
            try
            {
                // Creates newFriendRequest with way already in place, for files below version 11.
                db.execSQL("CREATE TABLE " + getNewFriendRequestTableName()
                        + " (id integer PRIMARY KEY autoincrement" +
                        ",uid integer" +
                        ",name text" +
                        ",accept integer" +
                        ",key text" +
                        ",way text" +
                        ");");
            } catch (Exception e)
            {

            }
        }

        //背景表
        if (oldVersion < 12)
        {
            try
            {
                // chatBg gets the same columns as in onCreate.
                db.execSQL("CREATE TABLE " + getChatBgTableName()
                        + " (id integer PRIMARY KEY autoincrement" +
                        ",uid integer" +
                        ",gid integer" +
                        ",content text" +
                        ");");
            } catch (Exception e)
            {

            }
        }

        //群聊成员
        if (oldVersion < 13)
        {
            try
            {
                // groupMemberInfo has no key here either, matching onCreate.
                db.execSQL("CREATE TABLE " + getGroupMemberInfoTableName()
                        + " (gid integer" +
                        ",uid integer" +
                        ",sort integer" +
                        ",isManage integer" +
                        ",nickName text" +
                        ",remarkName text" +
                        ",avatarUrl text" +
                        ");");
            } catch (Exception e)
            {

            }
        }

        //回复功能
        if (oldVersion < 14)
        {
            try
            {
                // Adds the reply columns to message. If reply already exists, replyObj is skipped
                // as well.
                db.execSQL("ALTER TABLE " + getMessageTableName() + " ADD COLUMN reply integer");

                db.execSQL("ALTER TABLE " + getMessageTableName() + " ADD COLUMN replyObj text");
            } catch (Exception e)
            {

            }
        }

        //添加好友
        if (oldVersion < 16)
        {
            try
            {
                // For a file below version 11, the block above has just created newFriendRequest
                // with way, so this ALTER throws on the duplicate column and is caught.
                db.execSQL("ALTER TABLE " + getNewFriendRequestTableName() + " ADD COLUMN way text");
            } catch (Exception e)
            {

            }
        }

        if (oldVersion < 17)
        {
            try
            {
                // If emotionCollect already exists, the first CREATE fails and emotionInfo is
                // skipped with it.
                db.execSQL("CREATE TABLE " + getChatEmotionCollect() + " (packetId integer,hash text,width integer,height integer,url text"
                        +");");

                db.execSQL("CREATE TABLE " + getChatEmotionInfo() + " (packetId integer,hash text,width integer,height integer,url text,title text"
                        +");");

            } catch (Exception e)
            {
            }
        }

        if (oldVersion < 18)
        {
            try
            {
                // Adds the two message columns that onCreate declares last and creates msgDar. A
                // failure at any step skips the steps after it in this block.
                db.execSQL("ALTER TABLE " + getMessageTableName() + " ADD COLUMN isMsgDar integer");

                db.execSQL("ALTER TABLE " + getMessageTableName() + " ADD COLUMN isMsgDarSend integer");

                db.execSQL("CREATE TABLE " + getChatMsgDar() + " (lcid text,time integer,uid integer,gid integer,reply text,content text"
                        +");");

            } catch (Exception e)
            {
            }
        }

        // 调用备份master info 文件的接口
        RepairKit.MasterInfo.save(db, db.getPath() + "-mbak", passphrase.getBytes());
    }

    /**
     * Table names come from instance methods and are joined into the SQL unquoted. onCreate and
     * onUpgrade both follow a change to any of them.
     */
    public String getMessageTableName()
    {
        return "message";
    }

    public String getSingleChatTableName()
    {
        return "singleChatList";
    }

    public String getCrashLogTableName()
    {
        return "crashLog";
    }

    public String getContactFriendTableName()
    {
        return "friendContact";
    }

    public String getContactGroupTableName()
    {
        return "groupContact";
    }

    public String getCollectListTableName()
    {
        return "collectList";
    }

    public String getSuspendDeleteTableName()
    {
        return "suspendDelete";
    }

    public String getFriendAvatarInfoTableName()
    {
        return "avatarInfo";
    }

    public String getNewFriendRequestTableName()
    {
        return "newFriendRequest";
    }

    public String getChatBgTableName()
    {
        return "chatBg";
    }

    public String getGroupMemberInfoTableName()
    {
        return "groupMemberInfo";
    }

    public String getChatEmotionCollect()
    {
        return "emotionCollect";
    }

    public String getChatEmotionInfo()
    {
        return "emotionInfo";
    }

    public String getChatMsgDar()
    {
        return "msgDar";
    }
}
