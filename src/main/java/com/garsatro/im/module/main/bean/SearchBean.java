/*
 * Holds one search result with a user id, a group id, a remark name and a nickname, and can cross
 * an Android Parcel. SearchBeanConvertUtil fills uid for a friend and gid for a group, leaving the
 * other at 0.
 */
package com.garsatro.im.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchBean implements Parcelable {
    public int uid;
    public int gid;
    public String remarkName;
    public String nickName;

    public int getGid() {
        return gid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public int getUid() {
        return uid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order uid, gid, remarkName, nickName must match the read order in the Parcel
        // constructor.
        dest.writeInt(this.uid);
        dest.writeInt(this.gid);
        dest.writeString(this.remarkName);
        dest.writeString(this.nickName);
    }

    public SearchBean() {
    }

    public SearchBean(Parcel in) {
        this.uid = in.readInt();
        this.gid = in.readInt();
        this.remarkName = in.readString();
        this.nickName = in.readString();
    }

    /**
     * Parcel looks up a public static field named CREATOR to rebuild instances, which it does here
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator<SearchBean> CREATOR = new Parcelable.Creator<SearchBean>() {
        @Override
        public SearchBean createFromParcel(Parcel source) {
            return new SearchBean(source);
        }

        @Override
        public SearchBean[] newArray(int size) {
            return new SearchBean[size];
        }
    };
}
