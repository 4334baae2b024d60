/*
 * Keeps per-account settings and chat state in one Android SharedPreferences file, held in the
 * static field prefs that every accessor reads, whether the accessor is static or an instance
 * method. A caller gets the singleton through getInstance, then calls init or openForUser with the
 * file name before using the accessors. Until then each getter returns its fallback and each
 * setter returns without writing. Per-chat values live under keys made by joining a fixed name
 * with a group id, user id or path, and maps and lists are stored as fastjson strings. release
 * drops both the singleton and the file handle, so the next init can open another account's file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

public class UserPrefs {

    /**
     * Created lazily by getInstance and cleared by release. It holds no data of its own, because
     * every method works through the static prefs.
     */
    public static UserPrefs instance = null;
    /**
     * Null until init runs. Every method tests it first, so calls made before init or after
     * release write nothing and read only fallbacks.
     */
    public static SharedPreferences prefs = null;


    public static boolean isSaveHold() {
        return prefs != null && prefs.getBoolean("save_hold", false);
    }

    public static void setSaveHold(boolean isHold) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putBoolean("save_hold", isHold);
        // apply updates the in-memory copy at once, so a getter called next sees the value, and
        // writes the file in the background. Every setter in this class ends this way.
        editor.apply();
    }


    public static String getSaveLoginPhone() {
        return prefs == null ? "" : prefs.getString("save_login_phone", "");
    }

    public static void setSaveLoginPhone(String phone) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString("save_login_phone", phone);
        editor.apply();
    }


    public static String getSaveMyQrcode() {
        return prefs == null ? "" : prefs.getString("save_my_qrcode", "");
    }

    public static void setSaveMyQrcode(String myQrcode) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString("save_my_qrcode", myQrcode);
        editor.apply();
    }


    public static void setNickNameOld(String uid) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString("key_nick_name_old", uid);
        editor.apply();
    }

    public static void setSaveOfflineNum(int num) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putInt("save_offline_num", num);
        editor.apply();
    }

    /**
     * The user id is appended to the fixed name, so userId 42 reads
     * "save_chat_last_row_id_person42". The result is 0 both when the file is closed and when no
     * row was stored.
     */
    public static int getSaveChatLastRowIdPerson(int userId) {
        return prefs == null ? 0 : prefs.getInt("save_chat_last_row_id_person" + userId, 0);
    }

    public static void setSaveChatLastRowIdPerson(int row, int userId) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putInt("save_chat_last_row_id_person" + userId, row);
        editor.apply();
    }

    /**
     * Same scheme with the group id appended: gid 7 reads "save_chat_last_row_id_group7". Group
     * and person keys differ in their names, so equal ids do not clash.
     */
    public static int getSaveChatLastRowIdGroup(int gid) {
        return prefs == null ? 0 : prefs.getInt("save_chat_last_row_id_group" + gid, 0);
    }

    public static void setSaveChatLastRowIdGroup(int row, int gid) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putInt("save_chat_last_row_id_group" + gid, row);
        editor.apply();
    }

    public static long getLastCallTime() {
        return prefs == null ? 0 : prefs.getLong("last_call_time", 0);
    }

    public static void setLastCallTime(long time) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putLong("last_call_time", time);
        editor.apply();
    }

    /**
     * Although this is an instance method, it writes the static prefs, so every UserPrefs object
     * sees the same flag.
     */
    public void setSyncMessageSuccess(boolean isSync) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putBoolean("syncMessageSuccess", isSync);
        editor.apply();
    }

    public boolean isSyncMessageSuccess() {
        return prefs != null && prefs.getBoolean("syncMessageSuccess", false);
    }


    /**
     * Returns null both when the file is closed and when no title is stored, unlike most string
     * getters here, which fall back to "".
     */
    public String getEmotionInfoTitle() {
        return prefs == null ? null : prefs.getString("emotionInfoTitle", null);
    }


    public void setEmotionInfoTitle(String title) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString("emotionInfoTitle", title);
        editor.apply();
    }

    /**
     * A null map returns early and leaves the previously stored JSON in place. Otherwise the whole
     * map replaces the old string.
     */
    public static void setGroupNotice(Map<Integer, Integer> map) {
        if (prefs == null || map == null) {
            return;
        }

        String json = JSON.toJSONString(map);
        Editor editor = prefs.edit();
        editor.putString("GroupNoticeGGid", json);
        editor.apply();
    }

    public static Map<Integer, Integer> getGroupNotice() {
        if (prefs == null) {
            return null;
        }

        String json = prefs.getString("GroupNoticeGGid", null);

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // The anonymous TypeReference subclass keeps the Map<Integer, Integer> type at runtime, so
        // fastjson converts keys and values to Integer while parsing.
        return JSON.parseObject(json, new TypeReference<Map<Integer, Integer>>() {
        }.getType());
    }


    /**
     * The gid is appended to the key, so gid 9 writes "GroupMemberAdmin9". saveGroupAdminSetting
     * and getGroupAdminSetting go through this same key.
     */
    public static void setGroupMemberAdmin(int gid, String admin) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString("GroupMemberAdmin" + gid, admin); // 注意，SharedPreferences对于Key相同的情况下，后面的将覆盖前面的数值
        editor.apply();
    }

    public static String getGroupMemberAdmin(int gid) {
        return prefs == null ? "" : prefs.getString("GroupMemberAdmin" + gid, "");
    }

    public static void removeGroupNum(int gid) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        // Here the gid comes first, as "12groupNum" for gid 12, matching getGroupNum and
        // setGroupNum. clearUser calls this method.
        editor.remove(gid + "groupNum");
        editor.apply();
    }


    public static void removeGroupMemberAdmin(int gid) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.remove("GroupMemberAdmin" + gid);
        editor.apply();
    }


    /**
     * The id is written in front of the suffix with no user or group marker. So setGroupFlag(3,
     * …), setGroupMentioned(3, …) and setSaveAtReadStatus(3, …) all write "3save_at_read_status".
     */
    public static void setSaveAtReadStatus(int userId, boolean status) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putBoolean(userId + "save_at_read_status", status);
        editor.apply();
    }


    public static boolean isSaveAtReadStatus(int userId) {
        return prefs != null && prefs.getBoolean(userId + "save_at_read_status", false);
    }


    public static void setMessageBuiltInNotificationClose(boolean close) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putBoolean("message_built_in_notification_close", close);
        editor.apply();
    }


    public static boolean isBuiltInNotificationClosed() {
        return prefs != null && prefs.getBoolean("message_built_in_notification_close", false);
    }


    /**
     * The key is the gid followed by "chat_free_disturb", as "5chat_free_disturb" for gid 5.
     * isChatFreeDisturb reads false when the key is unset or the file is closed.
     */
    public static void setChatFreeDisturb(int gid, boolean isFree) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putBoolean(gid + "chat_free_disturb", isFree);
        editor.apply();
    }


    public static boolean isChatFreeDisturb(int gid) {
        return prefs != null && prefs.getBoolean(gid + "chat_free_disturb", false);
    }


    /**
     * Removing deletes the key, while resetChatRecordStatus keeps it with the value -1. After
     * either, hasChatRecordStatus is false and getChatRecordStatus returns -1.
     */
    public static void removeChatRecordStatus(String tag) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.remove(tag + "chat_record_status");
        editor.apply();
    }

    public static void setChatRecordStatus(String tag, int status) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putInt(tag + "chat_record_status", status);
        editor.apply();
    }


    public static void resetChatRecordStatus(String tag) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putInt(tag + "chat_record_status", -1);
        editor.apply();
    }


    /**
     * -1 is the marker for no status. Any stored value of 0 or more counts, so a status of 0 is
     * reported as present.
     */
    public static boolean hasChatRecordStatus(String tag) {
        if (prefs == null) {
            return false;
        }

        return prefs.getInt(tag + "chat_record_status", -1) > -1;
    }


    /**
     * Returns 0 when the file is closed and -1 when it is open but the tag is unset. So a 0 alone
     * does not show that a status exists; hasChatRecordStatus does.
     */
    public static int getChatRecordStatus(String tag) {
        return prefs == null ? 0 : prefs.getInt(tag + "chat_record_status", -1);
    }


    public static void setChatFreeDisturbRinger(boolean isFree) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putBoolean("chat_free_disturb_ringer", isFree);
        editor.apply();
    }


    public static boolean isChatFreeDisturbRinger() {
        // The || makes a closed file read as true. The stored default is also true, the opposite
        // of the vibrate flag below, which defaults to false.
        return prefs == null || prefs.getBoolean("chat_free_disturb_ringer", true);
    }


    public static void setChatFreeDisturbVibrate(boolean isDisturb) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putBoolean("chat_free_disturb_vibrate", isDisturb);
        editor.apply();
    }


    public static boolean isChatFreeDisturbVibrate() {
        return prefs != null && prefs.getBoolean("chat_free_disturb_vibrate", false);
    }

    public static void setChatChangeVoiceType(boolean isGroup, int id, int isChange) {
        if (prefs == null) {
            return;
        }

        // The prefix keeps groups and users apart. Group 7 uses "g7chatChangeVoiceType" and user 7
        // uses "u7chatChangeVoiceType".
        final String tag = isGroup ? "g" + id : "u" + id;
        Editor editor = prefs.edit();
        editor.putInt(tag + "chatChangeVoiceType", isChange);
        editor.apply();
    }


    public static int getChatChangeVoiceType(boolean isGroup, int id) {
        if (prefs == null) {
            return 0;
        }

        final String tag = isGroup ? "g" + id : "u" + id;
        return prefs.getInt(tag + "chatChangeVoiceType", 0);
    }


    public static void setChatRoofPlacement(List<String> list) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();

        // A null or empty list removes the key instead of storing "[]", so getChatRoofPlacement
        // then returns null.
        if (list == null || list.size() == 0) {
            editor.remove("chat_roof_placement");
        } else {
            // If serialization throws, the exception is swallowed, nothing is put, and apply still
            // runs on the editor. The old value stays.
            try {
                String json = JSON.toJSONString(list);
                editor.putString("chat_roof_placement", json);
            } catch (Exception e) {
            }
        }

        editor.apply();
    }


    public static List<String> getChatRoofPlacement() {
        if (prefs == null) {
            return null;
        }

        String json = prefs.getString("chat_roof_placement", null);

        // A missing or empty string, or JSON that fails to parse, falls through to the final
        // return null.
        if (!TextUtils.isEmpty(json)) {
            try {
                return JSON.parseObject(json, new TypeReference<List<String>>() {
                }.getType());
            } catch (Exception e) {
            }
        }

        return null;
    }


    public boolean isChatHidePreventFraud() {
        return prefs != null && prefs.getBoolean("chatHidePreventFraud", false);
    }


    public void setChatHidePreventFraud(boolean hide) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putBoolean("chatHidePreventFraud", hide);
        editor.apply();
    }


    public void setChatUploadFileChunk(String uploadFilePath, int chunk) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        // The whole file path is appended to the name, giving one entry per uploaded path.
        // removeChatUploadFileChunk deletes the same key.
        editor.putInt("chatUploadFileChunk" + uploadFilePath, chunk);
        editor.apply();
    }


    /**
     * Three outcomes: 30 when the file is closed, 0 when no chunk is stored for this path,
     * otherwise the stored int.
     */
    public int getChatUploadFileChunk(String uploadFilePath) {
        if (prefs == null) {
            return 30;
        }

        if (!prefs.contains("chatUploadFileChunk" + uploadFilePath)) {
            return 0;
        }

        return prefs.getInt("chatUploadFileChunk" + uploadFilePath, 0);
    }


    public void removeChatUploadFileChunk(String uploadFilePath) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.remove("chatUploadFileChunk" + uploadFilePath);
        editor.apply();
    }


    public void setChatMsgDarDelayTime(long chatMsgDarDelayTime) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putLong("chatMsgDarDelayTime", chatMsgDarDelayTime);
        editor.apply();
    }


    public static void setContactsStartTipStatus(int uid, boolean isTip) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putBoolean("contacts_start_tip_status" + uid, isTip);
        editor.apply();
    }


    /**
     * The uid is appended to the key. The result is false when the key is unset or the file is
     * closed.
     */
    public static boolean getContactsStartTipStatus(int uid) {
        return prefs != null && prefs.getBoolean("contacts_start_tip_status" + uid, false);
    }


    public void setArrangeFileGroupIdList(String groupIdList) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString("ArrangeFileGroupIdList", groupIdList);
        editor.apply();
    }


    public String getArrangeFileGroupIdList() {
        // Returns null when the file is closed but "" when it is open and unset. getJoinedGroupIds
        // passes the same result through.
        return prefs == null ? null : prefs.getString("ArrangeFileGroupIdList", "");
    }


    public void setSyncMessageDeviceUid(String syncMessageDeviceUid) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString("syncMessageDeviceUid", syncMessageDeviceUid);
        editor.apply();
    }


    public String getSyncMessageDeviceUid() {
        return prefs == null ? null : prefs.getString("syncMessageDeviceUid", null);
    }


    public String getArrangeFileFriendIdList() {
        return prefs == null ? null : prefs.getString("ArrangeFileFriendIdList", "");
    }


    public void setArrangeFileFriendIdList(String friendIdList) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString("ArrangeFileFriendIdList", friendIdList);
        editor.apply();
    }


    public void setChatGroupCallPhoneGidList(String chatGroupCallPhoneGidList) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString("chatGroupCallPhoneGidList", chatGroupCallPhoneGidList);
        editor.apply();
    }


    public Map<Integer, Integer> getChatGroupCallPhoneGidList() {
        if (prefs == null) {
            return null;
        }

        String chatGroupCallPhoneGidList = prefs.getString("chatGroupCallPhoneGidList", null);
        // Parsed with the raw Map.class rather than the TypeReference used in getGroupNotice, so
        // the parse has no Integer type to convert entries to.
        return TextUtils.isEmpty(chatGroupCallPhoneGidList) ? null : JSON.parseObject(chatGroupCallPhoneGidList, Map.class);
    }


    public static void setPsdSetStatus(int uid, boolean isSet) {
        if (isPrefsNull()) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putBoolean("psdSetStatus" + uid, isSet);
        editor.apply();
    }


    public static boolean isPsdSetStatus(int uid) {
        return prefs != null && prefs.getBoolean("psdSetStatus" + uid, false);
    }


    /**
     * Runs four removals for one gid: the unread entry, the member count, the name and the admin
     * setting. Each removal opens its own editor and applies on its own. Other per-group keys,
     * such as the no-disturb flag, are left in place.
     */
    public static void clearUser(int gid) {
        removeUnReadMessage(gid);
        removeGroupNum(gid);
        removeGroupName(gid);
        removeGroupMemberAdmin(gid);
    }


    public static String getNickName() {
        if (isPrefsNull()) {
            return "";
        }

        return prefs.getString("nickName", "");
    }


    public static void setNickName(String name) {
        if (isPrefsNull()) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString("nickName", name);
        editor.apply();
    }

    /**
     * Same test as prefs == null. Some methods call it and others test the field directly; the
     * effect is identical.
     */
    public static boolean isPrefsNull() {
        return prefs == null;
    }

    public static String getPhoneNumMd5() {
        // Returns null when the file is closed and "" when it is open but nothing was stored.
        return prefs == null ? null : prefs.getString("phoneNumMD5", "");
    }


    /**
     * Stores the result of Md5Util.md5Hex(phoneNum), not phoneNum itself.
     */
    public static void setPhoneNumMd5(String phoneNum) {
        if (prefs == null) {
            return;
        }

        // The digest is computed here, so setAccount and every other caller store only the result
        // of Md5Util.md5Hex under "phoneNumMD5".
        String phoneNumMD5 = Md5Util.md5Hex(phoneNum);
        Editor editor = prefs.edit();
        editor.putString("phoneNumMD5", phoneNumMD5);
        editor.apply();
    }


    public static void setCopyNewFriendRequest(boolean copyNewFriendRequest) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putBoolean("isCopyNewFriendRequest", copyNewFriendRequest);
        editor.apply();
    }


    public static boolean isCopyNewFriendRequest() {
        return prefs != null && prefs.getBoolean("isCopyNewFriendRequest", false);
    }


    public static void removeGroupName(int gid) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        // The gid comes first, as "12groupName", matching getGroupName and setGroupName.
        editor.remove(gid + "groupName");
        editor.apply();
    }

    public static int getGroupNum(int gid) {
        return prefs == null ? 0 : prefs.getInt(gid + "groupNum", 0);
    }

    public static void setGroupNum(int gid, int groupNum) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putInt(gid + "groupNum", groupNum);
        editor.apply();
    }

    public static String getGroupName(int gid) {
        return prefs == null ? "" : prefs.getString(gid + "groupName", "");
    }


    public static void setGroupName(int gid, String groupName) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString(gid + "groupName", groupName);
        editor.apply();
    }

    public static void setAesKey(String aesKey) {
        if (isPrefsNull()) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString("aesKey", aesKey);
        editor.apply();
    }

    public static void removeSaveFriendHeadImg(int userId) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.remove("save_friend_head_img" + userId);
        editor.apply();
    }


    public static long getProcessLittleImageFileTime() {
        return prefs == null ? 0 : prefs.getLong("processLittleImageFileTime", 0);
    }


    public static void setProcessLittleImageFileTime(long _processLittleImageFileTime) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putLong("processLittleImageFileTime", _processLittleImageFileTime);
        editor.apply();
    }

    public static void setFontSizeLevel(int level) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putInt("fontSizeLevel", level);
        editor.apply();
    }

    public static int getFontSizeLevel() {
        // Falls back to 15 both when the file is closed and when no level was saved.
        return prefs == null ? 15 : prefs.getInt("fontSizeLevel", 15);
    }


    public static void setProhibitCodeLogin(int gid, boolean isProhibit) {
        if (isPrefsNull()) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putBoolean("prohibitCodeLogin" + gid, isProhibit);
        editor.apply();
    }


    /**
     * Returns null when the file is closed or the string is missing or empty. Otherwise it parses
     * with the raw Map.class, like getChatGroupCallPhoneGidList.
     */
    public static Map<Integer, Integer> getUnReadMessageCount() {
        if (prefs == null) {
            return null;
        }

        String _unReadMessageCount = prefs.getString("unReadMessageCount", null);

        if (_unReadMessageCount == null || _unReadMessageCount.isEmpty()) {
            return null;
        }

        return JSON.parseObject(_unReadMessageCount, Map.class);
    }


    public static void saveUnReadMessageCount(Map<Integer, Integer> unReadMessageCount) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        // The whole map is serialized and replaces the previous string. A null map is passed to
        // toJSONString as it is; clearUnReadMessageCount relies on that path.
        editor.putString("unReadMessageCount", JSON.toJSONString(unReadMessageCount));
        editor.apply();
    }


    public static void removeUnReadMessage(int fid) {
        // Read-modify-write: loads the full map, drops the entry for fid, and saves the full map
        // back. When no map is stored, nothing is written.
        Map<Integer, Integer> unReadMessageCount = getUnReadMessageCount();

        if (unReadMessageCount == null) {
            return;
        }

        unReadMessageCount.remove(fid);
        saveUnReadMessageCount(unReadMessageCount);
    }


    public static void clearUnReadMessageCount() {
        // Clears by passing null through saveUnReadMessageCount, rather than removing the key.
        saveUnReadMessageCount(null);
    }


    public static int getUid() {
        // Returns 0 when the file is closed but -1 when it is open and no uid was stored. getSid
        // returns the same values.
        return prefs == null ? 0 : prefs.getInt("uid", -1);
    }


    public static void setUid(int uid) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putInt("uid", uid);
        editor.apply();
    }


    public static String getAesKey() {
        return prefs == null ? "" : prefs.getString("aesKey", "");
    }

    public static String getToken() {
        return prefs == null ? "" : prefs.getString("token", "");
    }

    public static void setToken(String token) {
        if (isPrefsNull()) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString("token", token);
        editor.apply();
    }

    public static boolean isProhibitCodeLogin(int gid) {
        return prefs != null && prefs.getBoolean("prohibitCodeLogin" + gid, false);
    }


    /**
     * Only the first call opens a file. A later call with a different name keeps the earlier file
     * until release sets prefs back to null.
     */
    public void init(Context context, String userExt) {
        if (prefs == null) {
            // MODE_PRIVATE makes the file accessible only to this app's user id.
            prefs = context.getSharedPreferences(userExt, Context.MODE_PRIVATE);
        }
    }


    /**
     * Although this is an instance method, it clears the static singleton and file handle. After
     * it runs, getInstance builds a new object and init opens whichever file it is given.
     */
    public void release() {
        instance = null;
        prefs = null;
    }


    public static UserPrefs getInstance() {
        if (instance == null) {
            synchronized (UserPrefs.class) {//对整个类对象上锁，这样就严谨了
                //防止在一个线程已经完成实例化，而退出的时候另外一个线程又进来，再一次创建实例的问题
                if (instance == null) {
                    instance = new UserPrefs();
                }
            }
        }

        return instance;
    }

    // Names the screens use for the values above.

    /**
     * Opens the preferences file of the account that just logged in (see init).
     */
    public void openForUser(Context context, String account) {
        // Same rule as init: if a file is already open, this call changes nothing.
        init(context, account);
    }

    public static String getAuthToken() {
        return getToken();
    }

    public static String getAuthKey() {
        return getAesKey();
    }

    /**
     * The account (phone number) keys the user's folders, stored as its digest.
     */
    public static void setAccount(String account) {
        // setPhone, below, stores the plain number under "save_login_phone", while this method
        // stores only the digest.
        setPhoneNumMd5(account);
    }

    public static void setPhone(String phone) {
        setSaveLoginPhone(phone);
    }

    public static void setExtraInfo(String extraInfo) {
        if (prefs == null) {
            return;
        }

        Editor editor = prefs.edit();
        editor.putString("extraInfo", extraInfo);
        editor.apply();
    }

    /**
     * The user's own id, sent as the "sid" of a friend request's from-way.
     */
    public static int getSid() {
        // Returns exactly getUid, including its 0 and -1 fallbacks.
        return getUid();
    }

    public static boolean isGroupCacheInvalid() {
        // True only while prefs is null. Stored group data plays no part in the result.
        return isPrefsNull();
    }

    public static int getGroupCount(int gid) {
        // Reads the "<gid>groupNum" entry written by setGroupNum. It returns 0 when the entry is
        // unset.
        return getGroupNum(gid);
    }

    /**
     * Clears the "you were mentioned" mark of a group once its chat is opened.
     */
    public static void setGroupFlag(int gid, boolean mentioned) {
        // Stores the mentioned value exactly as given under "<gid>save_at_read_status".
        // setGroupMentioned writes the same key.
        setSaveAtReadStatus(gid, mentioned);
    }

    public static void setGroupMentioned(int gid, boolean mentioned) {
        setSaveAtReadStatus(gid, mentioned);
    }

    /**
     * Burn-after-reading seconds of a chat ("u" + uid or "g" + gid): the chat record status.
     */
    public static void saveBurnSeconds(String tag, int seconds) {
        // Seconds are stored as the chat record status. A value of -1 would read as absent through
        // hasChatRecordStatus.
        setChatRecordStatus(tag, seconds);
    }

    public static void removeBurnSeconds(String tag) {
        removeChatRecordStatus(tag);
    }

    public static void saveGroupAdminSetting(int gid, String settingJson) {
        setGroupMemberAdmin(gid, settingJson);
    }

    /**
     * Reads the "GroupMemberAdmin<gid>" key. It returns "" when the file is closed or the key is
     * unset.
     */
    public static String getGroupAdminSetting(int gid) {
        return getGroupMemberAdmin(gid);
    }

    /**
     * The groups already joined on this device (JSON list of ids, or "OK" once all are joined).
     */
    public String getJoinedGroupIds() {
        // Shares the "ArrangeFileGroupIdList" key with get and setArrangeFileGroupIdList, so
        // either pair sees the other's writes.
        return getArrangeFileGroupIdList();
    }

    public void setJoinedGroupIds(String ids) {
        setArrangeFileGroupIdList(ids);
    }
}
