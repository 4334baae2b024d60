/*
 * Writes status messages into the local message table when a group's chat-record-that-burn setting
 * is opened or closed, and returns those messages converted for display. Records come either as a
 * ready list or as one record built from uid, gid and status. call() builds each message with
 * buildBurnMessage, inserts it through SQLiteOpenManager, and then stores or clears a per-group
 * marker in UserPrefs.
 */
package unnamed;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.garsatro.im.R;
import com.garsatro.im.RioApplication;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.ChatMessageBeanConvertUtil;
import com.garsatro.im.module.main.bean.RecordThatBurnBean;

import java.util.ArrayList;
import java.util.List;

public class ThatBurnMessageTask implements ApiCall<List<ChatMessageBean>> {


  public List<RecordThatBurnBean> records;

  public ThatBurnMessageTask(List<RecordThatBurnBean> thatBurnBeans){
    this.records = thatBurnBeans;
  }

  /**
   * Wraps a single record; status is stored as the record's type, which call() compares against
   * BurnStatus.
   */
  public ThatBurnMessageTask(int uid, int gid,int status){
    records = new ArrayList<>();
    RecordThatBurnBean record = new RecordThatBurnBean();
    record.setUid(uid);
    record.setGid(gid);
    record.setType(status);
    records.add(record);
  }

  public MessageDBBean buildBurnMessage(int uid,int gid,int status){
    MessageDBBean data = new MessageDBBean();

    //多人聊天
    if (gid > 0) {
      data.setGid(gid);
    }
    //一对一聊天
    else {
      // 哪个用户存储
      data.setUid(UserPrefs.getUid());
      data.setFriendUid(uid);
      data.setGid(0);
    }
    data.setType(MessageType.chatRecordThatBurn.getValue());
    data.setIsRead(ReadFlag.read.getValue());
    data.setIsOtherRead(ReadFlag.read.getValue());
    data.setTime(System.currentTimeMillis());
    data.setStatus(MessageStatus.success.getValue());
    data.setIsSend(SenderType.me.getValue());
    data.setEffective(EffectiveFlag.yes.getValue());
    // 消息内容
    String content = "";
    // Open picks a group or one-to-one text by gid; close uses one text for both; any other status
    // leaves the message text empty.
    if (status == BurnStatus.open.getValue()) {
      content =  gid > 0?RioApplication.getAppContext().getResources().getString(R.string.chat_that_burn_open_group)
        : RioApplication.getAppContext().getResources().getString(R.string.chat_that_burn_open);

    } else if (status == BurnStatus.close.getValue()) {
      content = RioApplication.getAppContext().getResources().getString(R.string.chat_that_burn_close);
    }
    data.setMsg(content);
    // The id is the current time in milliseconds, so two messages built within the same
    // millisecond share the same id.
    data.setMsgId(String.valueOf(System.currentTimeMillis()));

    return data;
  }

  @Override
  public List<ChatMessageBean> call() {
    List<ChatMessageBean> messageBeans = new ArrayList<>();
    for (int i = 0; i < records.size(); i++) {
      RecordThatBurnBean thatBurnBean = records.get(i);
      int uid = thatBurnBean.getUid();
      int gid = thatBurnBean.getGid();
      int type = thatBurnBean.getType();
      // Only group records (gid > 0) are stored and returned; one-to-one records are skipped
      // entirely.
      if (gid > 0) {
        MessageDBBean data = buildBurnMessage(uid, gid, type);
        // 插入数据库表
        SQLiteOpenManager.getInstance().insertDataToMessage(data);
        if (type == BurnStatus.open.getValue()) {
          // 开启状态保存封底
          int latestId = SQLiteOpenManager.getInstance().selectRowIdForNewMessageByGid(gid);
          // A negative row id is clamped to 0 before it is saved under the key "g" + gid, e.g. gid
          // 12 gives the key "g12".
          int localIdx = latestId >= 0 ? latestId : 0;
          UserPrefs.setChatRecordStatus("g" + gid, localIdx);
        } else if (type == BurnStatus.close.getValue()) {
          // 关闭状态删除封底
          UserPrefs.resetChatRecordStatus("g" + gid);
        }
        messageBeans.add(ChatMessageBeanConvertUtil.convertDBBean2ChatMessageBean(data));
      }
    }
    return messageBeans;
  }


}
