package com.brasano.app.executor.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of a group notice: its id and its path on the file host. Parcelable, as it travels
 * inside GroupNoticeDataBean between the notice screens.
 */
public class GroupNoticeImgDataBean implements Parcelable {
    public String id;
    public String outUrl;

    public GroupNoticeImgDataBean() {
    }

    protected GroupNoticeImgDataBean(Parcel in) {
        id = in.readString();
        outUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(outUrl);
    }

    public static final Creator<GroupNoticeImgDataBean> CREATOR = new Creator<GroupNoticeImgDataBean>() {
        @Override
        public GroupNoticeImgDataBean createFromParcel(Parcel in) {
            return new GroupNoticeImgDataBean(in);
        }

        @Override
        public GroupNoticeImgDataBean[] newArray(int size) {
            return new GroupNoticeImgDataBean[size];
        }
    };
}
