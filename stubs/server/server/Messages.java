// Stand-in server (test code): messages. Sends (c16m*) are stored, pushed to the other side as MemberMsg
// with a uniqueId (kept for an offline user's next login) and answered with a sendStatus receipt; acks
// (c2m9), read receipts (v0), deletes and recalls, burn after reading, unread counts, the HTTP sync
// (unload list, pages, ack, finish, history page), favourites, stickers and reports.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StandInServer.Conn;
import server.StandInServer.Reply;
import server.StandInServer.Req;

import static server.StandInServer.dataFrame;
import static server.StandInServer.dataPush;
import static server.StandInServer.done;
import static server.StandInServer.fail;
import static server.StandInServer.methodMsg;
import static server.StandInServer.ok;
import static server.StandInServer.statusFrame;
import static server.StandInServer.statusPush;

final class Messages {
    private final StandInServer server;
    private final Store db;

    Messages(StandInServer server) {
        this.server = server;
        this.db = server.db;
        server.command("c16m1", (c, q, o) -> send(c, q, "c16m1", false));
        server.command("c16m3", (c, q, o) -> send(c, q, "c16m3", true));
        server.command("c16m5", (c, q, o) -> send(c, q, "c16m5", false));
        server.command("c16m6", (c, q, o) -> send(c, q, "c16m6", true));
        server.command("c16m7", (c, q, o) -> send(c, q, "c16m7", false));
        server.command("c16m8", (c, q, o) -> send(c, q, "c16m8", true));
        server.command("c16m11", (c, q, o) -> send(c, q, "c16m11", false));
        server.command("c16m12", (c, q, o) -> send(c, q, "c16m12", true));
        server.command("c16m13", (c, q, o) -> send(c, q, "c16m13", false));
        server.command("c16m14", (c, q, o) -> send(c, q, "c16m14", true));
        server.command("c16m15", (c, q, o) -> send(c, q, "c16m15", false));
        server.command("c16m16", (c, q, o) -> send(c, q, "c16m16", true));
        server.command("c2m9", this::ack);
        server.command("c2m15", this::deleteMsg);
        server.command("c2m16", (c, q, o) -> {
            clearChat(c, "u" + Wire.num(q, "toUid", "uid"), false);
            c.send(dataFrame(0, "Cleared", "c2m16"));
        });
        server.command("c2m17", (c, q, o) -> {
            clearChat(c, "g" + Wire.num(q, "gid"), false);
            c.send(dataFrame(0, "Cleared", "c2m17"));
        });
        server.command("c2m18", this::clearAll);
        server.command("c2m20", (c, q, o) -> clearChat(c, Wire.num(q, "gid") > 0 ? "g" + Wire.num(q, "gid")
                : "u" + Wire.num(q, "toUid", "uid"), true));
        server.command("c2m21", (c, q, o) -> {
            for (int u : Wire.ints(Wire.get(q, "uid"))) {
                clearChat(c, "u" + u, true);
            }
            for (int g : Wire.ints(Wire.get(q, "gid"))) {
                clearChat(c, "g" + g, true);
            }
        });
        server.command("c2m22", (c, q, o) -> read(c, Wire.num(q, "gid"), 0, Wire.strings(Wire.get(q, "id"))));
        server.command("c2m24", (c, q, o) -> read(c, 0, Wire.num(q, "uid"), Wire.strings(Wire.get(q, "id"))));
        server.command("c2m23", this::readBatch);
        server.command("c2m25", this::adminRecall);
        server.command("c2m26", this::burnRead);
        server.command("c1m28", this::burnSwitch);
        server.command("c1m0", (c, q, o) -> { });
        server.command("c1m23", this::bellBatch);
        server.command("c4m4", (c, q, o) -> c.send(dataFrame(0, unloadList(server.uidOf(c)), "c4m4")));
        server.command("c4m5", this::readOfMine);
        server.command("c14m0", (c, q, o) -> clearUnread(c, chatKey(q), true));
        server.command("c14m1", (c, q, o) -> {
            c.currentChat = chatKey(q);
            clearUnread(c, c.currentChat, false);
        });
        server.command("c14m2", (c, q, o) -> c.currentChat = null);

        server.route("app/Msgapp/getLastUnloadMsgList", true, q -> ok(unloadList(q.user.uid)));
        server.route("app/Msgapp/getUnloadMsgMore", true, this::unloadMore);
        server.route("app/Msgapp/unreadMsgAck", true, this::syncAck);
        server.route("app/Msgapp/syncFinish", true, q -> {
            q.user.syncedDevices.add(q.stringOrEmpty("syncMessageDeviceUid", "deviceUid", "uniqId", "uid"));
            return done("success");
        });
        server.route("app/Msgapp/getHistoryMsg", true, this::history);
        server.route("app/Userin/getSingleMsgDarSecondsList", true, this::burnOptions);
        server.route("app/Msg/addCollect", true, this::addCollect);
        server.route("app/Msg/getCollect", true, this::getCollects);
        server.route("app/Msg/delCollect", true, this::deleteCollect);
        server.route("App/Emoticon/getEmoticonInfo", true, this::stickerPack);
        server.route("App/Emoticon/addCollect", true, q -> collectSticker(q, true));
        server.route("App/Emoticon/removeCollect", true, q -> collectSticker(q, false));
        server.route("App/Emoticon/getCollectList", true, this::stickerCollects);
        server.route("App/Emoticon/search", true, this::stickerSearch);
        server.route("app/report/getTypes", true, q -> {
            JSONArray out = new JSONArray();
            String[] types = {"Spam or advertising", "Fraud", "Harassment", "Pornography", "Illegal content", "Other"};
            for (int i = 0; i < types.length; i++) {
                out.add(Wire.obj("id", i + 1, "title", types[i], "check", false));
            }
            return ok(out);
        });
        server.route("app/report/submit", true, this::report);
        seedStickers();
    }

    // ---- sending

    static String chatKey(JSONObject q) {
        int sid = Wire.num(q, "sid", "uid", "gid");
        boolean group = Wire.num(q, "isGroup") == 1 || Wire.lng(q, "group") == 1 || Wire.num(q, "gid") > 0;
        return (group ? "g" : "u") + sid;
    }

    static String extension(String name) {
        return Files.extension(name);
    }

    private void send(Conn c, JSONObject q, String cm, boolean group) {
        int me = server.uidOf(c);
        String lcid = Wire.str0(q, "lcid");
        int to = group ? 0 : Wire.num(q, "uid", "toUid");
        int gid = group ? Wire.num(q, "gid") : 0;
        String url = Wire.str0(q, "url", "voice", "msg");
        Store.StoredFile file = server.files.byUrl(url);
        JSONObject extra = Wire.obj("replyObj", quote(Wire.str0(q, "replyObj")));
        String action;
        int msgType;
        String content;
        switch (cm) {
            case "c16m1":
            case "c16m3":
                action = group ? "v3" : "v1";
                msgType = Wire.num(q, "type") == 10 ? 10 : 1;
                content = Wire.str0(q, "msg");
                Object at = Wire.get(q, "at");
                if (at instanceof Number && ((Number) at).intValue() == 1) {
                    extra.put("atAll", true);
                } else if (at != null) {
                    extra.put("at", Wire.ints(at));
                }
                break;
            case "c16m5":
            case "c16m6":
                action = group ? "v6" : "v5";
                msgType = 7;
                content = Wire.obj("msg", url, "fileTime", Wire.num(q, "fileTime"), "fileType", Wire.str0(q, "fileType"),
                        "fileSize", file == null ? 0 : file.bytes.length).toJSONString();
                extra.put("fileType", Wire.str0(q, "fileType"));
                extra.put("fileSize", file == null ? 0 : file.bytes.length);
                break;
            case "c16m7":
            case "c16m8":
                action = group ? "v4" : "v2";
                int hasSource = Wire.num(q, "hasSource");
                msgType = hasSource == 1 ? 21 : 2;
                content = Wire.obj("msg", url, "fileType", Wire.str0(q, "fileType"), "width", Wire.num(q, "width"),
                        "height", Wire.num(q, "height"), "fileSize", Wire.lng(q, "fileSize"), "hasSource", hasSource).toJSONString();
                extra.put("fileType", Wire.str0(q, "fileType"));
                extra.put("fileSize", Wire.lng(q, "fileSize"));
                extra.put("width", Wire.num(q, "width"));
                extra.put("height", Wire.num(q, "height"));
                break;
            case "c16m11":
            case "c16m12":
                String fileName = Wire.str0(q, "fileName");
                String type = Wire.str(q, "fileType") != null ? Wire.str(q, "fileType").toLowerCase() : extension(fileName);
                boolean word = type.contains("doc") || type.contains("word");
                action = word ? (group ? "v12" : "v11") : (group ? "v8" : "v7");
                msgType = word ? 15 : (type.contains("xls") || type.contains("excel") || type.contains("csv") ? 13 : 20);
                content = Wire.obj("msg", url, "fileName", fileName, "fileType", Wire.str0(q, "fileType"),
                        "fileSize", Wire.lng(q, "fileSize"), "fileAppli", file == null ? "" : file.contentType).toJSONString();
                extra.put("fileType", Wire.str0(q, "fileType"));
                extra.put("fileSize", Wire.lng(q, "fileSize"));
                break;
            case "c16m13":
            case "c16m14":
                action = group ? "v10" : "v9";
                msgType = 14;
                int width = Wire.num(q, "width") > 0 ? Wire.num(q, "width") : file == null ? 0 : file.width;
                int height = Wire.num(q, "height") > 0 ? Wire.num(q, "height") : file == null ? 0 : file.height;
                content = Wire.obj("msg", url, "width", width, "height", height,
                        "fileTime", Wire.num(q, "fileTime") > 0 ? Wire.num(q, "fileTime") : file == null ? 0 : file.time,
                        "cover", file == null || file.cover == null ? "" : file.cover,
                        "fileSize", Wire.lng(q, "fileSize")).toJSONString();
                extra.put("fileType", Wire.str0(q, "fileType"));
                extra.put("fileSize", Wire.lng(q, "fileSize"));
                extra.put("width", width);
                extra.put("height", height);
                break;
            default:
                action = group ? "v14" : "v13";
                msgType = group ? 62 : 61;
                content = Wire.str0(q, "msg");
                break;
        }
        String error = mayNotSend(me, to, gid, action, content);
        if (error != null) {
            c.send(dataFrame(0, methodMsg("SystemMsg", Wire.obj("action", "sendStatus", "type", "fail",
                    "content", lcid, "name", "", "msg", error)), cm));
            return;
        }
        deliver(c, me, to, gid, action, msgType, content, extra, lcid);
    }

    /**
     * The quoted message of a reply as the receiving app draws it (id, content, url, msgtype, fileType,
     * friendUid, nickname), from the sender's {authorid, uniqueid}; the sender's form when it is not found.
     */
    private String quote(String replyObj) {
        JSONObject ref = Wire.parseObject(replyObj);
        String id = Wire.str0(ref, "uniqueid");
        Store.Msg q = db.messages.get(id);
        for (Store.Msg m : db.messages.values()) {
            // the author's app knows its own message by the id it gave it
            if (q != null || id.isEmpty()) {
                break;
            }
            if (id.equals(m.lcid) && m.from == Wire.num(ref, "authorid")) {
                q = m;
            }
        }
        if (q == null) {
            return replyObj;
        }
        JSONObject body = Wire.parseObject(q.content);
        Store.User author = db.user(q.from);
        return Wire.obj("id", q.id, "content", q.msgType == 7 ? String.valueOf(Wire.num(body, "fileTime")) : q.content,
                "url", body == null ? q.content : Wire.str0(body, "msg"), "msgtype", q.msgType, "fileType", q.fileType,
                "friendUid", q.from, "nickname", author == null ? "" : author.nickname).toJSONString();
    }

    /** A text sent for a user by a test, with the same checks as the socket path. */
    Store.Msg sendAs(int from, int to, int gid, String text) {
        String action = gid > 0 ? "v3" : "v1";
        String error = mayNotSend(from, to, gid, action, text);
        if (error != null) {
            throw new IllegalStateException(error);
        }
        return deliver(null, from, to, gid, action, 1, text, Wire.obj(), "");
    }

    /** An image (a stored file, by its URL) sent for a user by a test, as the app sends one (c16m7). */
    Store.Msg sendImageAs(int from, int to, String url) {
        Store.StoredFile file = server.files.byUrl(url);
        String fileType = Files.extension(url);
        int width = file == null ? 0 : file.width;
        int height = file == null ? 0 : file.height;
        long size = file == null ? 0 : file.bytes.length;
        String content = Wire.obj("msg", url, "fileType", fileType, "width", width, "height", height,
                "fileSize", size, "hasSource", 0).toJSONString();
        String error = mayNotSend(from, to, 0, "v2", content);
        if (error != null) {
            throw new IllegalStateException(error);
        }
        return deliver(null, from, to, 0, "v2", 2, content,
                Wire.obj("fileType", fileType, "fileSize", size, "width", width, "height", height), "");
    }

    /** Null when the message may go, else why not. */
    private String mayNotSend(int me, int to, int gid, String action, String content) {
        if (content == null || content.isEmpty()) {
            return "Empty message";
        }
        if (gid > 0) {
            Store.Group g = db.group(gid);
            if (g == null || !g.members.contains(me)) {
                return "You are not in this group";
            }
            if (g.isAdmin(me)) {
                return null;
            }
            if (g.setting("forbidAllUserSendMsgValue") == 1) {
                return "All members are muted";
            }
            String field = "v4".equals(action) ? "permitSendImgValue" : "v10".equals(action) ? "permitSendVideoValue"
                    : "v6".equals(action) ? "permitSendVoiceValue"
                    : "v8".equals(action) || "v12".equals(action) ? "permitSendFileValue" : null;
            return field != null && g.setting(field) == 0 ? "This kind of message is turned off in this group" : null;
        }
        Store.User other = db.user(to);
        if (other == null || !other.friends.contains(me)) {
            return "You are not friends";
        }
        if (other.blacklist.contains(me)) {
            return "The message was refused";
        }
        return null;
    }

    /** Stores a message and pushes it: to the friend or the other members, and to the sender's other sockets. */
    Store.Msg deliver(Conn from, int me, int to, int gid, String action, int msgType, String content,
                      JSONObject extra, String lcid) {
        Store.Msg m = new Store.Msg();
        m.id = String.valueOf(db.nextMsg++);
        m.lcid = lcid == null ? "" : lcid;
        m.action = action;
        m.msgType = msgType;
        m.from = me;
        m.to = to;
        m.gid = gid;
        m.content = content;
        m.fileType = Wire.str0(extra, "fileType");
        m.fileSize = Wire.lng(extra, "fileSize");
        m.width = Wire.num(extra, "width");
        m.height = Wire.num(extra, "height");
        m.replyObj = Wire.str0(extra, "replyObj");
        m.atAll = Wire.lng(extra, "atAll") == 1;
        m.at = Wire.ints(Wire.get(extra, "at"));
        m.isMsgDar = gid > 0 ? 0 : db.burn(me, to)[0];
        m.deliveredTo.add(me);
        m.readBy.add(me);
        db.messages.put(m.id, m);
        List<Integer> recipients = new ArrayList<>();
        if (gid > 0) {
            recipients.addAll(db.group(gid).members);
            recipients.remove((Integer) me);
        } else {
            recipients.add(to);
        }
        for (int r : recipients) {
            String key = gid > 0 ? "g" + gid : "u" + me;
            if (!talkingWith(r, key)) {
                Store.User u = db.user(r);
                u.unread.put(key, u.unread.getOrDefault(key, 0) + 1);
            }
            server.push(r, messageFrame(m, r));
        }
        server.pushExcept(me, from, messageFrame(m, me));
        if (from != null) {
            from.send(dataFrame(0, methodMsg("SystemMsg", Wire.obj("action", "sendStatus", "type", action,
                    "content", m.lcid, "name", m.id)), null));
        }
        return m;
    }

    private boolean talkingWith(int uid, String key) {
        for (Conn c : server.loggedIn(uid)) {
            if (key.equals(c.currentChat) && !c.background) {
                return true;
            }
        }
        return false;
    }

    JSONObject messageFrame(Store.Msg m, int viewer) {
        JSONObject f = dataPush("MemberMsg", memberMsg(m, viewer));
        f.put("uniqueId", m.id);
        return f;
    }

    /** The MemberMsgBean of a message as the viewer sees it; uid is the other side of a friend chat. */
    JSONObject memberMsg(Store.Msg m, int viewer) {
        boolean own = viewer == m.from;
        int partner = m.gid > 0 ? m.from : own ? m.to : m.from;
        Store.User v = db.user(viewer);
        Store.User sender = db.user(m.from);
        Store.Group g = m.gid > 0 ? db.group(m.gid) : null;
        String key = m.gid > 0 ? "g" + m.gid : "u" + partner;
        int notice = v == null ? 0 : m.gid > 0 ? v.groupNotice.getOrDefault(m.gid, 0) : v.friendNotice.getOrDefault(partner, 0);
        int fromNotice = sender == null ? 0 : m.gid > 0 ? sender.groupNotice.getOrDefault(m.gid, 0)
                : sender.friendNotice.getOrDefault(m.to, 0);
        boolean at = m.atAll || m.at.contains(viewer);
        return Wire.obj("action", m.action, "uid", partner, "fromUid", m.from, "toUid", m.gid > 0 ? viewer : m.to,
                "targetUid", m.to, "gid", m.gid, "gname", g == null ? "" : g.name,
                "nickname", sender == null ? "" : sender.nickname, "remarks", server.friends.remarkOf(viewer, m.from),
                "toRemarkName", server.friends.remarkOf(viewer, partner), "fromTime", m.time, "uniqueId", m.id,
                "content", m.content, "fileType", m.fileType, "fileSize", m.fileSize, "width", m.width,
                "height", m.height, "msgType", m.msgType, "reply", m.replyObj.isEmpty() ? 0 : 1, "replyObj", m.replyObj,
                "isMsgDar", m.isMsgDar, "isReTry", m.deliveredTo.contains(viewer) && !own,
                "isTalkingWith", talkingWith(viewer, key), "noticeSwitch", notice, "fromNoticeSwitch", fromNotice,
                "noReadNum", v == null ? 0 : v.unread.getOrDefault(key, 0), "beenAt", at ? 1 : 0, "lcid", own ? m.lcid : "");
    }

    // ---- acks, reads, unread counts

    private void ack(Conn c, JSONObject q, JSONObject outer) {
        String id = Wire.str0(q, "uniqId", "uniqueId");
        c.acks.add(id);
        Store.Msg m = db.messages.get(id);
        if (m != null) {
            m.deliveredTo.add(server.uidOf(c));
        }
    }

    private void read(Conn c, int gid, int friend, List<String> ids) {
        int me = server.uidOf(c);
        Map<Integer, List<String>> bySender = new LinkedHashMap<>();
        for (String id : ids) {
            Store.Msg m = db.messages.get(id);
            if (m == null || m.from == me || (gid > 0 ? m.gid != gid : m.gid != 0 || m.from != friend)) {
                continue;
            }
            m.readBy.add(me);
            bySender.computeIfAbsent(m.from, k -> new ArrayList<>()).add(id);
            if (!m.lcid.isEmpty()) {
                // the sending app keeps its own message under the id it gave it
                bySender.get(m.from).add(m.lcid);
            }
        }
        for (Map.Entry<Integer, List<String>> e : bySender.entrySet()) {
            JSONObject note = Wire.obj("action", "v0", "uid", me, "type", 1, "id", e.getValue());
            if (gid > 0) {
                note.put("gid", gid);
            }
            server.push(e.getKey(), dataPush("SystemMsg", note));
        }
    }

    private void readBatch(Conn c, JSONObject q, JSONObject outer) {
        Object data = Wire.get(q, "msgData");
        if (data instanceof String) {
            String text = ((String) data).trim();
            data = text.startsWith("[") || text.startsWith("{") ? JSON.parse(text) : null;
        }
        List<Object> items = new ArrayList<>();
        if (data instanceof JSONArray) {
            items.addAll((JSONArray) data);
        } else if (data != null) {
            items.add(data);
        }
        for (Object o : items) {
            if (o instanceof JSONObject) {
                JSONObject item = (JSONObject) o;
                read(c, Wire.num(item, "gid"), Wire.num(item, "uid"), Wire.strings(Wire.get(item, "id")));
            }
        }
    }

    private void readOfMine(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        JSONArray read = new JSONArray();
        for (Store.Msg m : db.messages.values()) {
            if (m.from == me && m.readBy.size() > 1) {
                read.add(m.id);
            }
        }
        c.send(dataFrame(0, Wire.obj("uniqueIds", read), "c4m5"));
    }

    private void clearUnread(Conn c, String key, boolean tellOthers) {
        int me = server.uidOf(c);
        db.user(me).unread.put(key, 0);
        boolean group = key.startsWith("g");
        int id = Integer.parseInt(key.substring(1));
        if (tellOthers) {
            server.pushExcept(me, c, statusPush("clear_no_read_num", Wire.obj("sid", id, "isGroup", group ? 1 : 0), ""));
        }
        if (!group) {
            List<String> ids = new ArrayList<>();
            for (Store.Msg m : db.messages.values()) {
                if (m.gid == 0 && m.from == id && m.to == me && m.readBy.add(me)) {
                    ids.add(m.id);
                }
            }
            if (!ids.isEmpty()) {
                server.push(id, statusPush("friend_set_all_read", Wire.obj("toUid", me, "targetUid", id, "typeid", 0), ""));
            }
        }
    }

    private void bellBatch(Conn c, JSONObject q, JSONObject outer) {
        Store.User me = db.user(server.uidOf(c));
        int type = Wire.num(q, "type");
        for (int u : Wire.ints(Wire.get(q, "uid"))) {
            me.friendNotice.put(u, type);
        }
        for (int g : Wire.ints(Wire.get(q, "gid"))) {
            me.groupNotice.put(g, type);
        }
    }

    // ---- deletes

    private List<String> repliesTo(String id) {
        List<String> out = new ArrayList<>();
        for (Store.Msg m : db.messages.values()) {
            if (!m.replyObj.isEmpty() && m.replyObj.contains("\"" + id + "\"")) {
                out.add(m.id);
            }
        }
        return out;
    }

    private void deleteMsg(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        String delId = Wire.str0(q, "delId");
        String lcid = Wire.str0(q, "lcid");
        Store.Msg m = db.messages.get(delId);
        if (m == null) {
            for (Store.Msg x : db.messages.values()) {
                if (!delId.isEmpty() && delId.equals(x.lcid) && x.from == me) {
                    m = x;
                }
            }
        }
        boolean all = Wire.num(q, "ifAll") == 1;
        Store.Group group = m == null || m.gid == 0 ? null : db.group(m.gid);
        String error = null;
        if (m == null) {
            error = "This message no longer exists";
        } else if (m.gid > 0 ? group == null || !group.members.contains(me) : m.from != me && m.to != me) {
            error = "This message is not yours";
        } else if (all && m.from != me) {
            error = "Only the sender can recall a message";
        }
        if (error != null) {
            c.send(statusFrame(0, "c2m15", "MemberMsg", null, Wire.obj("uniqueId", lcid, "msg", error), error));
            return;
        }
        List<String> replies = repliesTo(m.id);
        JSONObject info = Wire.obj("uniqueId", lcid, "responseDelId", listOf(m.id), "clearReplyMsgIds", replies,
                "toUid", m.gid > 0 ? 0 : (m.from == me ? m.to : m.from), "gid", m.gid);
        if (all) {
            db.messages.remove(m.id);
            List<Integer> others = new ArrayList<>();
            if (m.gid > 0) {
                others.addAll(group.members);
                others.remove((Integer) me);
            } else {
                others.add(m.to);
            }
            for (int o : others) {
                String key = m.gid > 0 ? "g" + m.gid : "u" + me;
                Store.User u = db.user(o);
                if (!m.readBy.contains(o) && u.unread.getOrDefault(key, 0) > 0) {
                    u.unread.put(key, u.unread.get(key) - 1);
                }
                JSONObject note = Wire.obj("toUid", m.gid > 0 ? 0 : me, "friendUid", me, "gid", m.gid,
                        "uniqueId", m.id, "responseDelId", listOf(m.id), "clearReplyMsgIds", replies,
                        "noReadNum", u.unread.getOrDefault(key, 0));
                server.push(o, statusPush(m.gid > 0 ? "del_group_msg" : "del_friend_msg", note, server.nick(me) + " recalled a message"));
            }
        } else {
            m.hiddenFor.add(me);
        }
        server.pushExcept(me, c, statusPush(m.gid > 0 ? "del_group_msg" : "del_friend_msg", info, ""));
        c.send(statusFrame(1, "c2m15", "MemberMsg", null, info, all ? "Recalled" : "Deleted"));
    }

    static List<String> listOf(String id) {
        List<String> l = new ArrayList<>();
        l.add(id);
        return l;
    }

    private void clearChat(Conn c, String key, boolean andConversation) {
        int me = server.uidOf(c);
        boolean group = key.startsWith("g");
        int id = Integer.parseInt(key.substring(1));
        for (Store.Msg m : db.messages.values()) {
            if (group ? m.gid == id : m.gid == 0 && ((m.from == me && m.to == id) || (m.from == id && m.to == me))) {
                m.hiddenFor.add(me);
            }
        }
        db.user(me).unread.put(key, 0);
        String action = group ? (andConversation ? "remove_group_pannel" : "del_group_all_msg")
                : (andConversation ? "remove_friend_pannel" : "del_friend_all_msg");
        JSONObject f = statusPush(action, Wire.obj("toUid", group ? 0 : id, "gid", group ? id : 0), "");
        server.pushExcept(me, c, f);
    }

    private void clearAll(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        for (Store.Msg m : db.messages.values()) {
            if (m.from == me || m.to == me || (m.gid > 0 && db.group(m.gid) != null && db.group(m.gid).members.contains(me))) {
                m.hiddenFor.add(me);
            }
        }
        db.user(me).unread.clear();
    }

    private void adminRecall(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.Msg m = db.messages.get(Wire.str0(q, "delId"));
        Store.Group g = m == null || m.gid == 0 ? null : db.group(m.gid);
        if (g == null || !g.isAdmin(me) || m.from == g.owner && me != g.owner) {
            c.send(dataFrame(1, "You cannot delete this message", "c2m25"));
            return;
        }
        db.messages.remove(m.id);
        List<String> replies = repliesTo(m.id);
        String text = server.nick(me) + " deleted a message from " + server.nick(m.from);
        for (int member : new ArrayList<>(g.members)) {
            Store.User u = db.user(member);
            String key = "g" + g.gid;
            if (member != m.from && !m.readBy.contains(member) && u.unread.getOrDefault(key, 0) > 0) {
                u.unread.put(key, u.unread.get(key) - 1);
            }
            server.push(member, statusPush("recall_group_msg", Wire.obj("gid", g.gid, "delId", m.id,
                    "noReadNum", u.unread.getOrDefault(key, 0), "clearReplyMsgIds", replies, "content", text), text));
        }
    }

    // ---- burn after reading

    private void burnSwitch(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        int friend = Wire.num(q, "uid");
        int on = Wire.num(q, "newSwitch") == 1 ? 1 : 0;
        int seconds = Wire.num(q, "newSeconds");
        if (!db.user(me).friends.contains(friend)) {
            c.send(statusFrame(0, "c1m28", null, null, Wire.obj("msg", "You are not friends"), "You are not friends"));
            return;
        }
        db.burn.put(Store.pairKey(me, friend), new int[]{on, seconds});
        String text = server.nick(me) + (on == 1 ? " turned on burn after reading (" + seconds + " s)" : " turned off burn after reading");
        server.push(friend, statusPush("userSettingMsgNotify", Wire.obj("uid", me, "newSwitch", on, "seconds", seconds,
                "content", text), text));
        server.pushExcept(me, c, statusPush("userSettingMsgNotify", Wire.obj("uid", friend, "newSwitch", on,
                "seconds", seconds, "content", text), text));
        c.send(statusFrame(1, "c1m28", null, null, Wire.obj("uid", friend, "newSwitch", on, "seconds", seconds), "Saved"));
    }

    private void burnRead(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        int friend = Wire.num(q, "uid");
        List<String> burned = new ArrayList<>();
        List<String> replies = new ArrayList<>();
        for (String id : Wire.strings(Wire.get(q, "msgIdList"))) {
            Store.Msg m = db.messages.get(id);
            if (m != null && m.gid == 0 && ((m.from == friend && m.to == me) || (m.from == me && m.to == friend))) {
                db.messages.remove(id);
                burned.add(id);
                replies.addAll(repliesTo(id));
            }
        }
        JSONObject note = Wire.obj("uid", me, "msgDarIdList", burned, "clearReplyMsgIdList", replies,
                "lcid", Wire.str0(q, "lcid"), "time", System.currentTimeMillis());
        server.push(friend, statusPush("notifyUserMsgDar", note, ""));
    }

    private Reply burnOptions(Req q) {
        int friend = q.intValue("toUid", "uid", "friendUid");
        int[] cur = db.burn(q.user.uid, friend);
        int[] seconds = {5, 10, 30, 60, 300, 3600, 86400};
        String[] titles = {"5 seconds", "10 seconds", "30 seconds", "1 minute", "5 minutes", "1 hour", "1 day"};
        JSONArray out = new JSONArray();
        // msgDarSwitch tells what choosing the option does (ChatFriendDetailsActivity): "Off" turns it off
        out.add(Wire.obj("seconds", 0, "title", "Off", "msgDarSwitch", false, "isSel", cur[0] != 1));
        for (int i = 0; i < seconds.length; i++) {
            out.add(Wire.obj("seconds", seconds[i], "title", titles[i], "msgDarSwitch", true,
                    "isSel", cur[0] == 1 && cur[1] == seconds[i]));
        }
        return ok(out);
    }

    // ---- sync over HTTP

    private boolean visible(Store.Msg m, int uid) {
        if (m.hiddenFor.contains(uid)) {
            return false;
        }
        if (m.gid > 0) {
            Store.Group g = db.group(m.gid);
            return g != null && g.members.contains(uid);
        }
        return m.from == uid || m.to == uid;
    }

    private List<Store.Msg> chat(int me, int uid, int gid) {
        List<Store.Msg> out = new ArrayList<>();
        for (Store.Msg m : db.messages.values()) {
            if (!visible(m, me)) {
                continue;
            }
            if (gid > 0 ? m.gid == gid : m.gid == 0 && ((m.from == me && m.to == uid) || (m.from == uid && m.to == me))) {
                out.add(m);
            }
        }
        return out;
    }

    JSONObject unloadList(int me) {
        Map<Integer, List<Store.Msg>> friends = new LinkedHashMap<>();
        Map<Integer, List<Store.Msg>> groups = new LinkedHashMap<>();
        for (Store.Msg m : db.messages.values()) {
            if (!visible(m, me)) {
                continue;
            }
            if (m.gid > 0) {
                groups.computeIfAbsent(m.gid, k -> new ArrayList<>()).add(m);
            } else {
                friends.computeIfAbsent(m.from == me ? m.to : m.from, k -> new ArrayList<>()).add(m);
            }
        }
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, List<Store.Msg>> e : friends.entrySet()) {
            List<Store.Msg> l = e.getValue();
            a.add(Wire.obj("uid", e.getKey(), "num", l.size(), "lastMsgid", l.get(l.size() - 1).id,
                    "noReadNum", db.user(me).unread.getOrDefault("u" + e.getKey(), 0)));
        }
        JSONArray g = new JSONArray();
        for (Map.Entry<Integer, List<Store.Msg>> e : groups.entrySet()) {
            List<Store.Msg> l = e.getValue();
            g.add(Wire.obj("gid", e.getKey(), "num", l.size(), "lastMsgid", l.get(l.size() - 1).id,
                    "noReadNum", db.user(me).unread.getOrDefault("g" + e.getKey(), 0)));
        }
        return Wire.obj("a", a, "g", g);
    }

    private static final int PAGE = 20;

    private Reply unloadMore(Req q) {
        int uid = q.intValue("uid");
        int gid = q.intValue("gid");
        long after = q.longValue("startMsgId");
        List<Store.Msg> all = chat(q.user.uid, uid, gid);
        JSONArray page = new JSONArray();
        boolean more = false;
        for (Store.Msg m : all) {
            if (m.seq() <= after) {
                continue;
            }
            if (page.size() == PAGE) {
                more = true;
                break;
            }
            page.add(memberMsg(m, q.user.uid));
        }
        String next = more ? ((JSONObject) page.get(page.size() - 1)).getString("uniqueId") : "";
        return ok(Wire.obj("msgData", page, "startMsgId", next));
    }

    private Reply syncAck(Req q) {
        for (String side : new String[]{"a", "g"}) {
            Object list = q.fields.get(side);
            if (list instanceof String) {
                list = JSON.parse((String) list);
            }
            if (!(list instanceof JSONArray)) {
                continue;
            }
            for (Object o : (JSONArray) list) {
                JSONObject item = (JSONObject) o;
                int uid = Wire.num(item, "uid");
                int gid = Wire.num(item, "gid");
                long last = Wire.lng(item, "lastMsgid");
                q.user.syncAck.put(gid > 0 ? "g" + gid : "u" + uid, Wire.str0(item, "lastMsgid"));
                for (Store.Msg m : chat(q.user.uid, uid, gid)) {
                    if (m.seq() <= last) {
                        m.deliveredTo.add(q.user.uid);
                    }
                }
            }
        }
        return done("success");
    }

    private Reply history(Req q) {
        JSONObject want = q.fields;
        for (String side : new String[]{"a", "g"}) {
            Object list = q.fields.get(side);
            if (list instanceof String) {
                list = JSON.parse((String) list);
            }
            if (list instanceof JSONArray && !((JSONArray) list).isEmpty()) {
                want = ((JSONArray) list).getJSONObject(0);
            }
        }
        int uid = Wire.num(want, "uid");
        int gid = Wire.num(want, "gid");
        String lastId = Wire.str(want, "lastMsgid", "startMsgId");
        long before = lastId == null ? Long.MAX_VALUE : Wire.lng(want, "lastMsgid", "startMsgId");
        int count = Wire.num(want, "getnum") > 0 ? Wire.num(want, "getnum") : PAGE;
        List<Store.Msg> older = new ArrayList<>();
        for (Store.Msg m : chat(q.user.uid, uid, gid)) {
            if (m.seq() < before) {
                older.add(m);
            }
        }
        List<Store.Msg> page = older.subList(Math.max(0, older.size() - count), older.size());
        JSONArray out = new JSONArray();
        for (Store.Msg m : page) {
            out.add(memberMsg(m, q.user.uid));
        }
        String next = older.size() > page.size() && !page.isEmpty() ? page.get(0).id : "";
        return ok(Wire.obj("msgData", out, "startMsgId", next, "uid", uid, "gid", gid));
    }

    // ---- favourites

    private Reply addCollect(Req q) {
        String uniqueId = q.stringOrEmpty("uniqueid", "uniqueId", "msgUniqueId");
        for (Store.Collect c : db.collects.values()) {
            if (c.uid == q.user.uid && !uniqueId.isEmpty() && uniqueId.equals(c.msgUniqueId)) {
                return done("Already in your favourites");
            }
        }
        Store.Collect c = new Store.Collect();
        c.id = db.nextCollect++;
        c.uid = q.user.uid;
        c.msgUid = q.intValue("msgUid");
        c.msgUnick = server.nick(c.msgUid);
        c.msgContent = q.stringOrEmpty("msgContent");
        c.msgType = q.intValue("msgType");
        c.msgFromTime = q.longValue("msgFromTime");
        c.msgUniqueId = uniqueId;
        c.fileSize = q.intValue("fileSize");
        c.fileTime = q.intValue("fileTime");
        String text = c.msgContent.trim().toLowerCase();
        c.isLink = (text.startsWith("http://") || text.startsWith("https://") || text.startsWith("www.")) ? 1 : 0;
        if (c.msgContent.isEmpty()) {
            return fail("Nothing to add");
        }
        if (c.msgType != 1 && c.msgType != 10 && !text.startsWith("{")) {
            c.isLink = 0;
            c.msgContent = fileInfo(c.msgContent, db.messages.get(uniqueId)).toJSONString();
        }
        db.collects.put(c.id, c);
        return done("Added to your favourites");
    }

    /**
     * A media favourite keeps the file's details as the app reads them back (url, fileName, fileType,
     * filesize, fileTime, width, height), taken from the favoured message when it is known.
     */
    private static JSONObject fileInfo(String url, Store.Msg m) {
        JSONObject sent = m == null ? null : Wire.parseObject(m.content);
        if (sent == null) {
            sent = new JSONObject();
        }
        String fileType = Wire.str0(sent, "fileType");
        String name = Wire.str0(sent, "fileName");
        return Wire.obj("url", url, "fileName", name,
                "fileType", fileType.isEmpty() ? Files.extension(name.isEmpty() ? url : name) : fileType,
                "filesize", String.valueOf(m != null && m.fileSize > 0 ? m.fileSize : Wire.lng(sent, "fileSize")),
                "fileTime", Wire.num(sent, "fileTime"), "width", Wire.num(sent, "width"), "height", Wire.num(sent, "height"));
    }

    private Reply getCollects(Req q) {
        int type = q.intValue("typeId");
        boolean link = q.intValue("link") == 1;
        int lastId = q.intValue("lastId");
        int compare = q.intValue("compare");
        List<Store.Collect> list = new ArrayList<>();
        for (Store.Collect c : db.collects.values()) {
            if (c.uid != q.user.uid || (type > 0 && c.msgType != type) || (link && c.isLink != 1)) {
                continue;
            }
            if (lastId > 0 && (compare == 1 ? c.id <= lastId : c.id >= lastId)) {
                continue;
            }
            list.add(c);
        }
        list.sort((a, b) -> Integer.compare(b.id, a.id));
        JSONArray out = new JSONArray();
        for (Store.Collect c : list) {
            out.add(Wire.obj("id", c.id, "collectTime", c.collectTime, "collectUid", c.uid, "isLink", c.isLink,
                    "msgContent", c.msgContent, "msgFromTime", c.msgFromTime > 9999999999L ? c.msgFromTime / 1000 : c.msgFromTime,
                    "msgType", c.msgType, "msgUid", c.msgUid, "msgUnick", c.msgUnick, "msgUniqueId", c.msgUniqueId,
                    "fileSize", c.fileSize, "fileTime", c.fileTime));
        }
        return ok(out);
    }

    private Reply deleteCollect(Req q) {
        List<Integer> ids = Wire.ints(q.fields.containsKey("ids") ? q.fields.get("ids") : q.string("collectId", "id", "commerId", "cid"));
        int removed = 0;
        for (int id : ids) {
            Store.Collect c = db.collects.get(id);
            if (c != null && c.uid == q.user.uid) {
                db.collects.remove(id);
                removed++;
            }
        }
        return removed == 0 ? fail("This favourite no longer exists") : done("Deleted");
    }

    // ---- stickers

    private void seedStickers() {
        String[][] packs = {{"Colours", "d9534f", "f0ad4e", "5cb85c", "5bc0de"}, {"Shapes", "6f42c1", "20c997", "fd7e14", "343a40"}};
        int packetId = 1;
        for (String[] p : packs) {
            Store.StickerPack pack = new Store.StickerPack();
            pack.packetId = packetId++;
            pack.title = p[0];
            for (int i = 1; i < p.length; i++) {
                Store.Sticker st = new Store.Sticker();
                st.packetId = pack.packetId;
                st.title = p[0] + " " + i;
                st.hash = "st" + pack.packetId + "_" + i;
                st.url = server.files.store("/emoticon/" + st.hash + ".png", null,
                        Files.solidPng(120, 120, Integer.parseInt(p[i], 16)), "image/png", 0).path;
                pack.list.add(st);
            }
            pack.cover = pack.list.get(0).url;
            db.stickerPacks.put(pack.packetId, pack);
        }
    }

    private Store.Sticker sticker(String hash) {
        for (Store.StickerPack p : db.stickerPacks.values()) {
            for (Store.Sticker st : p.list) {
                if (st.hash.equals(hash)) {
                    return st;
                }
            }
        }
        return null;
    }

    private JSONObject stickerJson(Store.Sticker st, Store.User u) {
        return Wire.obj("packetId", st.packetId, "cover", db.stickerPacks.get(st.packetId).cover,
                "collected", u.stickers.contains(st.hash), "hash", st.hash, "title", st.title, "url", st.url,
                "width", st.width, "height", st.height);
    }

    private Reply stickerPack(Req q) {
        Store.StickerPack p = db.stickerPacks.get(q.intValue("packetId", "id"));
        if (p == null) {
            return fail("No such sticker pack");
        }
        JSONArray list = new JSONArray();
        for (Store.Sticker st : p.list) {
            list.add(stickerJson(st, q.user));
        }
        return ok(Wire.obj("packetId", p.packetId, "title", p.title, "hasCollect", q.user.stickerPacks.contains(p.packetId),
                "list", list));
    }

    private Reply collectSticker(Req q, boolean add) {
        int packetId = q.intValue("packetId");
        String hash = q.string("hash");
        if (hash == null && db.stickerPacks.containsKey(packetId)) {
            if (add) {
                q.user.stickerPacks.add(packetId);
            } else {
                q.user.stickerPacks.remove(packetId);
            }
            return done(add ? "Sticker pack added" : "Sticker pack removed");
        }
        if (hash == null) {
            return fail("No sticker chosen");
        }
        if (add) {
            if (sticker(hash) == null && server.files.byUrl(hash) == null) {
                return fail("No such sticker");
            }
            q.user.stickers.add(hash);
        } else if (!q.user.stickers.remove(hash)) {
            return fail("This sticker is not in your collection");
        }
        return done(add ? "Sticker saved" : "Sticker removed");
    }

    private Reply stickerCollects(Req q) {
        JSONArray list = new JSONArray();
        for (String hash : q.user.stickers) {
            Store.Sticker st = sticker(hash);
            if (st != null) {
                list.add(stickerJson(st, q.user));
            } else {
                Store.StoredFile f = server.files.byUrl(hash);
                list.add(Wire.obj("packetId", 0, "cover", "", "collected", true, "hash", hash, "title", "",
                        "url", f == null ? hash : f.path, "width", f == null ? 0 : f.width, "height", f == null ? 0 : f.height));
            }
        }
        return ok(Wire.obj("lastId", list.size(), "list", list));
    }

    private Reply stickerSearch(Req q) {
        String kw = q.stringOrEmpty("keyword").trim().toLowerCase();
        JSONArray out = new JSONArray();
        for (Store.StickerPack p : db.stickerPacks.values()) {
            JSONArray pics = new JSONArray();
            for (Store.Sticker st : p.list) {
                if (kw.isEmpty() || st.title.toLowerCase().contains(kw) || p.title.toLowerCase().contains(kw)) {
                    pics.add(stickerJson(st, q.user));
                }
            }
            if (!pics.isEmpty()) {
                out.add(Wire.obj("id", p.packetId, "title", p.title, "num", pics.size(), "picList", pics,
                        "collected", q.user.stickerPacks.contains(p.packetId)));
            }
        }
        return ok(Wire.obj("emoticonList", q.intValue("page") > 1 ? new JSONArray() : out));
    }

    // ---- reports

    private Reply report(Req q) {
        int target = q.intValue("friendUid", "uid", "toUid");
        if (db.user(target) == null) {
            return fail("No such user");
        }
        if (q.intValue("reportId", "typeId", "type") == 0) {
            return fail("Please choose a reason");
        }
        JSONObject r = Wire.obj("from", q.user.uid, "friendUid", target, "reportId", q.intValue("reportId", "typeId", "type"),
                "content", q.stringOrEmpty("content"), "images", q.stringOrEmpty("images", "imgIds", "pics"), "time", Wire.nowSec());
        db.reports.add(r);
        return done("Report submitted");
    }

    static Set<String> set(List<String> l) {
        return new LinkedHashSet<>(l);
    }
}
