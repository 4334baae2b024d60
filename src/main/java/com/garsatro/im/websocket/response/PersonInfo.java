/*
 * Holds one user's record: ip, integer uid, nickname, phone number, platform and os strings, a
 * long time and a webOnline flag. The accessors pass fields through unchanged, with no formatting
 * or checks.
 */
package com.garsatro.im.websocket.response;

public class PersonInfo {

    public String ip;
    public int uid;
    public String nickname;
    public String phoneNumber;
    /**
     * A String here, while ActionUpdatePayloadBean stores platform as an int.
     */
    public String platform;
    public String os;
    /**
     * A long with no unit fixed by this class; it reads 0 until set.
     */
    public long time;
    /**
     * Defaults to false, so an object that is never updated reads as not online.
     */
    public boolean webOnline;

    public String getIp() {
        return ip;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOs() {
        return os;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPlatform() {
        return platform;
    }

    public long getTime() {
        return time;
    }

    public int getUid() {
        return uid;
    }

    public boolean isWebOnline() {
        return webOnline;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWebOnline(boolean webOnline) {
        this.webOnline = webOnline;
    }
}
