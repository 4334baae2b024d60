package unnamed;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.GroupInfoDataBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.ContactGroupDBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups stored in the local groupContact table, all of them (null condition) or those whose
 * name contains the condition. The data of the answer is a list of GroupInfoDataBean.
 */
public class GroupListLoader implements ApiCall<ResponseDataBean> {

    public String condition;

    public GroupListLoader(String condition) {
        this.condition = condition;
    }

    @Override
    public ResponseDataBean call() {
        SQLiteOpenManager db = SQLiteOpenManager.getInstance();
        List<ContactGroupDBBean> rows = condition == null ? db.selectDataToContactGroup()
                : db.selectDataToContactGroupByCondition(condition);
        ResponseDataBean<List<GroupInfoDataBean>> response = new ResponseDataBean<>();
        if (rows == null) {
            response.setState(1);
            return response;
        }
        List<GroupInfoDataBean> groups = new ArrayList<>();
        for (ContactGroupDBBean row : rows) {
            GroupInfoDataBean group = new GroupInfoDataBean();
            group.setGroupId(String.valueOf(row.getGid()));
            group.setName(row.getNickName());
            group.setCount(row.getCount());
            group.setAvatar(row.getAvatarUrl());
            group.setDesc(row.getDesc());
            group.setOwner(row.isOwner());
            group.setManage(row.isManage());
            groups.add(group);
        }
        response.setState(0);
        response.setData(groups);
        return response;
    }
}
