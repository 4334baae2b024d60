package com.brasano.app.executor.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One member of a group (app/Group/groupMembers); the owner comes first. Parcelable: the group
 * screens hand the list on in the "data_chat_group" extra.
 */
public class Members implements Parcelable {
    public String userUid;
    public String nickname;
    public String remarkname;
    public String avatarUrl;
    public boolean manage;

    public Members() {
    }

    protected Members(Parcel in) {
        userUid = in.readString();
        nickname = in.readString();
        remarkname = in.readString();
        avatarUrl = in.readString();
        manage = in.readByte() != 0;
    }

    public String getUserUid() {
        return userUid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemarkname() {
        return remarkname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isManage() {
        return manage;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemarkname(String remarkname) {
        this.remarkname = remarkname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setManage(boolean manage) {
        this.manage = manage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userUid);
        dest.writeString(nickname);
        dest.writeString(remarkname);
        dest.writeString(avatarUrl);
        dest.writeByte((byte) (manage ? 1 : 0));
    }

    public static final Creator<Members> CREATOR = new Creator<Members>() {
        @Override
        public Members createFromParcel(Parcel in) {
            return new Members(in);
        }

        @Override
        public Members[] newArray(int size) {
            return new Members[size];
        }
    };
}
