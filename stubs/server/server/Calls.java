// Stand-in server (test code): call signalling, relayed between the users' sockets; no media. 1:1 calls
// (c9m0 call, c9m1 answer/refuse, c9m2 SDP, c9m3 candidates, c9m4 hang up, c9m5 cancel) as method "call"
// data frames (ret 1 = answer to the sender, 0 = relayed from the peer), and group calls (c17m1..c17m11)
// with membership events as status pushes.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import server.StandInServer.Conn;

import static server.StandInServer.dataFrame;
import static server.StandInServer.methodMsg;
import static server.StandInServer.statusFrame;
import static server.StandInServer.statusPush;

final class Calls {
    private final StandInServer server;
    private final Store db;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in-calls");
        t.setDaemon(true);
        return t;
    });
    /** Seconds a one-to-one call rings. */
    static final int RING_SECONDS = 60;
    /** Seconds an invited group-call member has to answer before noHandleUids. */
    volatile int inviteTimeoutSeconds = 60;

    Calls(StandInServer server) {
        this.server = server;
        this.db = server.db;
        server.command("c9m0", this::call);
        server.command("c9m1", this::answer);
        server.command("c9m2", this::sdp);
        server.command("c9m3", this::candidate);
        server.command("c9m4", (c, q, o) -> end(c, q, "c9m4"));
        server.command("c9m5", (c, q, o) -> end(c, q, "c9m5"));
        server.command("c17m1", this::groupInvite);
        server.command("c17m2", this::groupJoin);
        server.command("c17m3", this::groupKick);
        server.command("c17m4", (c, q, o) -> groupLeave(server.uidOf(c), Wire.num(q, "gid"), "someOneLeavePhoneGroup"));
        server.command("c17m5", this::groupRelease);
        server.command("c17m6", (c, q, o) -> muteAll(c, q, true));
        server.command("c17m7", (c, q, o) -> muteAll(c, q, false));
        server.command("c17m8", (c, q, o) -> muteOne(c, q, true));
        server.command("c17m9", (c, q, o) -> muteOne(c, q, false));
        server.command("c17m10", (c, q, o) -> groupLeave(server.uidOf(c), Wire.num(q, "gid"), "someOneRefuseToJoinPhoneGroup"));
        server.command("c17m11", this::groupSdp);
    }

    void stop() {
        timer.shutdownNow();
    }

    /** Sends to the user's logged-in sockets now (calls are never kept for later). */
    private boolean sendNow(int uid, JSONObject frame) {
        List<Conn> to = server.loggedIn(uid);
        for (Conn c : to) {
            c.send(frame);
        }
        return !to.isEmpty();
    }

    static JSONObject callFrame(int ret, JSONObject inner) {
        inner.put("fromTime", System.currentTimeMillis());
        JSONObject msg = methodMsg("call", inner);
        msg.put("ret", ret);
        return dataFrame(0, msg, inner.getString("action"));
    }

    private Store.Call callOf(String uniqueId) {
        return uniqueId == null ? null : db.calls.get(uniqueId);
    }

    private boolean inCall(int uid) {
        for (Store.Call call : db.calls.values()) {
            if (!"ended".equals(call.state) && (call.caller == uid || call.callee == uid)) {
                return true;
            }
        }
        return false;
    }

    // ---- 1:1

    private void call(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        int peer = Wire.num(q, "uid");
        Store.User u = db.user(peer);
        String error = null;
        if (u == null || !u.friends.contains(me)) {
            error = "You are not friends";
        } else if (u.blacklist.contains(me) || u.phoneCallSwitch == 0 || !u.privacy("allowToPhoneCall")) {
            error = "This user does not accept calls";
        } else if (server.loggedIn(peer).isEmpty()) {
            error = "The other side is offline";
        }
        if (error != null) {
            c.send(dataFrame(1, error, "c9m0"));
            return;
        }
        boolean busy = inCall(peer);
        Store.Call call = new Store.Call();
        call.uniqueId = "call" + Wire.randomHex(16);
        call.caller = me;
        call.callee = peer;
        call.callerClientId = c.clientId;
        call.calleeClientId = server.loggedIn(peer).get(0).clientId;
        db.calls.put(call.uniqueId, call);
        // "content": the end of the ring on the server's clock (s); the caller's screen gives up 5 s before
        long deadline = Wire.nowSec() + RING_SECONDS;
        JSONArray calleeIds = new JSONArray();
        calleeIds.add(call.calleeClientId);
        c.send(callFrame(1, Wire.obj("action", "c9m0", "uid", peer, "clientId", call.callerClientId,
                "uniqueId", call.uniqueId, "content", deadline, "connections", calleeIds)));
        if (busy) {
            call.state = "ended";
            c.send(callFrame(0, Wire.obj("action", "c9m1", "uid", peer, "acceptState", 2, "uniqueId", call.uniqueId)));
            return;
        }
        JSONArray callerIds = new JSONArray();
        callerIds.add(call.callerClientId);
        sendNow(peer, callFrame(0, Wire.obj("action", "c9m0", "uid", me, "nickname", server.nick(me),
                "clientId", call.calleeClientId, "connections", callerIds, "uniqueId", call.uniqueId,
                "content", deadline, "noticeSwitch", u.friendNotice.getOrDefault(me, 0), "type", "audio")));
    }

    private void answer(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.Call call = callOf(Wire.str(q, "uniqueId"));
        if (call == null || call.callee != me || "ended".equals(call.state)) {
            c.send(dataFrame(1, "This call has ended", "c9m1"));
            return;
        }
        boolean accept = Wire.num(q, "respondCall") == 0;
        String sdp = Wire.str0(q, "sdp");
        JSONObject toCaller = Wire.obj("action", "c9m1", "uid", me, "acceptState", accept ? 0 : 1,
                "uniqueId", call.uniqueId, "sdp", sdp, "isOffer", true, "add", accept ? 1 : 0);
        if (accept) {
            call.state = "active";
            call.calleeClientId = c.clientId;
            if (!sdp.isEmpty()) {
                call.relayed.add("offer:" + me);
            }
            // the callee's other sockets stop ringing
            for (Conn other : server.loggedIn(me)) {
                if (other != c) {
                    other.send(callFrame(0, Wire.obj("action", "c9m5", "uid", call.caller, "uniqueId", call.uniqueId)));
                }
            }
        } else {
            call.state = "ended";
            for (Conn other : server.loggedIn(me)) {
                other.send(callFrame(1, Wire.obj("action", "c9m1", "uid", call.caller, "uniqueId", call.uniqueId,
                        "acceptState", 1)));
            }
        }
        sendNow(call.caller, callFrame(0, toCaller));
    }

    private static boolean isOffer(Store.Call call, int from, String sdp) {
        if (sdp.contains("a=setup:actpass")) {
            return true;
        }
        if (sdp.contains("a=setup:active") || sdp.contains("a=setup:passive")) {
            return false;
        }
        // without DTLS roles: an SDP answers the peer's outstanding offer, else it is a new offer
        String last = call.relayed.isEmpty() ? "" : call.relayed.get(call.relayed.size() - 1);
        return !(last.startsWith("offer:") && !last.endsWith(":" + from));
    }

    private void sdp(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.Call call = callOf(Wire.str(q, "uniqueId"));
        if (call == null || (call.caller != me && call.callee != me) || "ended".equals(call.state)) {
            c.send(dataFrame(1, "This call has ended", "c9m2"));
            return;
        }
        int peer = call.caller == me ? call.callee : call.caller;
        String sdp = Wire.str0(q, "sdp");
        boolean offer = isOffer(call, me, sdp);
        call.relayed.add((offer ? "offer:" : "answer:") + me);
        sendNow(peer, callFrame(0, Wire.obj("action", "c9m2", "uid", me, "sdp", sdp, "uniqueId", call.uniqueId,
                "add", offer ? 1 : 0, "isOffer", offer, "peerType", Wire.num(q, "peerType"))));
    }

    private void candidate(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        int peer = Wire.num(q, "uid");
        String uniqueId = Wire.str0(q, "uniqueId");
        Store.Call call = callOf(uniqueId);
        boolean linked = call != null && !"ended".equals(call.state)
                && ((call.caller == me && call.callee == peer) || (call.callee == me && call.caller == peer));
        if (!linked) {
            for (Store.GroupCall gc : db.groupCalls.values()) {
                linked |= gc.members.containsKey(me) && gc.members.containsKey(peer);
            }
        }
        if (!linked) {
            c.send(dataFrame(1, "This call has ended", "c9m3"));
            return;
        }
        sendNow(peer, callFrame(0, Wire.obj("action", "c9m3", "uid", me, "uniqueId", uniqueId,
                "payload", Wire.get(q, "payload"))));
    }

    private void end(Conn c, JSONObject q, String action) {
        int me = server.uidOf(c);
        Store.Call call = callOf(Wire.str(q, "uniqueId"));
        if (call == null || (call.caller != me && call.callee != me)) {
            c.send(dataFrame(1, "This call has ended", action));
            return;
        }
        int peer = call.caller == me ? call.callee : call.caller;
        boolean wasOpen = !"ended".equals(call.state);
        call.state = "ended";
        c.send(callFrame(1, Wire.obj("action", action, "uid", peer, "uniqueId", call.uniqueId)));
        if (wasOpen) {
            sendNow(peer, callFrame(0, Wire.obj("action", action, "uid", me, "uniqueId", call.uniqueId)));
        }
    }

    /** A socket went away: calls of a user with no socket left end, and the peers are told. */
    void socketGone(Conn gone) {
        int uid = gone.uid;
        if (uid == 0 || !server.loggedIn(uid).isEmpty()) {
            return;
        }
        for (Store.Call call : db.calls.values()) {
            if (!"ended".equals(call.state) && (call.caller == uid || call.callee == uid)) {
                call.state = "ended";
                int peer = call.caller == uid ? call.callee : call.caller;
                sendNow(peer, callFrame(0, Wire.obj("action", "c9m4", "uid", uid, "uniqueId", call.uniqueId)));
            }
        }
        for (Store.GroupCall gc : new ArrayList<>(db.groupCalls.values())) {
            JSONObject m = gc.members.get(uid);
            if (m != null && !m.getBooleanValue("leave")) {
                groupLeave(uid, gc.gid, "someOneLeavePhoneGroup");
            }
        }
    }

    // ---- group calls

    private JSONObject member(int uid, boolean agree) {
        Store.User u = db.user(uid);
        return Wire.obj("uid", uid, "avatar", u == null ? "" : u.avatar, "closeMai", false, "agree", agree,
                "leave", false, "handle", agree);
    }

    private JSONObject callBean(Store.GroupCall gc, int isNew, boolean beInvited, boolean reAdd) {
        JSONArray members = new JSONArray();
        for (JSONObject m : gc.members.values()) {
            if (!m.getBooleanValue("leave")) {
                members.add(m);
            }
        }
        return Wire.obj("gid", gc.gid, "creator", gc.creator, "nickName", server.nick(gc.creator), "isNew", isNew,
                "beInvited", beInvited ? 1 : 0, "allCloseMai", gc.allCloseMai, "reAdd", reAdd,
                "gCallUniqueid", gc.uniqueId, "members", members);
    }

    private List<Integer> active(Store.GroupCall gc, boolean agreedOnly) {
        List<Integer> out = new ArrayList<>();
        for (JSONObject m : gc.members.values()) {
            if (!m.getBooleanValue("leave") && (!agreedOnly || m.getBooleanValue("agree"))) {
                out.add(m.getIntValue("uid"));
            }
        }
        return out;
    }

    private void groupInvite(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.Group g = db.group(Wire.num(q, "gid"));
        if (g == null || !g.members.contains(me)) {
            c.send(dataFrame(1, "You are not in this group", "c17m1"));
            return;
        }
        if (g.setting("permitSendGroupPhoneValue") == 0 && !g.isAdmin(me)) {
            c.send(dataFrame(1, "Group calls are turned off in this group", "c17m1"));
            return;
        }
        Store.GroupCall gc = db.groupCalls.get(g.gid);
        if (gc == null) {
            gc = new Store.GroupCall();
            gc.gid = g.gid;
            gc.creator = me;
            gc.uniqueId = "gcall" + Wire.randomHex(16);
            gc.members.put(me, member(me, true));
            db.groupCalls.put(g.gid, gc);
        } else if (!gc.members.containsKey(me) || gc.members.get(me).getBooleanValue("leave")) {
            gc.members.put(me, member(me, true));
        }
        boolean reAdd = Wire.lng(q, "reAdd") == 1;
        List<Integer> invited = new ArrayList<>();
        for (int uid : Wire.ints(Wire.get(q, "uids"))) {
            JSONObject m = gc.members.get(uid);
            if (uid != me && g.members.contains(uid) && (m == null || m.getBooleanValue("leave"))) {
                gc.members.put(uid, member(uid, false));
                invited.add(uid);
            }
        }
        if (invited.isEmpty()) {
            c.send(dataFrame(1, "Nobody to invite", "c17m1"));
            return;
        }
        for (int uid : invited) {
            server.push(uid, statusPush("inviteSomeOneJoinPhoneGroup", callBean(gc, 1, true, reAdd), ""));
        }
        for (int uid : active(gc, true)) {
            sendNow(uid, statusPush("inviteSomeOneJoinPhoneGroup", callBean(gc, 0, false, reAdd), ""));
        }
        c.send(dataFrame(0, "Invitation sent", "c17m1"));
        final Store.GroupCall call = gc;
        timer.schedule(() -> {
            synchronized (db) {
                timeout(call, invited);
            }
        }, inviteTimeoutSeconds, TimeUnit.SECONDS);
    }

    private void timeout(Store.GroupCall gc, List<Integer> invited) {
        if (db.groupCalls.get(gc.gid) != gc) {
            return;
        }
        List<Integer> silent = new ArrayList<>();
        for (int uid : invited) {
            JSONObject m = gc.members.get(uid);
            if (m != null && !m.getBooleanValue("handle") && !m.getBooleanValue("leave")) {
                m.put("leave", true);
                silent.add(uid);
            }
        }
        if (silent.isEmpty()) {
            return;
        }
        for (int uid : active(gc, true)) {
            sendNow(uid, statusPush("noHandleUids", Wire.obj("creator", gc.creator, "gCallUniqueid", gc.uniqueId,
                    "uid", silent), ""));
        }
    }

    private void groupJoin(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.GroupCall gc = db.groupCalls.get(Wire.num(q, "gid"));
        Store.Group g = gc == null ? null : db.group(gc.gid);
        if (gc == null || g == null || !g.members.contains(me)) {
            c.send(statusFrame(0, "c17m2", null, null, Wire.obj("msg", "This call has ended"), "This call has ended"));
            return;
        }
        JSONObject m = gc.members.get(me);
        if (m == null || m.getBooleanValue("leave")) {
            m = member(me, true);
            gc.members.put(me, m);
        }
        m.put("agree", true);
        m.put("handle", true);
        m.put("closeMai", gc.allCloseMai && me != gc.creator);
        c.send(statusFrame(1, "c17m2", null, null, callBean(gc, 0, false, false), "Joined"));
        for (int uid : active(gc, true)) {
            if (uid != me) {
                sendNow(uid, statusPush("someOneAgreeToJoinPhoneGroup", Wire.obj("creator", gc.creator,
                        "agreedInfo", Wire.obj("uid", me, "avatar", m.getString("avatar"),
                                "closeMai", m.getBooleanValue("closeMai"))), ""));
            }
        }
    }

    private void groupKick(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.GroupCall gc = db.groupCalls.get(Wire.num(q, "gid"));
        Store.Group g = gc == null ? null : db.group(gc.gid);
        if (gc == null || g == null || (gc.creator != me && !g.isAdmin(me))) {
            c.send(dataFrame(1, "Only the one who started the call can remove members", "c17m3"));
            return;
        }
        for (int uid : Wire.ints(Wire.get(q, "uids"))) {
            JSONObject m = gc.members.get(uid);
            if (m == null || m.getBooleanValue("leave") || uid == gc.creator) {
                continue;
            }
            m.put("leave", true);
            sendNow(uid, statusPush("youWereKickedOutFromPhoneGroup", Wire.obj("gid", gc.gid), ""));
            for (int other : active(gc, false)) {
                sendNow(other, statusPush("someOneBeKickedFromPhoneGroup", Wire.obj("uid", uid, "creator", gc.creator), ""));
            }
        }
        c.send(dataFrame(0, "Removed", "c17m3"));
    }

    private void groupLeave(int me, int gid, String event) {
        Store.GroupCall gc = db.groupCalls.get(gid);
        JSONObject m = gc == null ? null : gc.members.get(me);
        if (m == null || m.getBooleanValue("leave")) {
            return;
        }
        m.put("leave", true);
        m.put("handle", true);
        if ("someOneRefuseToJoinPhoneGroup".equals(event)) {
            m.put("agree", false);
        }
        for (int uid : active(gc, false)) {
            sendNow(uid, statusPush(event, Wire.obj("uid", me, "creator", gc.creator), ""));
        }
        if (active(gc, true).size() < 2 && active(gc, false).size() < 2) {
            release(gc);
        }
    }

    private void release(Store.GroupCall gc) {
        db.groupCalls.remove(gc.gid);
        JSONObject bean = Wire.obj("gid", gc.gid, "creator", gc.creator, "gCallUniqueid", gc.uniqueId);
        Store.Group g = db.group(gc.gid);
        List<Integer> told = new ArrayList<>(g == null ? gc.members.keySet() : g.members);
        for (int uid : told) {
            sendNow(uid, statusPush("releasePhoneGroup", bean, ""));
        }
    }

    private void groupRelease(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        Store.GroupCall gc = db.groupCalls.get(Wire.num(q, "gid"));
        if (gc == null) {
            c.send(dataFrame(1, "This call has ended", "c17m5"));
            return;
        }
        if (gc.creator != me) {
            groupLeave(me, gc.gid, "someOneLeavePhoneGroup");
            return;
        }
        release(gc);
    }

    private void muteAll(Conn c, JSONObject q, boolean mute) {
        int me = server.uidOf(c);
        Store.GroupCall gc = db.groupCalls.get(Wire.num(q, "gid"));
        if (gc == null || gc.creator != me) {
            c.send(dataFrame(1, "Only the one who started the call can do this", mute ? "c17m6" : "c17m7"));
            return;
        }
        gc.allCloseMai = mute;
        for (JSONObject m : gc.members.values()) {
            if (m.getIntValue("uid") != me) {
                m.put("closeMai", mute);
            }
        }
        for (int uid : active(gc, false)) {
            if (uid != me) {
                sendNow(uid, statusPush(mute ? "silenceOnAllPhoneGroup" : "silenceOffAllPhoneGroup",
                        Wire.obj("gid", gc.gid, "creator", gc.creator), ""));
            }
        }
    }

    private void muteOne(Conn c, JSONObject q, boolean mute) {
        int me = server.uidOf(c);
        Store.GroupCall gc = db.groupCalls.get(Wire.num(q, "gid"));
        int uid = Wire.num(q, "uid");
        JSONObject m = gc == null ? null : gc.members.get(uid);
        if (m == null || (gc.creator != me && uid != me)) {
            c.send(dataFrame(1, "You cannot do this", mute ? "c17m8" : "c17m9"));
            return;
        }
        m.put("closeMai", mute);
        for (int other : active(gc, false)) {
            sendNow(other, statusPush(mute ? "silenceOnPhoneGroup" : "silenceOffPhoneGroup",
                    Wire.obj("uid", uid, "creator", gc.creator), ""));
        }
    }

    private void groupSdp(Conn c, JSONObject q, JSONObject outer) {
        int me = server.uidOf(c);
        int peer = Wire.num(q, "uid");
        boolean linked = false;
        for (Store.GroupCall gc : db.groupCalls.values()) {
            linked |= gc.members.containsKey(me) && gc.members.containsKey(peer);
        }
        if (!linked) {
            c.send(dataFrame(1, "This call has ended", "c17m11"));
            return;
        }
        sendNow(peer, callFrame(0, Wire.obj("action", "c17m11", "uid", me, "sdp", Wire.str0(q, "sdp"),
                "isOffer", Wire.num(q, "isOffer") == 1, "uniqueId", Wire.str0(q, "uniqueId"))));
    }
}
