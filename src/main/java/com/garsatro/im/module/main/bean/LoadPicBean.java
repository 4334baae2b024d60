/*
 * Snapshot of transfer progress: current and total byte counts as longs, plus percent and speed as
 * floats. The single constructor requires all four values.
 */
package com.garsatro.im.module.main.bean;

public class LoadPicBean {

    public long currentBytes;
    public long totalBytes;
    public float percent;
    public float speed;

    public LoadPicBean(long currentBytes, long totalBytes, float percent, float speed){
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        // percent is stored as given and not computed here. For example, 512 of 1024 bytes does
        // not make it 50 or 0.5 unless the caller passes that value.
        this.percent = percent;
        this.speed = speed;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public float getPercent() {
        return percent;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
