// Stand-in server (test code): friends. Search by phone, username or nickname (privacy applies), requests
// both ways (c1m2 -> addYouAsFriend push, c1m3 -> acceptAddFriendRequested push), remarks, blacklist, delete,
// per-friend no-disturb, and the personal QR code (c8m0/c8m1).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.StandInServer.Conn;
import server.StandInServer.Reply;
import server.StandInServer.Req;

import static server.StandInServer.dataFrame;
import static server.StandInServer.dataPush;
import static server.StandInServer.done;
import static server.StandInServer.fail;
import static server.StandInServer.ok;
import static server.StandInServer.statusPush;

final class Friends {
    private final StandInServer server;
    private final Store db;

    Friends(StandInServer server) {
        this.server = server;
        this.db = server.db;
        server.route("app/friend/findUser", true, this::findByPhone);
        server.route("app/friend/searchUser", true, this::search);
        server.route("app/friend/friendList", true, this::friendList);
        server.route("app/friend/friendToBlack", true, this::toBlack);
        server.route("app/friend/checkFriendIsBlack", true, q -> done(q.user.blacklist.contains(uidParam(q)) ? "1" : "0"));
        server.route("app/friend/removeBlack", true, this::removeBlack);
        server.route("app/friend/blackList", true, this::blackList);
        server.route("app/friend/getNoticeSwitch", true, q -> ok(Wire.obj("noticeSwitch",
                q.user.friendNotice.getOrDefault(uidParam(q), 0))));

        server.command("c1m2", this::addFriend);
        server.command("c1m3", this::acceptFriend);
        server.command("c1m7", this::remark);
        server.command("c1m12", this::deleteFriend);
        server.command("c1m13", (c, q, o) -> {
            Store.User me = db.user(server.uidOf(c));
            me.friendNotice.put(Wire.num(q, "uid"), Wire.num(q, "type"));
            c.send(dataFrame(0, "Saved", "c1m13"));
        });
        server.command("c8m0", (c, q, o) -> {
            Store.User me = db.user(server.uidOf(c));
            me.qrCode = Wire.randomString(12, "abcdefghijkmnpqrstuvwxyz23456789");
            c.send(dataFrame(0, Wire.obj("method", "setMyQRCode", "code", me.qrCode), "c8m0"));
        });
        server.command("c8m1", this::checkQr);
    }

    static int uidParam(Req q) {
        return q.intValue("uid", "friendUid", "toUid", "userUid", "fuid");
    }

    void link(int a, int b) {
        Store.User ua = db.user(a);
        Store.User ub = db.user(b);
        if (ua == null || ub == null || a == b) {
            return;
        }
        ua.friends.add(b);
        ub.friends.add(a);
    }

    void unlink(int a, int b) {
        Store.User ua = db.user(a);
        Store.User ub = db.user(b);
        if (ua != null) {
            ua.friends.remove(b);
            ua.remarks.remove(b);
        }
        if (ub != null) {
            ub.friends.remove(a);
            ub.remarks.remove(a);
        }
    }

    String remarkOf(int owner, int other) {
        Store.User u = db.user(owner);
        String r = u == null ? null : u.remarks.get(other);
        return r == null ? "" : r;
    }

    // ---- HTTP

    private Reply findByPhone(Req q) {
        String want = Wire.phone(q.string("searchParam", "phone", "keyword"));
        if (want.length() < 5) {
            return fail("Please enter a phone number");
        }
        for (Store.User u : db.users.values()) {
            if (u.phone.isEmpty()) {
                continue;
            }
            if (want.equals(u.phone) || want.equals(u.countryCode + u.phone)) {
                if (u != q.user && !u.privacy("allowFindMeByPhone")) {
                    break;
                }
                return ok(Wire.obj("uid", u.uid, "nickName", u.nickname, "nickname", u.nickname,
                        "avatar", u.avatar, "isFriend", q.user.friends.contains(u.uid)));
            }
        }
        return fail("No user found");
    }

    private Reply search(Req q) {
        String kw = q.stringOrEmpty("keyword", "searchParam", "key").trim();
        if (kw.isEmpty()) {
            return fail("Please enter a keyword");
        }
        JSONArray out = new JSONArray();
        String digits = Wire.phone(kw);
        for (Store.User u : db.users.values()) {
            if (u == q.user) {
                continue;
            }
            boolean byPhone = digits.length() >= 5 && digits.length() == kw.replace("+", "").length()
                    && (digits.equals(u.phone) || digits.equals(u.countryCode + u.phone));
            boolean byName = kw.equalsIgnoreCase(u.username)
                    || (!u.nickname.isEmpty() && u.nickname.toLowerCase().contains(kw.toLowerCase()));
            if ((byPhone && u.privacy("allowFindMeByPhone")) || (byName && u.privacy("allowFindMeByNick"))) {
                out.add(Wire.obj("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar,
                        "isFriend", q.user.friends.contains(u.uid)));
            }
        }
        return ok(out);
    }

    private Reply friendList(Req q) {
        int gid = q.intValue("gid", "groupId", "groupID");
        if (gid > 0) {
            return server.groups.membersReply(q, gid);
        }
        JSONArray out = new JSONArray();
        for (int f : q.user.friends) {
            Store.User u = db.user(f);
            if (u != null) {
                out.add(Wire.obj("friendUid", String.valueOf(f), "nickname", u.nickname,
                        "remarkName", remarkOf(q.user.uid, f), "avatar", u.avatar));
            }
        }
        return ok(out);
    }

    private Reply toBlack(Req q) {
        int uid = uidParam(q);
        if (db.user(uid) == null || uid == q.user.uid) {
            return fail("No such user");
        }
        q.user.blacklist.add(uid);
        return done("Added to the blacklist");
    }

    private Reply removeBlack(Req q) {
        int uid = uidParam(q);
        if (!q.user.blacklist.remove(uid)) {
            return fail("This user is not on your blacklist");
        }
        return done("Removed from the blacklist");
    }

    private Reply blackList(Req q) {
        JSONArray out = new JSONArray();
        for (int b : q.user.blacklist) {
            Store.User u = db.user(b);
            if (u != null) {
                out.add(Wire.obj("friendUid", b, "nickname", u.nickname, "remarkName", remarkOf(q.user.uid, b),
                        "avatar", u.avatar));
            }
        }
        return ok(out);
    }

    // ---- socket

    /** The privacy field an add-friend way (SearchWayType value, read by keyword) falls under; null = none. */
    static String privacyFieldOf(String method) {
        String m = method == null ? "" : method.toLowerCase();
        if (m.contains("qr")) {
            return "allowAddMeFromQrcode";
        }
        if (m.contains("group")) {
            return "allowAddMeFromGroup";
        }
        if (m.contains("card")) {
            return "allowAddMeFromCard";
        }
        if (m.contains("address") || m.contains("book") || m.contains("contact")) {
            return "allowAddMeFromPhoneBook";
        }
        if (m.contains("log") || m.contains("history")) {
            return "allowAddMeFromHistoryAddLog";
        }
        if (m.contains("phone")) {
            return "allowFindMeByPhone";
        }
        if (m.contains("name") || m.contains("nick")) {
            return "allowFindMeByNick";
        }
        return null;
    }

    static String wayText(String method) {
        String f = privacyFieldOf(method);
        if (f == null) {
            return "";
        }
        switch (f) {
            case "allowAddMeFromQrcode":
                return "From a QR code scan";
            case "allowAddMeFromGroup":
                return "From a group";
            case "allowAddMeFromCard":
                return "From a contact card";
            case "allowAddMeFromPhoneBook":
                return "From the address book";
            case "allowAddMeFromHistoryAddLog":
                return "From friend requests";
            case "allowFindMeByPhone":
                return "From phone number search";
            default:
                return "From username search";
        }
    }

    private void addFriend(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        int to = Wire.num(q, "uid");
        Store.User target = db.user(to);
        if (target == null || to == me) {
            c.send(dataFrame(1, "No such user", "c1m2"));
            return;
        }
        if (target.friends.contains(me)) {
            c.send(dataFrame(1, "You are already friends", "c1m2"));
            return;
        }
        if (target.blacklist.contains(me)) {
            c.send(dataFrame(1, "This user does not accept your request", "c1m2"));
            return;
        }
        JSONObject way = Wire.parseObject(Wire.str(q, "fromWay"));
        String method = way == null ? Wire.str(q, "fromWay") : Wire.str(way, "method");
        String field = privacyFieldOf(method);
        if (field != null && !target.privacy(field)) {
            c.send(dataFrame(1, "This user cannot be added this way", "c1m2"));
            return;
        }
        if ("allowAddMeFromGroup".equals(field) && way != null) {
            Store.Group g = db.group(Wire.num(way, "sid", "gid"));
            if (g != null && g.setting("permitMutualAddValue") == 0 && !g.isAdmin(me)) {
                c.send(dataFrame(1, "Members of this group cannot add each other", "c1m2"));
                return;
            }
        }
        request(me, to, method);
        c.send(dataFrame(0, "Friend request sent", "c1m2"));
    }

    /** Records a request from me to to (or renews the open one) and pushes it to to's sockets. */
    Store.FriendRequest request(int me, int to, String method) {
        Store.FriendRequest r = null;
        for (Store.FriendRequest old : db.requests.values()) {
            if (old.from == me && old.to == to && !old.accepted) {
                r = old;
            }
        }
        if (r == null) {
            r = new Store.FriendRequest();
            r.key = Wire.randomHex(20);
            r.from = me;
            r.to = to;
            db.requests.put(r.key, r);
        }
        r.fromWay = method;
        r.fromWayString = wayText(method);
        r.time = System.currentTimeMillis();
        String nick = server.nick(me);
        server.push(to, dataPush("SystemMsg", Wire.obj("action", "addYouAsFriend", "uid", me, "key", r.key,
                "nickname", nick, "fromWayString", r.fromWayString,
                "content", nick + " wants to add you as a friend")));
        return r;
    }

    private void acceptFriend(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.FriendRequest r = db.requests.get(Wire.str0(q, "key"));
        if (r == null || r.to != me) {
            c.send(dataFrame(1, "This request has expired", "c1m3"));
            return;
        }
        if (Wire.num(q, "ask") != 1) {
            db.requests.remove(r.key);
            c.send(dataFrame(0, "Request declined", "c1m3"));
            return;
        }
        accept(r, c);
        c.send(dataFrame(0, "You are now friends", "c1m3"));
    }

    /** Makes the two users of a request friends and tells the requester's and the other sockets of me. */
    void accept(Store.FriendRequest r, Conn c) {
        int me = r.to;
        r.accepted = true;
        link(r.from, r.to);
        String nick = server.nick(me);
        server.push(r.from, dataPush("SystemMsg", Wire.obj("action", "acceptAddFriendRequested", "uid", me,
                "targetUid", r.from, "nickname", nick, "content", nick + " accepted your friend request")));
        server.push(r.from, statusPush("add_friend", Wire.obj("toUid", me, "friendUid", me), ""));
        server.pushExcept(me, c, statusPush("add_friend", Wire.obj("toUid", r.from, "friendUid", r.from), ""));
    }

    private void remark(Conn c, JSONObject q, JSONObject outer) {
        Store.User me = db.user(server.uidOf(c));
        int f = Wire.num(q, "friendUid", "uid");
        if (!me.friends.contains(f)) {
            c.send(dataFrame(1, "You are not friends", "c1m7"));
            return;
        }
        String name = Wire.str0(q, "remarkName").trim();
        if (name.isEmpty()) {
            me.remarks.remove(f);
        } else {
            me.remarks.put(f, name);
        }
        c.send(dataFrame(0, "Saved", "c1m7"));
    }

    private void deleteFriend(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        int f = Wire.num(q, "uid");
        Store.User u = db.user(me);
        if (!u.friends.contains(f)) {
            c.send(dataFrame(1, "不是朋友 (not friends)", "c1m12"));
            return;
        }
        unlink(me, f);
        server.push(f, statusPush("del_friend", Wire.obj("toUid", me, "friendUid", me), ""));
        server.pushExcept(me, c, statusPush("del_friend", Wire.obj("toUid", f, "friendUid", f), ""));
        c.send(dataFrame(0, "Friend deleted", "c1m12"));
    }

    private void checkQr(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        String code = Wire.str0(q, "id", "code");
        if (code.contains("id=")) {
            code = code.substring(code.indexOf("id=") + 3);
        }
        for (Store.User u : db.users.values()) {
            if (code.equals(u.qrCode)) {
                if (u.uid != me && !u.privacy("allowAddMeFromQrcode")) {
                    c.send(dataFrame(1, "This user cannot be added by QR code", "c8m1"));
                    return;
                }
                c.send(dataFrame(0, Wire.obj("method", "checkQRCode", "uid", u.uid, "nickname", u.nickname,
                        "avatar", u.avatar, "isFriend", u.friends.contains(me)), "c8m1"));
                return;
            }
        }
        Store.Group g = server.groups.byQr(code);
        if (g != null) {
            c.send(dataFrame(0, Wire.obj("method", "checkGroupQRCode", "gid", g.gid, "gname", g.name,
                    "isFriend", g.members.contains(me)), "c8m1"));
            return;
        }
        c.send(dataFrame(1, "Invalid QR code", "c8m1"));
    }
}
