// Stand-in server (test code): groups. Create (c13m11), members in and out (c13m9/c13m10/c13m8/c13m19),
// owner transfer, managers, the eight member settings, name, avatar, QR codes, no-disturb, and group
// notices ("GG") with likes, pins and comments. Every change is pushed to the members' sockets.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;

import server.StandInServer.Conn;
import server.StandInServer.Reply;
import server.StandInServer.Req;

import static server.StandInServer.dataFrame;
import static server.StandInServer.dataPush;
import static server.StandInServer.done;
import static server.StandInServer.fail;
import static server.StandInServer.ok;
import static server.StandInServer.statusFrame;
import static server.StandInServer.statusPush;

final class Groups {
    private final StandInServer server;
    private final Store db;

    Groups(StandInServer server) {
        this.server = server;
        this.db = server.db;
        server.route("app/Group/groupList", true, this::groupList);
        server.route("app/Group/groupMembers", true, q -> membersReply(q, gidOf(q)));
        server.route("app/Group/getNoticeSwitch", true, q -> ok(Wire.obj("noticeSwitch",
                q.user.groupNotice.getOrDefault(gidOf(q), 0))));
        server.route("App/group/setUidManage", true, q -> manager(q, true));
        server.route("App/group/removeUidManage", true, q -> manager(q, false));
        server.route("App/group/createGroupQRCode", true, q -> qr(q, false));
        server.route("App/group/setGroupQRCode", true, q -> qr(q, true));
        server.route("App/group/checkGroupQRCode", true, this::checkQr);
        server.route("app/Group/uploadAvatar", true, this::uploadAvatar);
        server.route("app/Group/memberGetGroupSetting", true, this::memberSetting);
        server.route("app/Group/groupAdminGetGroupSetting", true, this::adminSetting);
        server.route("app/GroupPhone/checkPhoneExist", true, q -> ok(Wire.obj("exist",
                db.groupCalls.containsKey(gidOf(q)))));
        server.route("app/GroupGG/getGroupGGList", true, this::noticeList);
        server.route("app/GroupGG/getGGDetail", true, this::noticeDetail);
        server.route("app/GroupGG/getLastGG", true, this::lastNotice);
        server.route("app/GroupGG/delGG", true, this::deleteNotice);
        server.route("app/GroupGG/zan", true, q -> like(q, null));
        server.route("app/GroupGG/revokeGG", true, q -> like(q, false));
        server.route("app/GroupGG/zhiding", true, this::pin);
        server.route("app/GroupGG/submitComment", true, this::comment);
        server.route("app/GroupGG/delComment", true, this::deleteComment);

        server.command("c13m0", (c, q, o) -> {
            Store.Group g = db.group(Wire.num(q, "gid"));
            c.send(g == null ? dataFrame(1, "No such group", "c13m0")
                    : dataFrame(0, Wire.obj("gid", g.gid, "owner", g.owner, "managers", new ArrayList<>(g.managers),
                    "settingInfo", settingsBean(g, server.uidOf(c))), "c13m0"));
        });
        server.command("c13m1", this::setSetting);
        server.command("c13m2", this::transfer);
        server.command("c13m5", this::rename);
        server.command("c13m8", this::exit);
        server.command("c13m9", this::addMembers);
        server.command("c13m10", this::removeMembers);
        server.command("c13m11", this::create);
        server.command("c13m14", (c, q, o) -> {
            db.user(server.uidOf(c)).groupNotice.put(Wire.num(q, "gid"), Wire.num(q, "type"));
            c.send(dataFrame(0, "Saved", "c13m14"));
        });
        server.command("c13m19", this::joinByQr);
        server.command("c13m20", (c, q, o) -> { });
        server.command("c15m0", this::publishNotice);
        server.command("c8m3", (c, q, o) -> {
            Store.Group g = db.group(Wire.num(q, "gid"));
            c.send(g == null || !g.members.contains(server.uidOf(c)) ? dataFrame(1, "You are not in this group", "c8m3")
                    : dataFrame(0, Wire.obj("method", "groupQRCode", "code", g.qrCode), "c8m3"));
        });
    }

    static int gidOf(Req q) {
        return q.intValue("gid", "groupId", "groupID", "id", "uploadType");
    }

    Store.Group newGroup(int owner, String name, List<Integer> members) {
        Store.Group g = new Store.Group();
        g.gid = db.nextGid++;
        g.owner = owner;
        g.name = name == null ? "" : name;
        g.qrCode = Wire.randomString(12, "abcdefghijkmnpqrstuvwxyz23456789");
        g.members.add(owner);
        for (int m : members) {
            if (db.user(m) != null && !g.members.contains(m)) {
                g.members.add(m);
            }
        }
        for (String[] f : Store.GROUP_SETTINGS) {
            g.settings.put(f[0], Integer.parseInt(f[3]));
        }
        db.groups.put(g.gid, g);
        return g;
    }

    Store.Group byQr(String code) {
        for (Store.Group g : db.groups.values()) {
            if (code != null && code.equals(g.qrCode)) {
                return g;
            }
        }
        return null;
    }

    void pushMembers(Store.Group g, Conn except, JSONObject frame) {
        for (int m : new ArrayList<>(g.members)) {
            JSONObject copy = frame.clone();
            copy.remove("uniqueId");
            server.pushExcept(m, m == server.uidOf0(except) ? except : null, copy);
        }
    }

    JSONObject memberJson(Store.Group g, int uid, int viewer) {
        Store.User u = db.user(uid);
        boolean manage = g.managers.contains(uid);
        return Wire.obj("userUid", String.valueOf(uid), "uid", uid, "nickname", u == null ? "" : u.nickname,
                "remarkname", server.friends.remarkOf(viewer, uid), "avatarUrl", u == null ? "" : u.avatar,
                "avatar", u == null ? "" : u.avatar, "isManage", manage, "manage", manage,
                "isOwner", uid == g.owner);
    }

    Reply membersReply(Req q, int gid) {
        Store.Group g = db.group(gid);
        if (g == null || !g.members.contains(q.user.uid)) {
            return fail("You are not in this group");
        }
        JSONArray out = new JSONArray();
        for (int m : g.members) {
            out.add(memberJson(g, m, q.user.uid));
        }
        return ok(out);
    }

    JSONObject groupInfo(Store.Group g, int viewer) {
        return Wire.obj("groupId", String.valueOf(g.gid), "gid", g.gid, "name", g.name, "count", g.members.size(),
                "avatar", g.avatar, "desc", g.desc, "hash", Integer.toHexString((g.name + g.avatar).hashCode()),
                "owner", g.owner == viewer, "ownerUid", g.owner, "manage", g.managers.contains(viewer),
                "uid", g.owner);
    }

    private Reply groupList(Req q) {
        JSONObject out = new JSONObject(new LinkedHashMap<String, Object>());
        for (Store.Group g : db.groups.values()) {
            if (g.members.contains(q.user.uid)) {
                out.put(String.valueOf(g.gid), groupInfo(g, q.user.uid));
            }
        }
        return ok(out);
    }

    private Store.Group memberGroup(Req q) {
        Store.Group g = db.group(gidOf(q));
        return g != null && g.members.contains(q.user.uid) ? g : null;
    }

    private Reply manager(Req q, boolean add) {
        Store.Group g = memberGroup(q);
        if (g == null) {
            return fail("You are not in this group");
        }
        if (g.owner != q.user.uid) {
            return fail("Only the group owner can change managers");
        }
        List<Integer> uids = Wire.ints(q.fields.containsKey("uids") ? q.fields.get("uids") : q.fields.get("uid"));
        List<String> names = new ArrayList<>();
        for (int u : uids) {
            if (!g.members.contains(u) || u == g.owner) {
                return fail("Not a member of this group");
            }
            if (add) {
                g.managers.add(u);
            } else {
                g.managers.remove(u);
            }
            names.add(server.nick(u));
        }
        if (uids.isEmpty()) {
            return fail("No member chosen");
        }
        String text = String.join(", ", names) + (add ? " is now a group manager" : " is no longer a group manager");
        pushMembers(g, null, statusPush("changeGroupAdminNotify", Wire.obj("gid", g.gid, "content", text), text));
        return done(add ? "Manager set" : "Manager removed");
    }

    private Reply qr(Req q, boolean reset) {
        Store.Group g = memberGroup(q);
        if (g == null) {
            return fail("You are not in this group");
        }
        if (reset) {
            if (!g.isAdmin(q.user.uid)) {
                return fail("Only the owner and managers can reset the QR code");
            }
            g.qrCode = Wire.randomString(12, "abcdefghijkmnpqrstuvwxyz23456789");
        }
        return ok(Wire.obj("method", reset ? "setGroupQRCode" : "groupQRCode", "code", g.qrCode, "gid", g.gid));
    }

    private Reply checkQr(Req q) {
        String code = q.stringOrEmpty("code", "QRCode", "qrCode", "ticket", "key");
        if (code.contains("id=")) {
            code = code.substring(code.indexOf("id=") + 3);
        }
        Store.Group g = byQr(code);
        if (g == null) {
            return fail("This group QR code is invalid or has been reset");
        }
        boolean member = g.members.contains(q.user.uid);
        return ok(Wire.obj("method", "checkGroupQRCode", "gid", g.gid, "gname", g.name, "isFriend", member,
                "friend", member));
    }

    private Reply uploadAvatar(Req q) {
        Store.Group g = memberGroup(q);
        if (g == null) {
            return fail("You are not in this group");
        }
        if (!g.isAdmin(q.user.uid)) {
            return fail("Only the owner and managers can change the group avatar");
        }
        String b64 = q.string("image", "img", "base64", "avatar", "photo", "file", "imgData", "picture");
        if (b64 == null) {
            for (java.util.Map.Entry<String, Object> e : q.fields.entrySet()) {
                Object v = e.getValue();
                if (v instanceof String && ((String) v).length() > 200 && !"encrypted".equals(e.getKey())
                        && (b64 == null || ((String) v).length() > b64.length())) {
                    b64 = (String) v;
                }
            }
        }
        byte[] bytes;
        try {
            String data = b64 == null ? "" : b64.substring(b64.indexOf(',') + 1);
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return fail("No image received");
        }
        setAvatar(g, bytes);
        Reply r = ok(Wire.obj("avatar", g.avatar));
        r.msg = "Group avatar saved";
        return r;
    }

    void setAvatar(Store.Group g, byte[] jpeg) {
        g.avatar = server.files.store("/avatar/g" + g.gid + "_" + System.currentTimeMillis() + ".jpg", null, jpeg,
                "image/jpeg", g.owner).path;
        JSONObject change = Wire.obj("type", 2, "payload", Wire.obj("gid", g.gid, "gname", g.name,
                "subtype", 2, "avatar", g.avatar, "members", new JSONArray()));
        pushMembers(g, null, dataPush("MemberMsg", Wire.obj("action", "groupChange",
                "content", change.toJSONString(), "fromTime", System.currentTimeMillis())));
    }

    // ---- settings

    JSONObject settingsBean(Store.Group g, int viewer) {
        JSONObject b = new JSONObject(new LinkedHashMap<String, Object>());
        for (String[] f : Store.GROUP_SETTINGS) {
            b.put(f[0], g.setting(f[0]));
        }
        boolean owner = g.owner == viewer;
        boolean manage = g.managers.contains(viewer);
        b.put("isAdmin", owner);
        b.put("admin", owner);
        b.put("isManage", manage);
        b.put("manage", manage);
        b.put("isAdminEdit", owner || manage);
        b.put("adminEdit", owner || manage);
        b.put("editAttr", "");
        return b;
    }

    JSONObject settingPayload(Store.Group g, int viewer, String editAttr, String uniqueId) {
        JSONObject info = settingsBean(g, viewer);
        info.put("editAttr", editAttr);
        boolean owner = g.owner == viewer;
        boolean manage = g.managers.contains(viewer);
        return Wire.obj("gid", g.gid, "isAdmin", owner, "admin", owner, "isManage", manage, "manage", manage,
                "editAttr", editAttr, "uniqueId", uniqueId, "settingData", info, "settingInfo", info);
    }

    private Reply memberSetting(Req q) {
        Store.Group g = memberGroup(q);
        if (g == null) {
            return fail("You are not in this group");
        }
        return ok(settingPayload(g, q.user.uid, "", ""));
    }

    private Reply adminSetting(Req q) {
        Store.Group g = memberGroup(q);
        if (g == null) {
            return fail("You are not in this group");
        }
        if (!g.isAdmin(q.user.uid)) {
            return fail("Only the owner and managers can change group settings");
        }
        JSONArray list = new JSONArray();
        for (String[] f : Store.GROUP_SETTINGS) {
            list.add(Wire.obj("field", f[0], "title", f[1], "remark", f[2], "value", g.setting(f[0])));
        }
        return ok(Wire.obj("settingData", list));
    }

    private void setSetting(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.Group g = db.group(Wire.num(q, "gid"));
        String field = Wire.str0(q, "type", "field");
        String error = null;
        if (g == null || !g.members.contains(me)) {
            error = "You are not in this group";
        } else if (!g.isAdmin(me)) {
            error = "Only the owner and managers can change group settings";
        } else if (!g.settings.containsKey(field)) {
            error = "Unknown setting " + field;
        }
        if (error != null) {
            c.send(statusFrame(0, "c13m1", "MemberMsg", null, Wire.obj("msg", error), error));
            return;
        }
        int value = Wire.num(q, "newValue", "value") == 1 ? 1 : 0;
        g.settings.put(field, value);
        String uniqueId = String.valueOf(db.nextMsg++);
        c.send(statusFrame(1, "c13m1", "MemberMsg", null, settingPayload(g, me, field, uniqueId), "Saved"));
        for (int m : new ArrayList<>(g.members)) {
            server.pushExcept(m, m == me ? c : null, statusPush("group_manage_setting",
                    settingPayload(g, m, field, uniqueId), ""));
        }
    }

    // ---- membership

    private void create(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.User u = db.user(me);
        List<Integer> uids = Wire.ints(Wire.get(q, "uids"));
        List<Integer> ok = new ArrayList<>();
        for (int m : uids) {
            Store.User other = db.user(m);
            if (m != me && other != null && u.friends.contains(m) && other.privacy("allowInviteToGroup")) {
                ok.add(m);
            }
        }
        if (ok.isEmpty()) {
            c.send(dataFrame(1, "Choose at least one friend for the group", "c13m11"));
            return;
        }
        String name = Wire.str0(q, "gname", "groupName", "name").trim();
        if (name.isEmpty()) {
            List<String> names = new ArrayList<>();
            names.add(u.nickname);
            for (int m : ok) {
                names.add(server.nick(m));
            }
            name = String.join(", ", names);
        }
        Store.Group g = newGroup(me, name, ok);
        String buf = Wire.str(outer, "buf");
        if (buf != null) {
            try {
                byte[] jpeg = Base64.getMimeDecoder().decode(buf.substring(buf.indexOf(',') + 1));
                if (jpeg.length > 0) {
                    g.avatar = server.files.store("/avatar/g" + g.gid + "_" + System.currentTimeMillis() + ".jpg", null,
                            jpeg, "image/jpeg", me).path;
                }
            } catch (IllegalArgumentException ignored) {
                // no avatar
            }
        }
        JSONObject bean = Wire.obj("groupId", g.gid, "adim", String.valueOf(me), "members", new ArrayList<>(g.members),
                "gname", g.name, "avatar", g.avatar);
        c.send(statusFrame(1, "c13m11", null, null, bean, "Group created"));
        pushMembers(g, null, dataPush("SystemMsg", Wire.obj("action", "createGroup", "data", bean)));
    }

    private void addMembers(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.Group g = db.group(Wire.num(q, "gid"));
        if (g == null || !g.members.contains(me)) {
            c.send(dataFrame(1, "You are not in this group", "c13m9"));
            return;
        }
        if (g.setting("permitAddGroupValue") == 0 && !g.isAdmin(me)) {
            c.send(dataFrame(1, "Only the owner and managers can add members", "c13m9"));
            return;
        }
        Store.User u = db.user(me);
        List<Integer> added = new ArrayList<>();
        for (int m : Wire.ints(Wire.get(q, "uids"))) {
            Store.User other = db.user(m);
            if (other != null && !g.members.contains(m) && u.friends.contains(m) && other.privacy("allowInviteToGroup")) {
                g.members.add(m);
                added.add(m);
            }
        }
        if (added.isEmpty()) {
            c.send(dataFrame(1, "None of them can be added", "c13m9"));
            return;
        }
        joined(g, added, me, c);
        c.send(statusFrame(1, "c13m9", null, null, Wire.obj("gid", g.gid, "members", added), "Members added"));
    }

    /** Pushes for new members: joinNewGroup to them, a refresh and a notice to everyone else. */
    private void joined(Store.Group g, List<Integer> added, int by, Conn except) {
        List<String> names = new ArrayList<>();
        JSONArray list = new JSONArray();
        for (int m : added) {
            names.add(server.nick(m));
            list.add(Wire.obj("uid", m, "nickname", server.nick(m)));
        }
        String text = by == 0 || added.contains(by) ? String.join(", ", names) + " joined the group"
                : server.nick(by) + " invited " + String.join(", ", names) + " to the group";
        for (int m : new ArrayList<>(g.members)) {
            if (added.contains(m)) {
                server.push(m, dataPush("SystemMsg", Wire.obj("action", "joinNewGroup", "gid", g.gid, "gname", g.name)));
            } else {
                server.pushExcept(m, m == server.uidOf0(except) ? except : null, statusPush("group_add_member",
                        Wire.obj("gid", g.gid, "gname", g.name, "members", list, "content", text), text));
            }
        }
    }

    private void joinByQr(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.Group g = db.group(Wire.num(q, "gid"));
        String ticket = Wire.str0(q, "ticket", "code");
        if (ticket.contains("id=")) {
            ticket = ticket.substring(ticket.indexOf("id=") + 3);
        }
        if (g == null || !ticket.equals(g.qrCode)) {
            c.send(dataFrame(1, "This group QR code is invalid or has been reset", "c13m19"));
            return;
        }
        if (g.members.contains(me)) {
            c.send(dataFrame(1, "You are already in this group", "c13m19"));
            return;
        }
        g.members.add(me);
        List<Integer> added = new ArrayList<>();
        added.add(me);
        joined(g, added, me, null);
        c.send(dataFrame(0, "You joined the group", "c13m19"));
    }

    private void removeMembers(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.Group g = db.group(Wire.num(q, "gid"));
        if (g == null || !g.members.contains(me)) {
            c.send(dataFrame(1, "You are not in this group", "c13m10"));
            return;
        }
        if (!g.isAdmin(me)) {
            c.send(dataFrame(1, "Only the owner and managers can remove members", "c13m10"));
            return;
        }
        List<Integer> gone = new ArrayList<>();
        for (int m : Wire.ints(Wire.get(q, "uids"))) {
            if (!g.members.contains(m) || m == g.owner || m == me || (g.managers.contains(m) && me != g.owner)) {
                c.send(dataFrame(1, "You cannot remove " + server.nick(m), "c13m10"));
                return;
            }
            gone.add(m);
        }
        if (gone.isEmpty()) {
            c.send(dataFrame(1, "No member chosen", "c13m10"));
            return;
        }
        List<Integer> before = new ArrayList<>(g.members);
        g.members.removeAll(gone);
        g.managers.removeAll(gone);
        List<String> names = new ArrayList<>();
        JSONArray list = new JSONArray();
        for (int m : gone) {
            names.add(server.nick(m));
            list.add(Wire.obj("uid", m, "nickname", server.nick(m)));
        }
        String text = String.join(", ", names) + " was removed from the group";
        JSONObject bean = Wire.obj("gid", g.gid, "gname", g.name, "members", list, "content", text);
        for (int m : before) {
            server.pushExcept(m, m == me ? c : null, statusPush("group_kick_member", bean, text));
        }
        c.send(statusFrame(1, "c13m10", null, null, bean, "Removed"));
    }

    private void exit(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.Group g = db.group(Wire.num(q, "gid"));
        if (g == null || !g.members.contains(me)) {
            c.send(dataFrame(1, "You are not in this group", "c13m8"));
            return;
        }
        if (g.owner == me) {
            // the owner leaving disbands the group
            String text = g.name + " has been disbanded";
            for (int m : new ArrayList<>(g.members)) {
                Conn skip = m == me ? c : null;
                server.pushExcept(m, skip, statusPush("del_group", Wire.obj("gid", g.gid, "content", text), text));
                server.pushExcept(m, skip, dataPush("SystemMsg", Wire.obj("action", "dissolveGroup", "gid", g.gid,
                        "gname", g.name)));
            }
            db.groups.remove(g.gid);
            db.groupCalls.remove(g.gid);
            c.send(dataFrame(0, "Group disbanded", "c13m8"));
            return;
        }
        g.members.remove((Integer) me);
        g.managers.remove(me);
        String text = server.nick(me) + " left the group";
        for (int m : new ArrayList<>(g.members)) {
            server.push(m, statusPush("group_quit_member", Wire.obj("gid", g.gid, "quitMemberUid", me, "content", text), text));
        }
        server.pushExcept(me, c, statusPush("quit_group", Wire.obj("gid", g.gid, "content", text), text));
        c.send(dataFrame(0, "You left the group", "c13m8"));
    }

    private void transfer(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.Group g = db.group(Wire.num(q, "gid"));
        int to = Wire.num(q, "toUid", "uid");
        String error = null;
        if (g == null || !g.members.contains(me)) {
            error = "You are not in this group";
        } else if (g.owner != me) {
            error = "Only the group owner can hand the group over";
        } else if (!g.members.contains(to) || to == me) {
            error = "Choose another member of the group";
        }
        if (error != null) {
            c.send(statusFrame(0, "c13m2", null, null, Wire.obj("msg", error), error));
            return;
        }
        g.owner = to;
        g.managers.remove(to);
        g.members.remove((Integer) to);
        g.members.add(0, to);
        String text = server.nick(to) + " is now the group owner";
        c.send(statusFrame(1, "c13m2", null, null, Wire.obj("gid", g.gid, "owner", to), text));
        pushMembers(g, c, statusPush("changeGroupAdminNotify", Wire.obj("gid", g.gid, "content", text), text));
    }

    private void rename(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.Group g = db.group(Wire.num(q, "gid"));
        String name = Wire.str0(q, "groupName", "gname", "name").trim();
        if (g == null || !g.members.contains(me)) {
            c.send(dataFrame(1, "You are not in this group", "c13m5"));
            return;
        }
        if (!g.isAdmin(me)) {
            c.send(dataFrame(1, "Only the owner and managers can rename the group", "c13m5"));
            return;
        }
        if (name.isEmpty()) {
            c.send(dataFrame(1, "Please enter a group name", "c13m5"));
            return;
        }
        g.name = name;
        String text = server.nick(me) + " renamed the group to " + name;
        pushMembers(g, c, statusPush("group_add_member", Wire.obj("gid", g.gid, "gname", name, "content", text), text));
        c.send(dataFrame(0, "Group name saved", "c13m5"));
    }

    // ---- notices ("GG")

    JSONObject fileRef(String fileId) {
        Store.StoredFile f = db.filesById.get(fileId);
        if (f == null) {
            f = db.files.get(Files.norm(fileId));
        }
        if (f == null) {
            return null;
        }
        return Wire.obj("id", f.fileId, "fileName", f.name, "fileSize", (long) f.bytes.length,
                "fileType", Files.extension(f.name), "outUrl", f.path);
    }

    JSONObject noticeJson(Store.Notice n, int viewer) {
        Store.Group g = db.group(n.gid);
        Store.User author = db.user(n.uid);
        JSONArray pics = new JSONArray();
        for (String id : n.imgIds) {
            JSONObject f = fileRef(id);
            if (f != null) {
                pics.add(f);
            }
        }
        JSONArray files = new JSONArray();
        for (String id : n.fileIds) {
            JSONObject f = fileRef(id);
            if (f != null) {
                files.add(f);
            }
        }
        JSONArray comments = new JSONArray();
        for (Store.Comment cm : n.comments) {
            Store.User cu = db.user(cm.uid);
            comments.add(Wire.obj("id", String.valueOf(cm.id), "uid", cm.uid, "nickname", cu == null ? "" : cu.nickname,
                    "avatar", cu == null ? "" : cu.avatar, "content", cm.content, "addtime", cm.addtime,
                    "picList", new JSONArray(), "fileList", new JSONArray(), "url", "",
                    "showDelBtn", cm.uid == viewer || (g != null && g.isAdmin(viewer))));
        }
        boolean manage = n.uid == viewer || (g != null && g.isAdmin(viewer));
        return Wire.obj("id", String.valueOf(n.id), "gid", n.gid, "uid", n.uid,
                "nickname", author == null ? "" : author.nickname, "avatar", author == null ? "" : author.avatar,
                "content", n.content, "addtime", n.addtime, "zans", n.zans.size(), "hasZan", n.zans.contains(viewer),
                "top", n.top, "manage", manage, "picList", pics, "fileList", files, "commentList", comments);
    }

    private List<Store.Notice> noticesOf(int gid) {
        List<Store.Notice> out = new ArrayList<>();
        for (Store.Notice n : db.notices.values()) {
            if (n.gid == gid) {
                out.add(n);
            }
        }
        out.sort((a, b) -> a.top != b.top ? (a.top ? -1 : 1) : Long.compare(b.id, a.id));
        return out;
    }

    private Store.Notice notice(Req q) {
        Store.Notice n = db.notices.get(q.intValue("ggid", "id", "noticeId"));
        if (n == null) {
            return null;
        }
        Store.Group g = db.group(n.gid);
        return g != null && g.members.contains(q.user.uid) ? n : null;
    }

    private Reply noticeList(Req q) {
        Store.Group g = memberGroup(q);
        if (g == null) {
            return fail("You are not in this group");
        }
        JSONArray out = new JSONArray();
        for (Store.Notice n : noticesOf(g.gid)) {
            out.add(noticeJson(n, q.user.uid));
        }
        return ok(out);
    }

    private Reply noticeDetail(Req q) {
        Store.Notice n = notice(q);
        return n == null ? fail("This notice has been deleted") : ok(noticeJson(n, q.user.uid));
    }

    static JSONObject tips(Store.Notice n) {
        return Wire.obj("gid", n.gid, "ggid", String.valueOf(n.id), "content", n.content,
                "imgIds", String.join(",", n.imgIds), "fileIds", String.join(",", n.fileIds));
    }

    private Reply lastNotice(Req q) {
        Store.Group g = memberGroup(q);
        if (g == null) {
            return fail("You are not in this group");
        }
        List<Store.Notice> list = noticesOf(g.gid);
        return list.isEmpty() ? ok(Wire.obj("gid", g.gid, "ggid", "", "content", "", "imgIds", "", "fileIds", ""))
                : ok(tips(list.get(0)));
    }

    private Reply deleteNotice(Req q) {
        Store.Notice n = notice(q);
        if (n == null) {
            return fail("This notice has been deleted");
        }
        Store.Group g = db.group(n.gid);
        if (n.uid != q.user.uid && !g.isAdmin(q.user.uid)) {
            return fail("Only the author, the owner and managers can delete a notice");
        }
        db.notices.remove(n.id);
        return done("Notice deleted");
    }

    /** on: true likes, false withdraws, null toggles (the app's zan request, README). */
    private Reply like(Req q, Boolean on) {
        Store.Notice n = notice(q);
        if (n == null) {
            return fail("This notice has been deleted");
        }
        if (on == null) {
            on = !n.zans.contains(q.user.uid);
        }
        if (on) {
            n.zans.add(q.user.uid);
        } else {
            n.zans.remove(q.user.uid);
        }
        return done(on ? "Liked" : "Like withdrawn");
    }

    private Reply pin(Req q) {
        Store.Notice n = notice(q);
        if (n == null) {
            return fail("This notice has been deleted");
        }
        if (!db.group(n.gid).isAdmin(q.user.uid)) {
            return fail("Only the owner and managers can pin a notice");
        }
        boolean top = q.intValue("zhiding", "top") == 1;
        if (top) {
            for (Store.Notice other : db.notices.values()) {
                if (other.gid == n.gid) {
                    other.top = false;
                }
            }
        }
        n.top = top;
        return done(top ? "Pinned" : "Unpinned");
    }

    private Reply comment(Req q) {
        Store.Notice n = notice(q);
        if (n == null) {
            return fail("This notice has been deleted");
        }
        String text = q.stringOrEmpty("content").trim();
        if (text.isEmpty()) {
            return fail("Please write a comment");
        }
        Store.Comment cm = new Store.Comment();
        cm.id = db.nextComment++;
        cm.uid = q.user.uid;
        cm.content = text;
        n.comments.add(cm);
        return ok(Wire.obj("newCommentid", String.valueOf(cm.id)));
    }

    private Reply deleteComment(Req q) {
        int id = q.intValue("id", "commentId", "cid");
        for (Store.Notice n : db.notices.values()) {
            for (Store.Comment cm : n.comments) {
                if (cm.id == id) {
                    Store.Group g = db.group(n.gid);
                    if (cm.uid != q.user.uid && (g == null || !g.isAdmin(q.user.uid))) {
                        return fail("You cannot delete this comment");
                    }
                    n.comments.remove(cm);
                    return done("Comment deleted");
                }
            }
        }
        return fail("This comment has been deleted");
    }

    Store.Notice newNotice(int author, int gid, String content) {
        Store.Notice n = new Store.Notice();
        n.id = db.nextNotice++;
        n.gid = gid;
        n.uid = author;
        n.content = content;
        db.notices.put(n.id, n);
        return n;
    }

    private void publishNotice(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.Group g = db.group(Wire.num(q, "gid"));
        String error = null;
        if (g == null || !g.members.contains(me)) {
            error = "You are not in this group";
        } else if (!g.isAdmin(me)) {
            error = "Only the owner and managers can publish notices";
        } else if (Wire.str0(q, "content").trim().isEmpty() && Wire.str0(q, "imgIds").isEmpty()
                && Wire.str0(q, "fileIds").isEmpty()) {
            error = "The notice is empty";
        }
        if (error != null) {
            c.send(statusFrame(0, "c15m0", null, null, Wire.obj("msg", error), error));
            return;
        }
        Store.Notice n = db.notices.get(Wire.num(q, "ggid"));
        boolean edit = n != null && n.gid == g.gid;
        if (!edit) {
            n = newNotice(me, g.gid, "");
        }
        n.content = Wire.str0(q, "content");
        n.imgIds.clear();
        n.imgIds.addAll(Wire.strings(Wire.str(q, "imgIds")));
        n.fileIds.clear();
        n.fileIds.addAll(Wire.strings(Wire.str(q, "fileIds")));
        n.addtime = Wire.nowSec();
        c.send(statusFrame(1, "c15m0", null, null, tips(n), edit ? "Notice updated" : "Notice published"));
        for (int m : new ArrayList<>(g.members)) {
            Conn skip = m == me ? c : null;
            server.pushExcept(m, skip, statusPush("publishGroupGG", tips(n), ""));
            if (Wire.num(q, "notify") == 1) {
                server.pushExcept(m, skip, statusPush("newGroupGonggaoNotify",
                        Wire.obj("gid", g.gid, "content", n.content), n.content));
            }
        }
    }

    static String json(Object o) {
        return JSON.toJSONString(o);
    }
}
