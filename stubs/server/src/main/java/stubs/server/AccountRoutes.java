// Stand-in for the app's backend: accounts (SMS codes, logins, registration, passwords, phone and WeChat binding, profile, tokens).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers the account routes on a Backend as lambdas that read request fields through the Call
 * and change the users, SMS codes and tokens held in the shared State. Routes added with open run
 * without a token, and those added with on find the caller in c.user. Backend runs each handler
 * while holding the state's lock, so the handlers change the maps without locks of their own. The
 * static helpers build the JSON shapes that the login, portrait and topic answers share.
 */
final class AccountRoutes {
    private AccountRoutes() { }

    static void register(Backend b) {
        State st = b.state;

        b.open("user/v1/vcode/send", c -> {
            String phone = c.s("phone");
            if (phone.length() != 11 || !phone.chars().allMatch(Character::isDigit)) {
                return J.fail(Err.PARAMS_WRONG, "手机号格式错误");
            }
            // RegistPresenter reads 40012 as "this phone is registered" and offers login instead
            if ("regist".equals(c.s("buss_type")) && st.userByPhone(phone) != null) {
                return J.fail(Err.EXISTS, "手机号已注册");
            }
            String code = st.issueCode(phone, c.s("buss_type"));
            Backend.log("SMS to " + phone + " (" + c.s("buss_type") + "): code " + code);
            return J.ok("验证码已发送");
        });

        b.open("user/v1/regist_phone", c -> {
            String phone = c.s("phone");
            if (!c.has("phone") || !c.has("password") || !c.has("vcode")) return J.fail(Err.PARAMS_MISSING, "参数不完整");
            if (st.userByPhone(phone) != null) return J.fail(Err.EXISTS, "手机号已注册");
            String bad = st.useCode(phone, c.s("vcode"));
            if (bad != null) return codeFail(bad);
            State.User u = st.newUser();
            u.phone = phone;
            u.password = c.s("password");
            return J.ok(J.obj("user_id", u.id));
        });

        b.open("user/v1/login", c -> {
            State.User u = st.userByPhone(c.s("phone"));
            if (u == null || u.password.isEmpty() || !u.password.equals(c.s("password"))) {
                return J.fail(Err.LOGIN_FAILED, "手机号或密码错误");
            }
            return J.ok(loginJson(st, u, st.issueToken(u.id)));
        });

        b.open("user/v3/login", c -> {
            State.User u;
            boolean created = false;
            if (c.has("vcode")) {                       // SMS-code login; a new phone becomes a new user
                String phone = c.s("phone");
                String bad = st.useCode(phone, c.s("vcode"));
                if (bad != null) return codeFail(bad);
                u = st.userByPhone(phone);
                if (u == null) {
                    u = st.newUser();
                    u.phone = phone;
                    created = true;
                }
                // A user who never set a password gets one from the server, so that the app can
                // log in again silently with the phone and the password that login hands back.
                if (u.password.isEmpty()) u.password = State.hex(16);
            } else if (c.has("password")) {             // password login
                u = st.userByPhone(c.s("phone"));
                if (u == null || u.password.isEmpty() || !u.password.equals(c.s("password"))) {
                    return J.fail(Err.LOGIN_FAILED, "手机号或密码错误");
                }
            } else if (c.has("code")) {                 // WeChat authorisation code
                String openId = openIdOf(c.s("code"));
                u = st.userByOpenId(openId);
                if (u == null) {
                    u = st.newUser();
                    u.openId = openId;
                    // The nickname is built from the last four characters of the derived openid,
                    // whereas WeChat's user info would supply the user's real nickname.
                    u.wxNickname = "微信用户" + openId.substring(openId.length() - 4);
                    created = true;
                }
                if (u.wxPassword.isEmpty()) u.wxPassword = State.hex(16);
            } else if (c.has("openid")) {               // silent WeChat re-login
                u = st.userByOpenId(c.s("openid"));
                if (u == null || !u.wxPassword.equals(c.s("wx_password"))) {
                    return J.fail(Err.LOGIN_FAILED, "登录失败");
                }
            } else {
                return J.fail(Err.PARAMS_MISSING, "参数不完整");
            }
            if (c.l("org_id", 0) > 0 && st.orgs.containsKey(c.l("org_id", 0))
                    && st.orgs.get(c.l("org_id", 0)).members.contains(u.id)) {
                u.currentOrg = c.l("org_id", 0);
            }
            State.Token t = st.issueToken(u.id);
            JsonObject data = new JsonObject();
            data.add("tags", tagsJson(u));
            data.addProperty("is_new_vip", created ? "yes" : "no");
            data.addProperty("default_tmp_id", ResRoutes.TEMPLATES[0][0]);
            data.addProperty("need_binding", !u.openId.isEmpty() && u.phone.isEmpty() ? "yes" : "no");
            data.addProperty("need_nicknamed", u.username.isEmpty() ? "yes" : "no");
            data.add("login", loginJson(st, u, t));
            data.add("wxInfo", u.openId.isEmpty() ? null
                    : J.obj("nickname", u.wxNickname, "headimgurl", u.headPic));
            data.add("interface", ResRoutes.themeJson(st, u));
            data.add("mqtt_token", J.obj(
                    "ak", "user" + u.id,
                    // LoginProxy turns 1883 into 8883 and tcp into ssl
                    "broker", b.mqttPort() == Broker.DEFAULT_PORT ? "tcp://127.0.0.1:1883" : "ssl://127.0.0.1:" + b.mqttPort(),
                    "client_id", "GID_usr@@@" + u.id,
                    "password", t.access));
            data.add("portrait", portraitJson(st, u));
            data.add("homeTemplate", ResRoutes.templatesJson());
            return J.ok(data);
        });

        b.open("user/v1/password_reset", c -> {
            State.User u = st.userByPhone(c.s("phone"));
            if (!c.has("password")) return J.fail(Err.PARAMS_MISSING, "参数不完整");
            String bad = st.useCode(c.s("phone"), c.s("vcode"));
            if (bad != null) return codeFail(bad);
            if (u == null) return J.fail(Err.MISSING_OBJECT, "用户不存在");
            u.password = c.s("password");
            st.dropTokens(u.id);
            return J.ok("密码已重置");
        });

        b.on("user/v1/password_modify", c -> {
            State.User u = c.user;
            if (c.l("user_id", u.id) != u.id) return J.fail(Err.NO_PERMISSION, "无权限访问");
            if (!u.password.equals(c.s("password"))) return J.fail(Err.PARAMS_WRONG, "旧密码错误");
            if (!c.has("new_password")) return J.fail(Err.PARAMS_MISSING, "参数不完整");
            u.password = c.s("new_password");
            RecordRoutes.notify(st, u.id, "密码已修改");
            return J.ok("密码已修改");
        });

        b.open("user/v1/token_refresh", c -> {
            State.Token old = st.byRefresh.get(c.s("refresh_token"));
            if (old == null) return J.fail(Err.RELOGIN, "请重新登录");
            if (Instant.now().isAfter(old.refreshExpires)) return J.fail(Err.TOKEN_INVALID, "token失效");
            // the refresh token is used up; the old access token runs out at its own time
            st.byRefresh.remove(old.refresh);
            State.Token t = st.issueToken(old.userId);
            return J.ok(J.obj("access_token", t.access, "expires_in", State.time(t.accessExpires),
                    "refresh_token", t.refresh));
        });

        b.on("user/v1/portrait_set", c -> {
            State.User u = c.user;
            if (c.l("user_id", u.id) != u.id) return J.fail(Err.NO_PERMISSION, "无权限访问");
            if (c.body.has("username")) u.username = c.s("username");
            if (c.has("head_pic")) u.headPic = headUrl(b, c.s("head_pic"));
            if (c.has("sex")) u.sex = c.s("sex");
            if (c.has("birthday")) u.birthday = c.s("birthday");
            return J.ok(u.headPic);
        });

        b.on("user/v3/portrait_get", c -> {
            State.User u = st.users.get(c.l("user_id", c.uid()));
            if (u == null) return J.fail(Err.MISSING_OBJECT, "用户不存在");
            if (c.l("org_id", 0) > 0 && st.orgs.containsKey(c.l("org_id", 0))
                    && st.orgs.get(c.l("org_id", 0)).members.contains(u.id)) {
                u.currentOrg = c.l("org_id", 0);
            }
            return J.ok(portraitJson(st, u));
        });

        b.on("user/v1/bindPhone", c -> {
            String phone = c.s("phone");
            String bad = st.useCode(phone, c.s("vcode"));
            if (bad != null) return codeFail(bad);
            State.User me = c.user;
            State.User owner = st.userByPhone(phone);
            if (owner == null || owner == me) {
                me.phone = phone;
                return J.ok(J.obj("need_login", "no"));
            }
            if (!owner.openId.isEmpty()) return J.fail(Err.BOUND, "该手机号已绑定其他微信");
            // The phone has its own account: the WeChat identity moves onto it, so the app must
            // log in again to get that account's session.
            owner.openId = me.openId;
            owner.wxPassword = me.wxPassword;
            owner.wxNickname = me.wxNickname;
            if (owner.username.isEmpty()) owner.username = me.username;
            st.users.remove(me.id);
            st.dropTokens(me.id);
            return J.ok(J.obj("need_login", "yes"));
        });

        b.on("user/v1/changePhone", c -> {
            String phone = c.s("phone");
            if (st.userByPhone(phone) != null) return J.fail(Err.PHONE_TAKEN, "手机号已被使用");
            String bad = st.useCode(phone, c.s("vcode"));
            if (bad != null) return codeFail(bad);
            c.user.phone = phone;
            return J.ok();
        });

        b.on("user/v2/bind_weixin", c -> {
            if (!c.has("code")) return J.fail(Err.WX_LOGIN_FAILED, "微信登录失败");
            String openId = openIdOf(c.s("code"));
            State.User other = st.userByOpenId(openId);
            if (other != null && other != c.user) return J.fail(Err.BOUND, "该微信已绑定其他账号");
            c.user.openId = openId;
            if (c.user.wxPassword.isEmpty()) c.user.wxPassword = State.hex(16);
            return J.ok();
        });

        b.on("user/v2/unbind_weixin", c -> {
            if (c.user.openId.isEmpty()) return J.fail(Err.BOUND, "未绑定微信");
            if (c.user.phone.isEmpty()) return J.fail(Err.PARAMS_WRONG, "请先绑定手机号");
            c.user.openId = "";
            c.user.wxPassword = "";
            return J.ok();
        });

        b.on("user/v1/buckets", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (String type : c.s("type").isEmpty() ? new String[]{"img"} : c.s("type").split(",")) {
                String bucket = type.trim() + "-test-bukect";
                // the bucket's own host, as OSS hands it out: the app takes the object key as the
                // path after the host (OSSUtils.getKeyFromImgUrl)
                list.add(J.obj("bucket_name", bucket, "endpoint", b.baseUrl() + "oss",
                        "access_domain", b.storage.domain(bucket)));
            }
            return J.ok(J.arr(list));
        });

        b.on("user/v1/get_common_img", c -> {
            List<String> imgs = new ArrayList<>();
            for (State.User u : st.users.values()) if (!u.headPic.isEmpty()) imgs.add(headUrl(b, u.headPic));
            return J.ok(imgs);
        });

        b.on("tag/v1/query", c -> J.ok(topics(allTopics(st))));
        // the topics the user follows: those they picked, or every topic while they picked none
        // (CreateOrgActivity opens the main screen when these come back, else offers the picker)
        b.on("tag/v1/user_tags", c -> J.ok(c.user.tags.isEmpty() ? topics(allTopics(st)) : tagsJson(c.user)));
        b.on("tag/v1/update", c -> {
            c.user.tags.clear();
            for (String t : c.list("tags")) if (!c.user.tags.contains(t)) c.user.tags.add(t);
            return J.ok(tagsJson(c.user));
        });

        b.open("user/v1/check_update", c -> J.ok(J.obj("version_code", st.latestAppVersion,
                "download_url", b.baseUrl() + "app/heard-" + st.latestAppVersion + ".apk",
                "update_log", st.latestAppNote, "forced_flag", 0)));
        // the package at that address: unsigned, as the stand-in holds no signed build (the app's signature check refuses it)
        b.openFiles("app/", "application/vnd.android.package-archive", (c, name) ->
                name.equals("heard-" + st.latestAppVersion + ".apk") ? unsignedPackage(st.latestAppVersion) : null);
    }

    /** A package (a zip) holding only its version, with no signature. */
    static byte[] unsignedPackage(String version) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("assets/version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static JsonObject codeFail(String code) {
        return J.fail(code, Err.VCODE_EXPIRED.equals(code) ? "验证码失效" : "手机验证码错误");
    }

    /** The WeChat identity a code stands for (the real exchange happens with WeChat's server). */
    static String openIdOf(String code) {
        try {
            // Hashes "wx:" plus the code with SHA-1 and writes the first 12 bytes as hex after
            // "o", so the same code always gives the same openid without any call to WeChat.
            byte[] d = MessageDigest.getInstance("SHA-1").digest(("wx:" + code).getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder("o");
            for (int i = 0; i < 12; i++) s.append(String.format("%02x", d[i]));
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String headUrl(Backend b, String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) return key == null ? "" : key;
        return b.storage.domain("img-test-bukect") + "/" + key;
    }

    static JsonArray topics(List<String> names) {
        JsonArray a = new JsonArray();
        int i = 1;
        for (String n : names) a.add(J.obj("id", String.valueOf(i++), "topic_name", n));
        return a;
    }

    static List<String> allTopics(State st) {
        List<String> all = new ArrayList<>();
        for (State.Res r : st.res.values()) if (!r.topic.isEmpty() && !all.contains(r.topic)) all.add(r.topic);
        for (State.Channel ch : st.channels.values()) if (!ch.topic.isEmpty() && !all.contains(ch.topic)) all.add(ch.topic);
        return all;
    }

    static JsonArray tagsJson(State.User u) {
        return topics(u.tags);
    }

    /** LoginBean, under the names LoginProxy.dealLogin reads. */
    static JsonObject loginJson(State st, State.User u, State.Token t) {
        return J.obj("userId", u.id, "accessToken", t.access, "expiresIn", State.time(t.accessExpires),
                "refreshToken", t.refresh, "password", u.password,
                "wxPassword", u.wxPassword, "openId", u.openId);
    }

    /** PortraitBean, under the names LoginProxy.dealPortrait and the settings screen read. */
    static JsonObject portraitJson(State st, State.User u) {
        JsonArray orgs = OrgRoutes.userOrgsJson(st, u);
        // a user in no organisation: the app's organisation id -1 (InputNicknameActivity, SettingFragment), no industry
        if (orgs.size() == 0) orgs.add(J.obj("orgId", -1L, "orgName", "", "adminFlag", 0, "addAuthSelf", "no", "free", "yes",
                "devices", new JsonArray()));
        return J.obj("id", u.id, "user_id", u.id, "username", u.username, "head_pic", u.headPic.isEmpty() ? null : u.headPic,
                "sex", u.sex, "birthday", u.birthday, "phone", u.phone, "vip_level", u.vipLevel,
                "due_time", u.dueTime, "area_id", u.areaId, "area_name", u.areaName,
                "orgs", orgs);
    }
}
