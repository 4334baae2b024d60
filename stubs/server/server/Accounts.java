// Stand-in server (test code): accounts. Phone check, SMS codes (printed to the log, kept for tests),
// register, login by code or password, sessions (token + aesKey), profile, password and phone changes,
// SMS-login ban, privacy and notice switches, feedback, version, region, avatars, web/PC login, and the
// socket login (c1m1), logout and switches (c1m*).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.StandInServer.Conn;
import server.StandInServer.Reply;
import server.StandInServer.Req;

import static server.StandInServer.dataFrame;
import static server.StandInServer.done;
import static server.StandInServer.fail;
import static server.StandInServer.methodMsg;
import static server.StandInServer.ok;
import static server.StandInServer.statusFrame;
import static server.StandInServer.statusPush;

final class Accounts {
    private final StandInServer server;
    private final Store db;

    Accounts(StandInServer server) {
        this.server = server;
        this.db = server.db;
        // before login: plain form fields
        server.route("app/user/phoneCheck", false, this::phoneCheck);
        server.route("app/user/sendSmsCode", false, this::sendSmsCode);
        server.route("app/user/sendVerificationCode", false, this::sendVerificationCode);
        server.route("app/user/loginBySmsCode", false, this::loginBySmsCode);
        server.route("app/user/loginByPassword", false, this::loginByPassword);
        server.route("app/user/enSmsCodeToRegist", false, this::register);
        server.route("app/user/reCordException", false, this::crashReport);
        server.route("app/AliSTS/getSecurityToken", false, this::stsToken);
        // with token + encrypted bean
        server.route("app/Userin/editUsername", true, this::editUsername);
        server.route("app/Userin/editPwd", true, this::setPassword);
        server.route("app/Userin/editPwd2", true, this::changePassword);
        server.route("app/userin/getSmsToEditPhone", true, this::smsToEditPhone);
        server.route("app/Userin/editPhone", true, this::editPhone);
        server.route("app/Userin/editNickname", true, this::editNickname);
        server.route("app/Userin/checkUsername", true, q -> ok(Wire.obj("hasset", q.user.username != null,
                "username", q.user.username == null ? "" : q.user.username)));
        server.route("app/Userin/checkPassword", true, q -> ok(Wire.obj("hasset", q.user.password != null)));
        server.route("app/Userin/getForbidSmsLogin", true, q -> ok(Wire.obj("forbidSmsLogin", q.user.forbidSmsLogin)));
        server.route("app/Userin/setForbidSmsLogin", true, this::setForbidSmsLogin);
        server.route("app/userin/getNoticeSwitch", true, q -> ok(Wire.obj("noticeSwitch", q.user.noticeSwitch,
                "phoneCallSwitch", q.user.phoneCallSwitch)));
        server.route("app/Userin/checkPhoneList", true, this::checkPhoneList);
        server.route("app/UserSetting/getAllPrivacySetting", true, this::privacy);
        server.route("app/UserSetting/editPrivacySetting", true, this::editPrivacy);
        server.route("app/feedback/feedback", true, this::feedback);
        server.route("App/app/getAvatar", true, this::avatar);
        server.route("app/app/receiveAppScanSuccess", true, this::webScanned);
        server.route("app/app/toAuthorizationPC", true, this::webAuthorise);
        server.route("app/app/checkVersion", false, q -> ok(server.versionInfo));
        server.route("app/app/getRegion", false, q -> ok(Wire.obj("http", server.url(), "socket", server.socketUrl(),
                "oss", server.filesUrl(), "phoneCall", server.turnUrl(), "upload", server.url(), "msgsync", server.url())));

        server.command("c1m1", this::socketLogin);
        server.command("c1m4", this::socketLogout);
        server.command("c1m6", (c, q, o) -> c.background = true);
        server.command("c1m26", (c, q, o) -> c.background = false);
        server.command("c1m17", (c, q, o) -> {
            user(c).noticeSwitch = Wire.num(q, "type");
            c.send(dataFrame(0, "Saved", "c1m17"));
        });
        server.command("c1m18", (c, q, o) -> c.send(dataFrame(0, Wire.obj("noticeSwitch", user(c).noticeSwitch,
                "phoneCallSwitch", user(c).phoneCallSwitch), "c1m18")));
        server.command("c1m25", (c, q, o) -> {
            user(c).phoneCallSwitch = Wire.num(q, "type");
            c.send(statusFrame(1, "c1m25", null, null, Wire.obj("type", user(c).phoneCallSwitch), "Saved"));
        });
        server.command("c1m40", (c, q, o) -> c.send(dataFrame(0, Wire.obj("web_online", user(c).webOnline), "c1m40")));
        server.command("c1m41", this::webLogout);
    }

    private Store.User user(Conn c) {
        return db.user(server.uidOf(c));
    }

    Store.User newUser(String countryCode, String phone, String nickname, String password) {
        Store.User u = new Store.User();
        u.uid = db.nextUid++;
        u.countryCode = countryCode == null || countryCode.isEmpty() ? "86" : Wire.phone(countryCode);
        u.phone = Wire.phone(phone);
        u.nickname = nickname == null ? "" : nickname;
        u.password = password == null || password.isEmpty() ? null : password;
        u.qrCode = Wire.randomString(12, "abcdefghijkmnpqrstuvwxyz23456789");
        for (String[] f : Store.PRIVACY) {
            u.privacy.put(f[0], true);
        }
        db.users.put(u.uid, u);
        server.log("user " + u.uid + " " + u.phone + " \"" + u.nickname + "\"");
        return u;
    }

    // ---- phone numbers and SMS codes

    static String countryCode(Req q) {
        return Wire.phone(q.string("countryCode", "serial", "country_code", "areaCode", "cc"));
    }

    static String phoneOf(Req q) {
        return Wire.phone(q.string("phone", "phoneNumber", "mobile", "userPhone", "userMobile", "phoneNum"));
    }

    private String sendCode(String cc, String phone) {
        String code = String.format("%06d", Wire.RANDOM.nextInt(1000000));
        db.smsCodes.put(phone, code);
        server.log("SMS code for +" + (cc.isEmpty() ? "86" : cc) + " " + phone + ": " + code);
        return code;
    }

    private boolean checkCode(String phone, String code) {
        String want = db.smsCodes.get(phone);
        if (want == null || code == null || !want.equals(code.trim())) {
            return false;
        }
        db.smsCodes.remove(phone);
        return true;
    }

    static String codeOf(Req q) {
        return q.string("code", "smsCode", "verCode", "verifyCode", "captcha", "vrification", "checkCode");
    }

    private Reply phoneCheck(Req q) {
        String phone = phoneOf(q);
        if (phone.length() < 5) {
            return done("Please enter a valid phone number");
        }
        // The login screen's "send code" button sends only this check, and the code screen opens with
        // its resend countdown running: the check sends the first code.
        sendCode(countryCode(q), phone);
        return done(db.userByPhone(phone) == null ? "To_Regist" : "To_Login");
    }

    private Reply sendSmsCode(Req q) {
        String phone = phoneOf(q);
        if (phone.length() < 5) {
            return fail("Please enter a valid phone number");
        }
        sendCode(countryCode(q), phone);
        return done(db.userByPhone(phone) == null ? "To_Regist" : "To_Login");
    }

    private Reply sendVerificationCode(Req q) {
        String phone = phoneOf(q);
        if (phone.isEmpty() && q.user != null) {
            phone = q.user.phone;
        }
        String action = q.stringOrEmpty("action", "type", "loginAction", "codeType");
        if (phone.length() < 5) {
            return fail("Please enter a valid phone number");
        }
        if ((action.contains("Pwd") || action.contains("Login")) && db.userByPhone(phone) == null) {
            return fail("This phone number is not registered");
        }
        sendCode(countryCode(q), phone);
        return done("The code has been sent");
    }

    Store.Session loginAs(Store.User u) {
        return server.newSessionFor(u.uid);
    }

    static JSONObject loginData(Store.User u, Store.Session session) {
        JSONObject d = Wire.obj("token", session.token, "aesKey", session.aesKey, "nickname", u.nickname,
                "uid", u.uid, "phone", u.phone);
        d.put("registData", Wire.obj("token", session.token, "aesKey", session.aesKey, "nickname", u.nickname));
        return d;
    }

    private Reply loginBySmsCode(Req q) {
        String phone = phoneOf(q);
        Store.User u = db.userByPhone(phone);
        if (u == null) {
            return fail("This phone number is not registered");
        }
        if (u.forbidSmsLogin == 1) {
            return fail("Login by SMS code is turned off for this account; log in with your password");
        }
        if (!checkCode(phone, codeOf(q))) {
            return fail("Wrong or expired code");
        }
        return ok(loginData(u, loginAs(u)));
    }

    private Reply loginByPassword(Req q) {
        String phone = phoneOf(q);
        Store.User u = db.userByPhone(phone);
        String pwd = q.string("pwd", "password", "psword", "passWord");
        if (u == null) {
            return fail("This phone number is not registered");
        }
        if (u.password == null) {
            return fail("No password is set for this account; log in with an SMS code");
        }
        if (!u.password.equals(pwd)) {
            return fail("Wrong phone number or password");
        }
        return ok(loginData(u, loginAs(u)));
    }

    private Reply register(Req q) {
        String phone = phoneOf(q);
        if (phone.length() < 5) {
            return fail("Please enter a valid phone number");
        }
        if (db.userByPhone(phone) != null) {
            return fail("This phone number is already registered");
        }
        if (!checkCode(phone, codeOf(q))) {
            return fail("Wrong or expired code");
        }
        Store.User u = newUser(countryCode(q), phone, q.stringOrEmpty("nickname", "nickName", "keyStr"), null);
        return ok(loginData(u, loginAs(u)));
    }

    private Reply crashReport(Req q) {
        db.crashReports.add(new JSONObject(q.fields));
        return done("success");
    }

    private Reply stsToken(Req q) {
        // The app reads this body without decrypting it.
        return StandInServer.raw(Wire.obj("state", 0, "msg", "success", "data", Wire.obj(
                "accessKeyId", "stand-in", "accessKeySecret", Wire.randomHex(16),
                "securityToken", Wire.randomHex(32), "expiration", Wire.nowSec() + 3600).toJSONString()));
    }

    // ---- profile

    private Reply editUsername(Req q) {
        String name = q.stringOrEmpty("username", "userName", "name").trim();
        if (q.user.username != null) {
            return fail("The username can be set only once");
        }
        if (name.isEmpty()) {
            return fail("Please enter a username");
        }
        for (Store.User u : db.users.values()) {
            if (name.equalsIgnoreCase(u.username)) {
                return fail("This username is taken");
            }
        }
        q.user.username = name;
        Reply r = ok(Wire.obj("hasset", true));
        r.msg = "Username saved";
        return r;
    }

    private static String newPassword(Req q) {
        return q.string("new_pwd", "newPwd", "new_password", "password", "pwd");
    }

    private Reply setPassword(Req q) {
        String pwd = newPassword(q);
        if (pwd == null || pwd.length() < 6) {
            return fail("The password needs at least 6 characters");
        }
        String code = codeOf(q);
        if (code != null) {
            if (!checkCode(q.user.phone, code)) {
                return fail("Wrong or expired code");
            }
        } else if (q.user.password != null) {
            return fail("A password is already set; change it with an SMS code");
        }
        q.user.password = pwd;
        return done("Password saved");
    }

    private Reply changePassword(Req q) {
        String pwd = newPassword(q);
        if (pwd == null || pwd.length() < 6) {
            return fail("The password needs at least 6 characters");
        }
        if (!checkCode(q.user.phone, codeOf(q))) {
            return fail("Wrong or expired code");
        }
        q.user.password = pwd;
        return done("Password saved");
    }

    private Reply smsToEditPhone(Req q) {
        // UpdatePhoneNumberBean(phoneNumber, captchaCode) may carry (countryCode, phone): the phone is the
        // field with at least five digits, the country code the short one.
        String phone = "";
        String cc = countryCode(q);
        for (String k : new String[]{"phone", "phoneNumber", "mobile", "captchaCode"}) {
            String v = Wire.phone(q.string(k));
            if (v.length() >= 5 && phone.isEmpty()) {
                phone = v;
            } else if (!v.isEmpty() && v.length() <= 4 && cc.isEmpty()) {
                cc = v;
            }
        }
        if (phone.isEmpty()) {
            return fail("Please enter a valid phone number");
        }
        Store.User other = db.userByPhone(phone);
        if (other != null) {
            return fail(other == q.user ? "This is already your phone number" : "This phone number is already in use");
        }
        sendCode(cc, phone);
        return done("The code has been sent");
    }

    private Reply editPhone(Req q) {
        String phone = phoneOf(q);
        if (phone.length() < 5) {
            return fail("Please enter a valid phone number");
        }
        if (db.userByPhone(phone) != null) {
            return fail("This phone number is already in use");
        }
        if (!checkCode(phone, codeOf(q))) {
            return fail("Wrong or expired code");
        }
        q.user.phone = phone;
        String cc = countryCode(q);
        if (!cc.isEmpty()) {
            q.user.countryCode = cc;
        }
        return done("Phone number changed, please log in again");
    }

    private Reply editNickname(Req q) {
        String nick = q.stringOrEmpty("nickname", "nickName", "name", "nick").trim();
        if (nick.isEmpty()) {
            return fail("Please enter a nickname");
        }
        q.user.nickname = nick;
        return done("Nickname saved");
    }

    private Reply setForbidSmsLogin(Req q) {
        int flag = q.intValue("forbidSmsLogin", "flag", "type", "status", "forbid", "val");
        if (flag == 1) {
            String pwd = q.string("password", "pwd", "psword");
            if (q.user.password == null) {
                return fail("Set a password first");
            }
            if (!q.user.password.equals(pwd)) {
                return fail("Wrong password");
            }
        }
        q.user.forbidSmsLogin = flag == 1 ? 1 : 0;
        return done("Saved");
    }

    private Reply checkPhoneList(Req q) {
        JSONArray out = new JSONArray();
        Object v = q.fields.get("phones");
        if (v == null) {
            v = q.string("phoneList", "phone", "mobiles", "phoneNumbers");
        }
        for (String raw : Wire.strings(v)) {
            String phone = Wire.phone(raw);
            if (phone.isEmpty()) {
                continue;
            }
            Store.User u = db.userByPhone(phone);
            if (u == null && phone.length() > 11) {
                u = db.userByPhone(phone.substring(phone.length() - 11));
            }
            boolean visible = u != null && u != q.user && u.privacy("allowAddMeFromPhoneBook");
            out.add(Wire.obj("phone", raw.trim(), "ifreg", visible ? 1 : 0,
                    "iffriend", visible && q.user.friends.contains(u.uid) ? 1 : 0,
                    "nickname", visible ? u.nickname : "", "uid", visible ? u.uid : 0));
        }
        return ok(out);
    }

    private Reply privacy(Req q) {
        Store.User u = q.user;
        JSONObject out = new JSONObject(new java.util.LinkedHashMap<String, Object>());
        for (String[] f : Store.PRIVACY) {
            out.put(f[0], Wire.obj("title", f[1], "val", u.privacy(f[0])));
        }
        return ok(out);
    }

    private Reply editPrivacy(Req q) {
        String field = q.string("field", "key", "name");
        boolean known = false;
        for (String[] f : Store.PRIVACY) {
            known |= f[0].equals(field);
        }
        if (!known) {
            return fail("Unknown setting " + field);
        }
        q.user.privacy.put(field, Wire.lng(q.fields, "val", "value") != 0);
        return done("Saved");
    }

    private Reply feedback(Req q) {
        if (q.stringOrEmpty("content", "text", "msg").trim().isEmpty()) {
            return fail("Please write your feedback");
        }
        JSONObject f = new JSONObject(q.fields);
        f.put("uid", q.user.uid);
        f.remove("token");
        f.remove("encrypted");
        db.feedback.add(f);
        return done("Thank you for your feedback");
    }

    private Reply avatar(Req q) {
        int gid = q.intValue("gid", "groupId");
        if (gid > 0) {
            Store.Group g = db.group(gid);
            return g == null ? fail("No such group") : ok(Wire.obj("avatar", g.avatar));
        }
        int uid = q.intValue("uid", "friendUid", "userUid");
        Store.User u = db.user(uid == 0 ? q.user.uid : uid);
        return u == null ? fail("No such user") : ok(Wire.obj("avatar", u.avatar));
    }

    // ---- web / PC login

    private Reply webScanned(Req q) {
        Store.WebLogin w = db.webLogins.get(q.stringOrEmpty("sid"));
        if (w == null || "closed".equals(w.state)) {
            return fail("This QR code has expired");
        }
        w.state = "scanned";
        w.uid = q.user.uid;
        return done("success");
    }

    private Reply webAuthorise(Req q) {
        Store.WebLogin w = db.webLogins.get(q.stringOrEmpty("sid"));
        if (w == null || "closed".equals(w.state)) {
            return fail("This QR code has expired");
        }
        w.state = "authorised";
        w.uid = q.user.uid;
        w.aesKey = q.string("aesKey");
        q.user.webOnline = true;
        server.push(q.user.uid, statusPush("web_online", Wire.obj("uid", q.user.uid), "Logged in on the web"));
        return done("Logged in on the web");
    }

    private void webLogout(Conn c, JSONObject q, JSONObject outer) {
        Store.User u = user(c);
        closeWeb(u);
        c.send(dataFrame(0, "Logged out on the web", "c1m41"));
    }

    private void closeWeb(Store.User u) {
        if (!u.webOnline) {
            return;
        }
        u.webOnline = false;
        for (Store.WebLogin w : db.webLogins.values()) {
            if (w.uid == u.uid && "authorised".equals(w.state)) {
                w.state = "closed";
            }
        }
        server.push(u.uid, statusPush("web_offline", Wire.obj("uid", u.uid), "Logged out on the web"));
    }

    // ---- socket login

    private void socketLogin(Conn c, JSONObject q, JSONObject outer) {
        Store.User u = db.user(c.session.uid);
        c.uid = u.uid;
        if (c.clientId == null) {
            c.clientId = Wire.randomHex(16);
        }
        if (Wire.num(outer, "hold") > 0) {
            // the app takes the session back from the web ("switch"): the web side is logged out
            closeWeb(u);
            c.send(dataFrame(0, "switched", "c1m1"));
            return;
        }
        JSONObject person = Wire.obj("ip", "127.0.0.1", "uid", u.uid, "nickname", u.nickname,
                "phoneNumber", u.phone, "platform", "app", "os", Wire.str0(q, "mobileName"),
                "time", Wire.nowSec(), "webOnline", u.webOnline);
        c.send(dataFrame(0, methodMsg("Login", person), "c1m1"));
        server.log("socket " + c.id + " logged in as " + u.uid);
        server.flushPending(c);
    }

    private void socketLogout(Conn c, JSONObject q, JSONObject outer) {
        int uid = server.uidOf(c);
        c.send(dataFrame(0, methodMsg("Logout", Wire.obj("uid", uid)), "c1m4"));
        if (c.session != null) {
            db.sessions.remove(c.session.token);
        }
        c.uid = 0;
    }
}
