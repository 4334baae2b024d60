package unnamed;

import com.brasano.app.executor.response.FriendDetailedInfo;

/**
 * One row of the contact lists: a letter header (ContactItemType.index, title = the letter) or a
 * contact (ContactItemType.item, with its friend). The adapters read the same three values under
 * several names: type (getItemType), friend (getFriendInfo, getInfo) and title (getLetter,
 * getCharacter, getLabel).
 */
public class ContactItem {
    public int type;
    public FriendDetailedInfo friend;
    public String title;
    public boolean checked;

    public ContactItem(int type, FriendDetailedInfo friend, String title) {
        this.type = type;
        this.friend = friend;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public int getItemType() {
        return type;
    }

    public FriendDetailedInfo getFriend() {
        return friend;
    }

    public FriendDetailedInfo getFriendInfo() {
        return friend;
    }

    public FriendDetailedInfo getInfo() {
        return friend;
    }

    public void setFriendInfo(FriendDetailedInfo friend) {
        this.friend = friend;
    }

    public String getTitle() {
        return title;
    }

    public String getLetter() {
        return title;
    }

    public String getCharacter() {
        return title;
    }

    public String getLabel() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
