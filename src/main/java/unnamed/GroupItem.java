package unnamed;

import com.brasano.app.executor.response.GroupInfoDataBean;

/**
 * One row of the group list: a letter header (type 0, title = the letter) or a group (type 2).
 */
public class GroupItem {
    public int type;
    public GroupInfoDataBean group;
    public String title;

    public GroupItem(int type, GroupInfoDataBean group, String title) {
        this.type = type;
        this.group = group;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public GroupInfoDataBean getGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }
}
