/*
 * Carries one group member's user id, avatar, remark name and a set of boolean flags, and lets the
 * whole record cross an Android Parcel. writeToParcel flattens the fields, and the Parcel
 * constructor, reached through CREATOR, rebuilds them. Both walk the same field order, so adding
 * or moving a field means editing both together. Public fields and the getters and setters reach
 * the same state.
 */
package com.garsatro.im.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneGroupMemberBean implements Parcelable {
    public int uid;
    public String avatar;
    public boolean agree;
    public boolean closeMai;
    public String remarkName;
    public boolean leave;// 是否是群成员变更
    public boolean handle;// 是否是当前用户已经处理过的状态
    public boolean creator;// 是否是创建者

    public boolean allCloseMai;// 是否是全部关闭麦克风
    public String getAvatar() {
        return avatar;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public int getUid() {
        return uid;
    }

    public boolean isAgree() {
        return agree;
    }

    public boolean isAllCloseMai() {
        return allCloseMai;
    }

    public boolean isCloseMai() {
        return closeMai;
    }

    public boolean isCreator() {
        return creator;
    }

    public boolean isHandle() {
        return handle;
    }

    public boolean isLeave() {
        return leave;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public void setAllCloseMai(boolean allCloseMai) {
        this.allCloseMai = allCloseMai;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCloseMai(boolean closeMai) {
        this.closeMai = closeMai;
    }

    public void setCreator(boolean creator) {
        this.creator = creator;
    }

    public void setHandle(boolean handle) {
        this.handle = handle;
    }

    public void setLeave(boolean leave) {
        this.leave = leave;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Parcel calls createFromParcel to rebuild one member through the Parcel constructor, and
     * newArray to size typed arrays whose slots start null.
     */
    public static final Creator<PhoneGroupMemberBean> CREATOR = new Creator<PhoneGroupMemberBean>() {
        @Override
        public PhoneGroupMemberBean createFromParcel(Parcel in) {
            return new PhoneGroupMemberBean(in);
        }

        @Override
        public PhoneGroupMemberBean[] newArray(int size) {
            return new PhoneGroupMemberBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero says the flattened data holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is uid, avatar, agree, closeMai, remarkName, leave, handle, creator, allCloseMai;
        // each boolean takes one byte, 1 for true and 0 for false.
        dest.writeInt(this.uid);
        dest.writeString(this.avatar);
        dest.writeByte(this.agree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.closeMai ? (byte) 1 : (byte) 0);
        dest.writeString(this.remarkName);
        dest.writeByte(this.leave ? (byte) 1 : (byte) 0);
        dest.writeByte(this.handle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.creator ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allCloseMai ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves uid at 0, strings null and every flag false until setters or direct field writes fill
     * them.
     */
    public PhoneGroupMemberBean() {
    }

    public PhoneGroupMemberBean(Parcel in) {
        // Reads must follow writeToParcel's order exactly, or every later field picks up the wrong
        // bytes.
        this.uid = in.readInt();
        this.avatar = in.readString();
        // Any nonzero byte counts as true, so a written 1 reads back as true.
        this.agree = in.readByte() != 0;
        this.closeMai = in.readByte() != 0;
        this.remarkName = in.readString();
        this.leave = in.readByte() != 0;
        this.handle = in.readByte() != 0;
        this.creator = in.readByte() != 0;
        this.allCloseMai = in.readByte() != 0;
    }
}
