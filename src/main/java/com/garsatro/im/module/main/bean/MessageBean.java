/*
 * Mutable message record that can pass between Android components as a Parcelable. It carries
 * sender, time, ids, types, content and remarks alongside view state such as read flag, retry,
 * selection, unread count and pin flags. writeToParcel and the Parcel constructor must handle the
 * same 30 fields in the same order, because a Parcel stores no field names. CREATOR is how the
 * framework rebuilds instances. Every field is public, and the setters do no checks.
 */
package com.garsatro.im.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 大集合消息
 */
public class MessageBean implements Parcelable {
    public String action;
    public int uid;
    public int gid;

    public int fromUid;//发送者id
    /**
     * Held as a long and parcelled with writeLong/readLong. Narrowing it to int would truncate
     * large values and break that pairing.
     */
    public long fromTime;// 信息发送时间
    public String nickname;//昵称
    public int accept;//是否同意添加好友的状态

    public String msgId;//消息ID
    public int messageType;// 消息类型
    public int contentType;//消息类型
    public String content;//消息内容

    public int length;//消息时长
    public String remarks;// 扩展字段
    public int noticeSwitch;//推送

    //自己定义的

    public String talker;//昵称
    public int read;//信息是否读  0 未读 1 已读
    public int width;
    public int height;
    public String fileType;
    public int status;//信息的状态表示
    /**
     * An int, so sizes above 2147483647 cannot be held.
     */
    public int fileSize;//文件大小

    /**
     * Each of these flags is parcelled as one byte (1 for true, 0 for false) and read back as byte
     * != 0.
     */
    public boolean isReTry;//重试
    public boolean isCheck;//选中
    public boolean isOpenFire;
    public boolean isOpenBell;//开启响铃
    public boolean isTalkingWith;//是否曾经交谈过

    public String key;//首字母
    /**
     * A plain int copied as is; nothing here keeps it in step with read.
     */
    public int noReadNum;//未读信息数

    public boolean isRoofPlacement;//是否置顶
    public int isMsgDar;//是否屏蔽某人信息


    /**
     * Leaves all ints at 0, booleans false and Strings null until setters run.
     */
    public MessageBean() {
    }

    public int getAccept() {
        return accept;
    }

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public long getFromTime() {
        return fromTime;
    }

    public int getFromUid() {
        return fromUid;
    }

    public int getGid() {
        return gid;
    }

    public int getHeight() {
        return height;
    }

    public int getIsMsgDar() {
        return isMsgDar;
    }

    public String getKey() {
        return key;
    }

    public int getLength() {
        return length;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNoReadNum() {
        return noReadNum;
    }

    public int getNoticeSwitch() {
        return noticeSwitch;
    }

    public int getRead() {
        return read;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getStatus() {
        return status;
    }

    public String getTalker() {
        return talker;
    }

    public int getUid() {
        return uid;
    }

    public int getWidth() {
        return width;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isOpenBell() {
        return isOpenBell;
    }

    public boolean isOpenFire() {
        return isOpenFire;
    }

    public boolean isReTry() {
        return isReTry;
    }

    public boolean isRoofPlacement() {
        return isRoofPlacement;
    }

    public boolean isTalkingWith() {
        return isTalkingWith;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Boolean setters drop the "is" prefix (setCheck writes isCheck, setOpenFire writes
     * isOpenFire, and so on), while the getters keep it.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsMsgDar(int isMsgDar) {
        this.isMsgDar = isMsgDar;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoReadNum(int noReadNum) {
        this.noReadNum = noReadNum;
    }

    public void setNoticeSwitch(int noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    public void setOpenBell(boolean openBell) {
        isOpenBell = openBell;
    }

    public void setOpenFire(boolean openFire) {
        isOpenFire = openFire;
    }

    public void setReTry(boolean reTry) {
        isReTry = reTry;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRoofPlacement(boolean roofPlacement) {
        isRoofPlacement = roofPlacement;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTalker(String talker) {
        this.talker = talker;
    }

    public void setTalkingWith(boolean talkingWith) {
        isTalkingWith = talkingWith;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Returns 0, meaning the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order, and the Parcel constructor reads them back in exactly
     * this order. Adding, removing or reordering a field here needs the same change there, or
     * every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeInt(this.uid);
        dest.writeInt(this.gid);
        dest.writeInt(this.fromUid);
        dest.writeString(this.msgId);
        dest.writeString(this.nickname);
        dest.writeString(this.content);
        dest.writeInt(this.status);
        dest.writeString(this.key);
        dest.writeString(this.talker);
        dest.writeInt(this.messageType);
        dest.writeInt(this.contentType);
        // The only long written. writeLong pairs with readLong in the constructor, and a width
        // mismatch would shift every later read.
        dest.writeLong(this.fromTime);
        dest.writeInt(this.length);
        dest.writeInt(this.accept);
        dest.writeString(this.remarks);
        dest.writeInt(this.noticeSwitch);
        dest.writeInt(this.read);
        // Booleans go out as a single byte, 1 or 0, matching the readByte calls in the
        // constructor.
        dest.writeByte(this.isReTry ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.fileType);
        dest.writeInt(this.fileSize);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenFire ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenBell ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTalkingWith ? (byte) 1 : (byte) 0);
        dest.writeInt(this.noReadNum);
        dest.writeByte(this.isRoofPlacement ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isMsgDar);
    }

    /**
     * Rebuilds a bean from a Parcel holding data written by writeToParcel;
     * CREATOR.createFromParcel calls it.
     */
    public MessageBean(Parcel in) {
        this.action = in.readString();
        this.uid = in.readInt();
        this.gid = in.readInt();
        this.fromUid = in.readInt();
        this.msgId = in.readString();
        this.nickname = in.readString();
        this.content = in.readString();
        this.status = in.readInt();
        this.key = in.readString();
        this.talker = in.readString();
        this.messageType = in.readInt();
        this.contentType = in.readInt();
        this.fromTime = in.readLong();
        this.length = in.readInt();
        this.accept = in.readInt();
        this.remarks = in.readString();
        this.noticeSwitch = in.readInt();
        this.read = in.readInt();
        // Any nonzero byte reads as true, so a written 1 becomes true and a 0 becomes false.
        this.isReTry = in.readByte() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
        this.fileType = in.readString();
        this.fileSize = in.readInt();
        this.isCheck = in.readByte() != 0;
        this.isOpenFire = in.readByte() != 0;
        this.isOpenBell = in.readByte() != 0;
        this.isTalkingWith = in.readByte() != 0;
        this.noReadNum = in.readInt();
        this.isRoofPlacement = in.readByte() != 0;
        this.isMsgDar = in.readInt();
    }

    /**
     * The static CREATOR field Parcelable requires: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the given size whose slots are null.
     */
    public static final Parcelable.Creator<MessageBean> CREATOR = new Parcelable.Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
