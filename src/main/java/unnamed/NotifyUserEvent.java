package unnamed;

import com.alibaba.fastjson.JSON;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.module.main.bean.NotifyUserMsgDarBean;

/**
 * Records messages to burn: one row of the burn table per notice, with the ids to delete and the
 * ids whose reply links to clear. BackgroundService deletes them once the row's time has come.
 */
public class NotifyUserEvent implements Runnable {

    public final NotifyUserMsgDarBean bean;

    public NotifyUserEvent(NotifyUserMsgDarBean bean) {
        this.bean = bean;
    }

    @Override
    public void run() {
        String ids = bean.getMsgDarIdList() == null ? null : JSON.toJSONString(bean.getMsgDarIdList());
        String replyIds = bean.getClearReplyMsgIdList() == null ? null : JSON.toJSONString(bean.getClearReplyMsgIdList());
        SQLiteOpenManager.getInstance().insertDataToChatMsgDar(bean.getLcid(), bean.getTime(), bean.getUid(), 0, ids, replyIds);
    }
}
