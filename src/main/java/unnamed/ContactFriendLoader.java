package unnamed;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.ContactFriendDBBean;
import com.brasano.sqlitedatabuffer.bean.FriendAvatarInfoDBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends stored in the local friendContact table, all of them (null condition) or those whose
 * nickname or remark name contains the condition. The data of the answer is a list of
 * FriendDetailedInfo with the stored avatar URL.
 */
public class ContactFriendLoader implements ApiCall<ResponseDataBean> {

    public String condition;

    public ContactFriendLoader(String condition) {
        this.condition = condition;
    }

    @Override
    public ResponseDataBean call() {
        SQLiteOpenManager db = SQLiteOpenManager.getInstance();
        List<ContactFriendDBBean> rows = condition == null ? db.selectDataToContactFriend()
                : db.selectDataToContactFriendByCondition(condition);
        ResponseDataBean<List<FriendDetailedInfo>> response = new ResponseDataBean<>();
        if (rows == null) {
            response.setState(1);
            return response;
        }
        List<FriendDetailedInfo> friends = new ArrayList<>();
        for (ContactFriendDBBean row : rows) {
            FriendDetailedInfo friend = new FriendDetailedInfo();
            friend.setFriendUid(String.valueOf(row.getUid()));
            friend.setNickname(row.getNickName());
            friend.setRemarkName(row.getRemarkName() == null ? "" : row.getRemarkName());
            FriendAvatarInfoDBBean avatar = db.selectDataForFriendAvatarInfoByUid(row.getUid());
            friend.setAvatar(avatar == null ? null : avatar.getUrl());
            friends.add(friend);
        }
        response.setState(0);
        response.setData(friends);
        return response;
    }
}
