// Stand-in server (test code): everything the server knows, in memory. Users, sessions, friends and
// requests, groups, messages, favourites, files, web logins and calls. Guarded by the server's one lock.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    /** The privacy fields of getAllPrivacySetting, in the app's order, with their titles. */
    static final String[][] PRIVACY = {
            {"allowFindMeByNick", "Find me by username"},
            {"allowFindMeByPhone", "Find me by phone number"},
            {"allowAddMeFromQrcode", "Add me from my QR code"},
            {"allowAddMeFromGroup", "Add me from a group"},
            {"allowAddMeFromCard", "Add me from a contact card"},
            {"allowAddMeFromPhoneBook", "Add me from the address book"},
            {"allowAddMeFromHistoryAddLog", "Add me from past friend requests"},
            {"allowInviteToGroup", "Let friends invite me to groups"},
            {"allowToPhoneCall", "Let friends call me"},
            {"allowToShowWriting", "Show that I am typing"},
    };

    /** The group settings (GroupMemberAdminBean fields) with titles and defaults. */
    static final String[][] GROUP_SETTINGS = {
            {"forbidAllUserSendMsgValue", "Mute all members", "Only the owner and managers can send messages", "0"},
            {"permitAddGroupValue", "Members can add members", "Members may invite friends into the group", "1"},
            {"permitMutualAddValue", "Members can add each other", "Members may send friend requests to members", "1"},
            {"permitSendGroupPhoneValue", "Group calls", "Members may start group calls", "1"},
            {"permitSendImgValue", "Images", "Members may send images", "1"},
            {"permitSendVideoValue", "Videos", "Members may send videos", "1"},
            {"permitSendFileValue", "Files", "Members may send files", "1"},
            {"permitSendVoiceValue", "Voice", "Members may send voice messages", "1"},
    };

    public static final class User {
        public int uid;
        public String countryCode = "86";
        public String phone = "";
        public String nickname = "";
        public String username;
        public String password;
        public String avatar = "";
        public String qrCode;
        public int forbidSmsLogin;
        /** Global new-message notice switch as the app sends it (c1m17): 0 = notices on. */
        public int noticeSwitch;
        /** Call switch as the app sends it (c1m25): 1 = calls on. */
        public int phoneCallSwitch = 1;
        public final Map<String, Boolean> privacy = new LinkedHashMap<>();
        public final Set<Integer> friends = new LinkedHashSet<>();
        public final Map<Integer, String> remarks = new HashMap<>();
        public final Set<Integer> blacklist = new LinkedHashSet<>();
        /** Per-friend and per-group no-disturb as the app sends it (c1m13, c13m14). */
        public final Map<Integer, Integer> friendNotice = new HashMap<>();
        public final Map<Integer, Integer> groupNotice = new HashMap<>();
        public final Set<String> stickers = new LinkedHashSet<>();
        public final Set<Integer> stickerPacks = new LinkedHashSet<>();
        /** Unread counts by conversation key ("u<uid>" or "g<gid>"). */
        public final Map<String, Integer> unread = new HashMap<>();
        /** Last message id acked through unreadMsgAck, by conversation key. */
        public final Map<String, String> syncAck = new HashMap<>();
        public final List<String> syncedDevices = new ArrayList<>();
        /** Frames for this user that came while no socket of the user was logged in. */
        public final List<JSONObject> pending = new ArrayList<>();
        public boolean webOnline;
        public long created = System.currentTimeMillis();

        public boolean privacy(String field) {
            Boolean b = privacy.get(field);
            return b == null || b;
        }
    }

    public static final class Session {
        public String token;
        public String aesKey;
        public int uid;
        public long created = System.currentTimeMillis();
    }

    public static final class FriendRequest {
        public String key;
        public int from;
        public int to;
        public String fromWay;
        public String fromWayString;
        public boolean accepted;
        public long time = System.currentTimeMillis();
    }

    public static final class Group {
        public int gid;
        public String name = "";
        public String avatar = "";
        public String desc = "";
        public String qrCode;
        public int owner;
        /** Members in join order; the owner is always first. */
        public final List<Integer> members = new ArrayList<>();
        public final Set<Integer> managers = new LinkedHashSet<>();
        public final Map<String, Integer> settings = new LinkedHashMap<>();
        public long created = System.currentTimeMillis();

        public boolean isAdmin(int uid) {
            return uid == owner || managers.contains(uid);
        }

        public int setting(String field) {
            Integer v = settings.get(field);
            return v == null ? 0 : v;
        }
    }

    /** A chat message (friend when gid == 0, else group). */
    public static final class Msg {
        public String id;
        public String lcid;
        public String action;
        public int msgType;
        public int from;
        public int to;
        public int gid;
        public String content = "";
        public String fileType = "";
        public long fileSize;
        public int width;
        public int height;
        public String replyObj = "";
        public List<Integer> at = new ArrayList<>();
        public boolean atAll;
        public int isMsgDar;
        public long time = System.currentTimeMillis();
        public final Set<Integer> deliveredTo = new LinkedHashSet<>();
        public final Set<Integer> readBy = new LinkedHashSet<>();
        public final Set<Integer> hiddenFor = new LinkedHashSet<>();

        public long seq() {
            return Long.parseLong(id);
        }
    }

    /** A group notice ("GG"). */
    public static final class Notice {
        public int id;
        public int gid;
        public int uid;
        public String content = "";
        public long addtime = Wire.nowSec();
        public boolean top;
        public final Set<Integer> zans = new LinkedHashSet<>();
        public final List<String> imgIds = new ArrayList<>();
        public final List<String> fileIds = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static final class Comment {
        public int id;
        public int uid;
        public String content = "";
        public long addtime = Wire.nowSec();
    }

    /** A favourite (collect). */
    public static final class Collect {
        public int id;
        public int uid;
        public int msgUid;
        public String msgUnick = "";
        public String msgContent = "";
        public int msgType;
        public long msgFromTime;
        public String msgUniqueId = "";
        public int isLink;
        public int fileSize;
        public int fileTime;
        public long collectTime = Wire.nowSec();
    }

    public static final class StoredFile {
        public String path;
        public String fileId;
        public String name;
        public String contentType = "application/octet-stream";
        public byte[] bytes;
        public long modified = System.currentTimeMillis() / 1000L * 1000L;
        public int width;
        public int height;
        public int time;
        public String cover;
        public int owner;
    }

    public static final class Sticker {
        public int packetId;
        public String hash;
        public String title;
        public String url;
        public int width = 120;
        public int height = 120;
    }

    public static final class StickerPack {
        public int packetId;
        public String title;
        public String cover;
        public final List<Sticker> list = new ArrayList<>();
    }

    /** A web/PC login waiting for the app: "new", "scanned", "authorised", "closed". */
    public static final class WebLogin {
        public String sid;
        public String state = "new";
        public int uid;
        public String aesKey;
    }

    /** A 1:1 call (c9m*). */
    public static final class Call {
        public String uniqueId;
        public int caller;
        public int callee;
        public String callerClientId;
        public String calleeClientId;
        public String state = "ringing";
        public long start = System.currentTimeMillis();
        public final List<String> relayed = new ArrayList<>();
    }

    /** A group call (c17m*): members by uid with agree/leave/closeMai/handle. */
    public static final class GroupCall {
        public int gid;
        public int creator;
        public String uniqueId;
        public boolean allCloseMai;
        public final Map<Integer, JSONObject> members = new LinkedHashMap<>();
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final Map<String, FriendRequest> requests = new LinkedHashMap<>();
    public final Map<Integer, Group> groups = new LinkedHashMap<>();
    public final Map<String, Msg> messages = new LinkedHashMap<>();
    public final Map<Integer, Notice> notices = new LinkedHashMap<>();
    public final Map<Integer, Collect> collects = new LinkedHashMap<>();
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    public final Map<String, StoredFile> filesById = new LinkedHashMap<>();
    public final Map<Integer, StickerPack> stickerPacks = new LinkedHashMap<>();
    public final Map<String, WebLogin> webLogins = new LinkedHashMap<>();
    public final Map<String, Call> calls = new LinkedHashMap<>();
    public final Map<Integer, GroupCall> groupCalls = new LinkedHashMap<>();
    /** Last SMS code sent to each phone (digits). */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<JSONObject> reports = new ArrayList<>();
    public final List<JSONObject> crashReports = new ArrayList<>();
    /** Burn-after-reading per friend pair ("<low>-<high>"): {switch, seconds}. */
    public final Map<String, int[]> burn = new HashMap<>();

    int nextUid = 10001;
    int nextGid = 501;
    long nextMsg = 1000001;
    int nextNotice = 1;
    int nextComment = 1;
    int nextCollect = 1;
    int nextFile = 1;
    long nextPush = 1;

    public User user(int uid) {
        return users.get(uid);
    }

    public User userByPhone(String phone) {
        String p = Wire.phone(phone);
        if (p.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (u.phone.equals(p)) {
                return u;
            }
        }
        return null;
    }

    public Group group(int gid) {
        return groups.get(gid);
    }

    static String pairKey(int a, int b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    int[] burn(int a, int b) {
        int[] v = burn.get(pairKey(a, b));
        return v == null ? new int[]{0, 0} : v;
    }
}
