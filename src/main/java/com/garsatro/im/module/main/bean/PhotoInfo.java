package com.garsatro.im.module.main.bean;

/**
 * One image or video of the device's media store, as the chat's photo strip lists it.
 */
public class PhotoInfo {
    public int id;
    public String path;
    public int duration;
    public boolean video;

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isVideo() {
        return video;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
