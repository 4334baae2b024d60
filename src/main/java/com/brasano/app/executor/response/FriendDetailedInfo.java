/*
 * Holds one friend's data (uid as a string, nickname, remark name and avatar) plus three boolean
 * flags: isSelected, isManage and isEnable. It implements Parcelable. writeToParcel and the Parcel
 * constructor share a fixed order: friendUid, remarkName, nickname, isSelected, avatar, isManage,
 * isEnable. Strings and flag bytes alternate in that order, so any added or moved field must
 * change in both places together.
 */
package com.brasano.app.executor.response;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendDetailedInfo implements Parcelable {
    public String avatar;
    /**
     * friendUid is a String here, while FriendInfo and BlackListInfoBean keep the uid as an int,
     * so converting between them needs parsing.
     */
    public String friendUid;
    public String nickname;  //用户昵称
    public String remarkName;
    public boolean isSelected;
    public boolean isManage;

    /**
     * isEnable's accessors are isEnable and setEnable, and the field itself is declared after
     * them.
     */
    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isEnable;



    public FriendDetailedInfo() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFriendUid() {
        return friendUid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFriendUid(String friendUid) {
        this.friendUid = friendUid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isManage() {
        return isManage;
    }

    public void setManage(boolean manage) {
        isManage = manage;
    }


    /**
     * Returns 0 since no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.friendUid);
        dest.writeString(this.remarkName);
        dest.writeString(this.nickname);
        // Each boolean is written as one byte, 1 or 0. The reader maps any non-zero byte back to
        // true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.avatar);
        dest.writeByte(this.isManage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in write order. Because strings and bytes alternate, a misplaced read would take the
     * wrong kind of value and shift every later field.
     */
    public FriendDetailedInfo(Parcel in) {
        this.friendUid = in.readString();
        this.remarkName = in.readString();
        this.nickname = in.readString();
        this.isSelected = in.readByte() != 0;
        this.avatar = in.readString();
        this.isManage = in.readByte() != 0;
        this.isEnable = in.readByte() != 0;
    }

    /**
     * Creator used to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<FriendDetailedInfo> CREATOR = new Creator<FriendDetailedInfo>() {
        @Override
        public FriendDetailedInfo createFromParcel(Parcel source) {
            return new FriendDetailedInfo(source);
        }

        @Override
        public FriendDetailedInfo[] newArray(int size) {
            return new FriendDetailedInfo[size];
        }
    };
}
