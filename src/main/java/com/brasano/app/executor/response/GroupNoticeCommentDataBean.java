package com.brasano.app.executor.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment on a group notice; showDelBtn marks the user's own comments for the delete button.
 */
public class GroupNoticeCommentDataBean implements Parcelable {
    public String id;
    public int uid;
    public String nickname;
    public String avatar;
    public String content;
    public long addtime;
    public boolean showDelBtn;

    public GroupNoticeCommentDataBean() {
    }

    protected GroupNoticeCommentDataBean(Parcel in) {
        id = in.readString();
        uid = in.readInt();
        nickname = in.readString();
        avatar = in.readString();
        content = in.readString();
        addtime = in.readLong();
        showDelBtn = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getAddtime() {
        return addtime;
    }

    public boolean isShowDelBtn() {
        return showDelBtn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setShowDelBtn(boolean showDelBtn) {
        this.showDelBtn = showDelBtn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeLong(addtime);
        dest.writeByte((byte) (showDelBtn ? 1 : 0));
    }

    public static final Creator<GroupNoticeCommentDataBean> CREATOR = new Creator<GroupNoticeCommentDataBean>() {
        @Override
        public GroupNoticeCommentDataBean createFromParcel(Parcel in) {
            return new GroupNoticeCommentDataBean(in);
        }

        @Override
        public GroupNoticeCommentDataBean[] newArray(int size) {
            return new GroupNoticeCommentDataBean[size];
        }
    };
}
