package unnamed;

import android.content.Context;

/**
 * Arranges the local folders of one chat: the image, video, voice and file folders of a friend
 * (uid, gid 0) or of a group (gid) under the user's root folder, made when missing, so that the
 * chat's downloads have a place. Run off the main thread.
 */
public class ArrangeFileFriendRequest {

    public int gid;
    public int uid;
    public int type;

    public ArrangeFileFriendRequest(Context context, int gid, int uid, int type) {
        this.gid = gid;
        this.uid = uid;
        this.type = type;
    }

    public void send() {
        AppFileManager files = AppFileManager.getInstance();
        if (gid > 0) {
            files.getGroupImageDir(gid);
            files.getGroupVideoDir(gid);
            files.getGroupVoiceDir(gid);
            files.getGroupFileDir(gid);
        } else if (uid > 0) {
            files.getUserImageDir(uid);
            files.getUserVideoDir(uid);
            files.getUserVoiceDir(uid);
            files.getUserFileDir(uid);
        }
    }
}
