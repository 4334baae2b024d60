package com.brasano.app.executor.response;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A group notice (app/GroupGG/getGroupGGList, getGGDetail) with its images, files, comments and
 * likes; addtime in seconds. Parcelable: the notice screens hand it on in the "data_input" extra.
 */
public class GroupNoticeDataBean implements Parcelable {
    public String id;
    public int uid;
    public String nickname;
    public String avatar;
    public String content;
    public long addtime;
    public int zans;
    public boolean hasZan;
    public boolean top;
    public boolean manage;
    public List<GroupNoticeImgDataBean> picList;
    public List<GroupNoticeFileDataBean> fileList;
    public List<GroupNoticeCommentDataBean> commentList;

    public GroupNoticeDataBean() {
    }

    protected GroupNoticeDataBean(Parcel in) {
        id = in.readString();
        uid = in.readInt();
        nickname = in.readString();
        avatar = in.readString();
        content = in.readString();
        addtime = in.readLong();
        zans = in.readInt();
        hasZan = in.readByte() != 0;
        top = in.readByte() != 0;
        manage = in.readByte() != 0;
        picList = in.createTypedArrayList(GroupNoticeImgDataBean.CREATOR);
        fileList = in.createTypedArrayList(GroupNoticeFileDataBean.CREATOR);
        commentList = in.createTypedArrayList(GroupNoticeCommentDataBean.CREATOR);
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

    public int getZans() {
        return zans;
    }

    public boolean isHasZan() {
        return hasZan;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isManage() {
        return manage;
    }

    public List<GroupNoticeImgDataBean> getPicList() {
        return picList;
    }

    public List<GroupNoticeFileDataBean> getFileList() {
        return fileList;
    }

    public List<GroupNoticeCommentDataBean> getCommentList() {
        return commentList;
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

    public void setZans(int zans) {
        this.zans = zans;
    }

    public void setHasZan(boolean hasZan) {
        this.hasZan = hasZan;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setManage(boolean manage) {
        this.manage = manage;
    }

    public void setPicList(List<GroupNoticeImgDataBean> picList) {
        this.picList = picList;
    }

    public void setFileList(List<GroupNoticeFileDataBean> fileList) {
        this.fileList = fileList;
    }

    public void setCommentList(List<GroupNoticeCommentDataBean> commentList) {
        this.commentList = commentList;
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
        dest.writeInt(zans);
        dest.writeByte((byte) (hasZan ? 1 : 0));
        dest.writeByte((byte) (top ? 1 : 0));
        dest.writeByte((byte) (manage ? 1 : 0));
        dest.writeTypedList(picList);
        dest.writeTypedList(fileList);
        dest.writeTypedList(commentList);
    }

    public static final Creator<GroupNoticeDataBean> CREATOR = new Creator<GroupNoticeDataBean>() {
        @Override
        public GroupNoticeDataBean createFromParcel(Parcel in) {
            return new GroupNoticeDataBean(in);
        }

        @Override
        public GroupNoticeDataBean[] newArray(int size) {
            return new GroupNoticeDataBean[size];
        }
    };
}
