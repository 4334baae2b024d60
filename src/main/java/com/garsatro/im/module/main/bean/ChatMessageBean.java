/*
 * Parcelable form of one chat message, so it can travel in Intents and Bundles. Its fields cover
 * ids, content and media data, send and read flags, and reply data. They also hold list-row state
 * such as isCheck, progress, uploadFileStatus and playerVoiceStatus. writeToParcel and the
 * protected Parcel constructor must keep the same field order and types, and isNew is the one
 * field they leave out.
 */
package com.garsatro.im.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessageBean implements Parcelable {
    private int rowId;
    private int uid;
    private int gid;
    private int friendUid;
    private String msgId;
    private String msg;
    private int type;
    private int isSend;
    private String talker;
    private int status;
    private long time;
    private int length;
    private String path;
    private int isOtherRead;
    private int isRead;
    private int isVoiceRead;
    private String remarks;
    private int width;
    private int height;
    private String fileType;
    /**
     * A long, written with writeLong and read with readLong, so values past 2,147,483,647 survive
     * the parcel.
     */
    private long fileSize;

    /**
     * Carried through the parcel as a single byte.
     */
    private boolean isCheck;

    //进度条
    private int progress;

    //文件上传状态
    private int uploadFileStatus;

    private int playerVoiceStatus;

    private int reply;
    private String replyObj;

    private int isMsgDar;

    /**
     * Not written by writeToParcel nor read by the Parcel constructor, so a copy rebuilt from a
     * parcel always has isNew 0, whatever the sender held.
     */
    private int isNew;

    /**
     * Android uses this static field to rebuild single instances and arrays from a parcel;
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ChatMessageBean> CREATOR = new Parcelable.Creator<ChatMessageBean>() {
        @Override
        public ChatMessageBean createFromParcel(Parcel in) {
            return new ChatMessageBean(in);
        }

        @Override
        public ChatMessageBean[] newArray(int size) {
            return new ChatMessageBean[size];
        }
    };

    /**
     * Returns the same CREATOR instance as the public field.
     */
    public static Creator<ChatMessageBean> getCREATOR() {
        return CREATOR;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public int getFriendUid() {
        return friendUid;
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

    public int getIsNew() {
        return isNew;
    }

    public int getIsOtherRead() {
        return isOtherRead;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getIsSend() {
        return isSend;
    }

    public int getIsVoiceRead() {
        return isVoiceRead;
    }

    public int getLength() {
        return length;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getPath() {
        return path;
    }

    public int getPlayerVoiceStatus() {
        return playerVoiceStatus;
    }

    public int getProgress() {
        return progress;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getReply() {
        return reply;
    }

    public String getReplyObj() {
        return replyObj;
    }

    public int getRowId() {
        return rowId;
    }

    public int getStatus() {
        return status;
    }

    public String getTalker() {
        return talker;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public int getUploadFileStatus() {
        return uploadFileStatus;
    }

    public int getWidth() {
        return width;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFriendUid(int friendUid) {
        this.friendUid = friendUid;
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

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setIsOtherRead(int isOtherRead) {
        this.isOtherRead = isOtherRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public void setIsVoiceRead(int isVoiceRead) {
        this.isVoiceRead = isVoiceRead;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayerVoiceStatus(int playerVoiceStatus) {
        this.playerVoiceStatus = playerVoiceStatus;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setReplyObj(String replyObj) {
        this.replyObj = replyObj;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTalker(String talker) {
        this.talker = talker;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUploadFileStatus(int uploadFileStatus) {
        this.uploadFileStatus = uploadFileStatus;
    }


    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        // 0 because nothing written here is a file descriptor.
        return 0;
    }

    /**
     * Any field added to the class needs a matching write here and a read at the same position in
     * the Parcel constructor. Otherwise every later value is read into the wrong field; writing a
     * long where the reader expects an int, for example, shifts all the reads that follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rowId);
        dest.writeInt(this.uid);
        dest.writeInt(this.gid);
        dest.writeInt(this.friendUid);
        // Strings may be null; writeString and readString carry a null through unchanged.
        dest.writeString(this.msgId);
        dest.writeString(this.msg);
        dest.writeInt(this.type);
        dest.writeInt(this.isSend);
        dest.writeString(this.talker);
        dest.writeInt(this.status);
        dest.writeLong(this.time);
        dest.writeInt(this.length);
        dest.writeString(this.path);
        dest.writeInt(this.isOtherRead);
        dest.writeInt(this.isRead);
        dest.writeInt(this.isVoiceRead);
        dest.writeString(this.remarks);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.fileType);
        dest.writeLong(this.fileSize);
        // true becomes 1 and false 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(this.progress);
        dest.writeInt(this.uploadFileStatus);
        dest.writeInt(this.playerVoiceStatus);
        dest.writeInt(this.reply);

        dest.writeString(this.replyObj);

        // The last value written, so a field appended after it must also be read after isMsgDar.
        dest.writeInt(this.isMsgDar);
    }

    /**
     * Leaves numbers at 0, strings null and isCheck false, for callers that fill the bean through
     * setters.
     */
    public ChatMessageBean() {

    }

    /**
     * Reads values in exactly the order writeToParcel writes them; within this class, only CREATOR
     * calls it.
     */
    protected ChatMessageBean(Parcel in) {
        this.rowId = in.readInt();
        this.uid = in.readInt();
        this.gid = in.readInt();
        this.friendUid = in.readInt();
        this.msgId = in.readString();
        this.msg = in.readString();
        this.type = in.readInt();
        this.isSend = in.readInt();
        this.talker = in.readString();
        this.status = in.readInt();
        this.time = in.readLong();
        this.length = in.readInt();
        this.path = in.readString();
        this.isOtherRead = in.readInt();
        this.isRead = in.readInt();
        this.isVoiceRead = in.readInt();
        this.remarks = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.fileType = in.readString();
        this.fileSize = in.readLong();
        this.isCheck = in.readByte() != 0;
        this.progress = in.readInt();
        this.uploadFileStatus = in.readInt();
        this.playerVoiceStatus = in.readInt();
        this.reply = in.readInt();

        this.replyObj = in.readString();

        this.isMsgDar = in.readInt();
    }


}
