/*
 * Parcelable holder for one chat background option: url, path, color and imgResId strings plus an
 * isCheck selection flag. CREATOR rebuilds it through the protected Parcel constructor. That
 * constructor must read values in the same order and types that writeToParcel writes them.
 */
package com.garsatro.im.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe:聊天背景
 */
public class ChatBgBean implements Parcelable {
    private String url;
    private String path;
    private String color;
    /**
     * A String, not an int resource id, so it travels through the parcel with writeString.
     */
    private String imgResId;
    private boolean isCheck;

    public ChatBgBean() {
    }

    public static final Creator<ChatBgBean> CREATOR = new Creator<ChatBgBean>() {
        @Override
        public ChatBgBean createFromParcel(Parcel in) {
            return new ChatBgBean(in);
        }

        @Override
        public ChatBgBean[] newArray(int size) {
            return new ChatBgBean[size];
        }
    };

    public String getColor() {
        return color;
    }

    public String getImgResId() {
        return imgResId;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setImgResId(String imgResId) {
        this.imgResId = imgResId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeString(this.color);
        dest.writeString(this.imgResId);
        // The flag is written as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    protected ChatBgBean(Parcel in) {
        this.url = in.readString();
        this.path = in.readString();
        this.color = in.readString();
        this.imgResId = in.readString();
        this.isCheck = in.readByte() != 0;
    }


}
