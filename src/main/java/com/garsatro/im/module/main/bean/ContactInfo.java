/*
 * Holds three Strings (uids, gname, avatar) plus a nested InfoBean that carries a nickname and an
 * int uid. info starts null, so getInfo() returns null until setInfo is called.
 */
package com.garsatro.im.module.main.bean;

public class ContactInfo {


    public String uids;
    public String gname;
    public String avatar;
    public InfoBean info;

    public String getAvatar() {
        return avatar;
    }

    public String getGname() {
        return gname;
    }

    public InfoBean getInfo() {
        return info;
    }

    public String getUids() {
        return uids;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setUids(String uids) {
        this.uids = uids;
    }


    /**
     * Static nested, so InfoBean instances need no enclosing ContactInfo. Its uid defaults to 0
     * and its nickname to null.
     */
    public static class InfoBean {

        public String nickname;
        public int uid;

        public String getNickname() {
            return nickname;
        }

        public int getUid() {
            return uid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
