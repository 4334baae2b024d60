package com.brasano.sqlitedatabuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brasano.sqlitedatabuffer.bean.ContactFriendDBBean;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.EffectiveFlag;
import unnamed.MessageStatus;
import unnamed.MessageType;
import unnamed.ReadFlag;
import unnamed.SenderType;

@RunWith(RobolectricTestRunner.class)
public class SQLiteOpenManagerTest {

    private SQLiteOpenManager manager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        manager = SQLiteOpenManager.getInstance();
        manager.db = null; // each test has a fresh application folder: open the file there
        manager.init(context, 42);
    }

    private MessageDBBean message(String msgId, String text) {
        MessageDBBean bean = new MessageDBBean();
        bean.setUid(42);
        bean.setFriendUid(7);
        bean.setMsgId(msgId);
        bean.setMsg(text);
        bean.setType(MessageType.text.getValue());
        bean.setIsSend(SenderType.friend.getValue());
        bean.setStatus(MessageStatus.sending.getCode());
        bean.setIsRead(ReadFlag.notRead.getValue());
        bean.setEffective(EffectiveFlag.yes.getValue());
        bean.setTime(1700000000000L);
        return bean;
    }

    @Test
    public void storesReadsUpdatesAndDeletesMessages() {
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("42msg.db").exists());
        assertTrue(manager.insertDataToMessage(message("m1", "hello")) > 0);
        assertTrue(manager.insertDataToMessage(message("m2", "second")) > 0);

        MessageDBBean read = manager.selectMessageByMsgId("m1");
        assertEquals("hello", read.getMsg());
        assertEquals(7, read.getFriendUid());

        assertTrue(manager.updateMessageSetStatusByMsgId(MessageStatus.success.getCode(), "m1", "/tmp/a.jpg"));
        read = manager.selectMessageByMsgId("m1");
        assertEquals(MessageStatus.success.getCode(), read.getStatus());
        assertEquals("/tmp/a.jpg", read.getPath());

        assertTrue(manager.deleteDataForMessageByMsgId("m1"));
        assertNull(manager.selectMessageByMsgId("m1"));
        assertEquals("second", manager.selectMessageByMsgId("m2").getMsg());
    }

    @Test
    public void storesAndClearsFriends() {
        ContactFriendDBBean friend = new ContactFriendDBBean();
        friend.setUid(7);
        friend.setNickName("Ann");
        friend.setRemarkName("Annie");
        assertTrue(manager.insertDataToContactFriend(friend) > 0);

        List<ContactFriendDBBean> friends = manager.selectDataToContactFriend();
        assertEquals(1, friends.size());
        assertEquals("Annie", friends.get(0).getRemarkName());

        assertTrue(manager.deleteData(manager.openHelper.getContactFriendTableName()));
        assertTrue(manager.selectDataToContactFriend().isEmpty());
    }

    @Test
    public void sqlErrorsAreCaughtAndReported() {
        String table = manager.openHelper.getContactFriendTableName();
        assertTrue(manager.dropTableData(table));
        // the table is gone: the query's SQL error is caught and reported as null, a second drop as false
        assertNull(manager.selectDataToContactFriend());
        assertFalse(manager.dropTableData(table));
    }
}
