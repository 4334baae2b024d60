package com.brasano.app.executor.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file of a group notice: id, name, size, type and its path on the file host.
 */
public class GroupNoticeFileDataBean implements Parcelable {
    public String id;
    public String fileName;
    public long fileSize;
    public String fileType;
    public String outUrl;

    public GroupNoticeFileDataBean() {
    }

    protected GroupNoticeFileDataBean(Parcel in) {
        id = in.readString();
        fileName = in.readString();
        fileSize = in.readLong();
        fileType = in.readString();
        outUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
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
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeString(fileType);
        dest.writeString(outUrl);
    }

    public static final Creator<GroupNoticeFileDataBean> CREATOR = new Creator<GroupNoticeFileDataBean>() {
        @Override
        public GroupNoticeFileDataBean createFromParcel(Parcel in) {
            return new GroupNoticeFileDataBean(in);
        }

        @Override
        public GroupNoticeFileDataBean[] newArray(int size) {
            return new GroupNoticeFileDataBean[size];
        }
    };
}
