/*
 * Describes one image entry: an int packet id, title, cover, hash and url strings, a collected
 * flag, and a width and height. It implements Android's Parcelable so instances can be passed
 * between components. writeToParcel and the Parcel constructor write and read the same fixed order
 * (the id, four strings, one byte for the flag, then width and height), so both must change
 * together. CREATOR rebuilds instances through that constructor, and the no-argument constructor
 * serves callers that fill the fields directly.
 */
package com.brasano.app.executor.response;

import android.os.Parcel;
import android.os.Parcelable;

public class EmotionInfoBean implements Parcelable {
    /**
     packetId
     title
     cover
     hash
     url
     collected
     */
    public int packetId;

        /**
         * These fields are declared in a different order from the parcel order; only the order
         * inside writeToParcel and the Parcel constructor affects serialization.
         */
        public String cover;
        public boolean collected;
        public String hash;
        public String title;
        public String url;
        public int width;
        public int height;

    public EmotionInfoBean() {
    }

    public String getCover() {
        return cover;
    }

    public String getHash() {
        return hash;
    }

    public int getHeight() {
        return height;
    }

    public int getPacketId() {
        return packetId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.packetId);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.hash);
        dest.writeString(this.url);
        // collected is written as a single byte, 1 for true and 0 for false. The constructor
        // treats any non-zero byte as true.
        dest.writeByte(this.collected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Swapping two string reads,
     * for example title and cover, would silently swap their values, because both are strings and
     * no error would surface.
     */
    public EmotionInfoBean(Parcel in) {
        this.packetId = in.readInt();
        this.title = in.readString();
        this.cover = in.readString();
        this.hash = in.readString();
        this.url = in.readString();
        this.collected = in.readByte() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Required by Parcelable: createFromParcel rebuilds a bean from a Parcel, and newArray
     * allocates a typed array of the requested size.
     */
    public static final Parcelable.Creator<EmotionInfoBean> CREATOR = new Parcelable.Creator<EmotionInfoBean>() {
        @Override
        public EmotionInfoBean createFromParcel(Parcel source) {
            return new EmotionInfoBean(source);
        }

        @Override
        public EmotionInfoBean[] newArray(int size) {
            return new EmotionInfoBean[size];
        }
    };
}
