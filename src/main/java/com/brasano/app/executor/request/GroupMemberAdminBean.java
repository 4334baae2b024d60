package com.brasano.app.executor.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The group settings as a member sees them: whether the user is the owner (admin) or a manager,
 * who changed them (adminEdit), which one changed (editAttr) and each permission (1 open, 0 closed).
 * Parcelable: the group screens hand it on in the "dataChatGroupAdminSetting" extra.
 */
public class GroupMemberAdminBean implements Parcelable {
    public String editAttr;
    public boolean admin;
    public boolean adminEdit;
    public boolean manage;
    public int forbidAllUserSendMsgValue;
    public int permitAddGroupValue;
    public int permitMutualAddValue;
    public int permitSendGroupPhoneValue;
    public int permitSendImgValue;
    public int permitSendVideoValue;
    public int permitSendFileValue;
    public int permitSendVoiceValue;

    public GroupMemberAdminBean() {
    }

    protected GroupMemberAdminBean(Parcel in) {
        editAttr = in.readString();
        admin = in.readByte() != 0;
        adminEdit = in.readByte() != 0;
        manage = in.readByte() != 0;
        forbidAllUserSendMsgValue = in.readInt();
        permitAddGroupValue = in.readInt();
        permitMutualAddValue = in.readInt();
        permitSendGroupPhoneValue = in.readInt();
        permitSendImgValue = in.readInt();
        permitSendVideoValue = in.readInt();
        permitSendFileValue = in.readInt();
        permitSendVoiceValue = in.readInt();
    }

    public String getEditAttr() {
        return editAttr;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isAdminEdit() {
        return adminEdit;
    }

    public boolean isManage() {
        return manage;
    }

    public int getForbidAllUserSendMsgValue() {
        return forbidAllUserSendMsgValue;
    }

    public int getPermitAddGroupValue() {
        return permitAddGroupValue;
    }

    public int getPermitMutualAddValue() {
        return permitMutualAddValue;
    }

    public int getPermitSendGroupPhoneValue() {
        return permitSendGroupPhoneValue;
    }

    public int getPermitSendImgValue() {
        return permitSendImgValue;
    }

    public int getPermitSendVideoValue() {
        return permitSendVideoValue;
    }

    public int getPermitSendFileValue() {
        return permitSendFileValue;
    }

    public int getPermitSendVoiceValue() {
        return permitSendVoiceValue;
    }

    public void setEditAttr(String editAttr) {
        this.editAttr = editAttr;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setAdminEdit(boolean adminEdit) {
        this.adminEdit = adminEdit;
    }

    public void setManage(boolean manage) {
        this.manage = manage;
    }

    public void setForbidAllUserSendMsgValue(int forbidAllUserSendMsgValue) {
        this.forbidAllUserSendMsgValue = forbidAllUserSendMsgValue;
    }

    public void setPermitAddGroupValue(int permitAddGroupValue) {
        this.permitAddGroupValue = permitAddGroupValue;
    }

    public void setPermitMutualAddValue(int permitMutualAddValue) {
        this.permitMutualAddValue = permitMutualAddValue;
    }

    public void setPermitSendGroupPhoneValue(int permitSendGroupPhoneValue) {
        this.permitSendGroupPhoneValue = permitSendGroupPhoneValue;
    }

    public void setPermitSendImgValue(int permitSendImgValue) {
        this.permitSendImgValue = permitSendImgValue;
    }

    public void setPermitSendVideoValue(int permitSendVideoValue) {
        this.permitSendVideoValue = permitSendVideoValue;
    }

    public void setPermitSendFileValue(int permitSendFileValue) {
        this.permitSendFileValue = permitSendFileValue;
    }

    public void setPermitSendVoiceValue(int permitSendVoiceValue) {
        this.permitSendVoiceValue = permitSendVoiceValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(editAttr);
        dest.writeByte((byte) (admin ? 1 : 0));
        dest.writeByte((byte) (adminEdit ? 1 : 0));
        dest.writeByte((byte) (manage ? 1 : 0));
        dest.writeInt(forbidAllUserSendMsgValue);
        dest.writeInt(permitAddGroupValue);
        dest.writeInt(permitMutualAddValue);
        dest.writeInt(permitSendGroupPhoneValue);
        dest.writeInt(permitSendImgValue);
        dest.writeInt(permitSendVideoValue);
        dest.writeInt(permitSendFileValue);
        dest.writeInt(permitSendVoiceValue);
    }

    public static final Creator<GroupMemberAdminBean> CREATOR = new Creator<GroupMemberAdminBean>() {
        @Override
        public GroupMemberAdminBean createFromParcel(Parcel in) {
            return new GroupMemberAdminBean(in);
        }

        @Override
        public GroupMemberAdminBean[] newArray(int size) {
            return new GroupMemberAdminBean[size];
        }
    };
}
