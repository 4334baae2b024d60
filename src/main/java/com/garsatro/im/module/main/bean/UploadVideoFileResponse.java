package com.garsatro.im.module.main.bean;

/**
 * Reply of the video uploads (in data): the stored video's url and size; finish on the last chunk.
 */
public class UploadVideoFileResponse {
    public String url;
    public int width;
    public int height;
    public boolean finish;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
