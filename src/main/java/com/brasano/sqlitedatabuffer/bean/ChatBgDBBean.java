/*
 * Holds one record keyed by a uid and a gid, with url, path and color strings, and lets it travel
 * as an Android Parcel. The public fields and the getters and setters read and write the same
 * state. writeToParcel and the Parcel constructor are a matched pair, and CREATOR is what Android
 * calls to reach that constructor.
 */
package com.brasano.sqlitedatabuffer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatBgDBBean implements Parcelable {

    public int uid;
    public int gid;
    public String url;
    public String path;
    public String color;

    public ChatBgDBBean() {
    }

    public String getColor() {
        return color;
    }

    public int getGid() {
        return gid;
    }

    public String getPath() {
        return path;
    }

    public int getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns 0, declaring that the flattened data carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two ints and then three strings; the Parcel constructor below must read them in
     * exactly this order, or values land in the wrong fields. A null string is written as null and
     * comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.gid);
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeString(this.color);
    }

    public ChatBgDBBean(Parcel in) {
        this.uid = in.readInt();
        this.gid = in.readInt();
        this.url = in.readString();
        this.path = in.readString();
        this.color = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild single instances and typed arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<ChatBgDBBean> CREATOR = new Parcelable.Creator<ChatBgDBBean>() {
        @Override
        public ChatBgDBBean createFromParcel(Parcel source) {
            return new ChatBgDBBean(source);
        }

        @Override
        public ChatBgDBBean[] newArray(int size) {
            return new ChatBgDBBean[size];
        }
    };
}
