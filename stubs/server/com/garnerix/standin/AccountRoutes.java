/* Stand-in cloud endpoints (see StandInServer) for accounts, tokens and SMS codes: log in, register, reset the password. */
package com.garnerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

final class AccountRoutes {
    private static final String V1 = "/api/v1/miya/user/";

    static void register(StandInServer s) {
        // 0: not registered, 1: registered with a password, 2: registered without one.
        s.on("POST", V1 + "register/user/verify", c -> {
            JsonObject user = s.find("users", "phone", str(c.body(), "phone"));
            return user == null ? 0 : has(user, "password") ? 1 : 2;
        });
        s.on("GET", V1 + "captcha/send/{phone}", c -> sendSms(s, c.param("phone")));
        s.on("POST", V1 + "captcha", c -> sendSms(s, str(c.body(), "phone")));
        s.on("POST", V1 + "register/captcha/verify", c -> {
            JsonObject b = c.body();
            checkCode(s, str(b, "phone"), str(b, "captcha"));
            return 1;
        });
        // Log in with an SMS code; a phone not yet known gets an account.
        s.on("POST", V1 + "login", c -> {
            JsonObject b = c.body();
            String phone = str(b, "phoneNumber");
            checkCode(s, phone, str(b, "smsCode"));
            s.sms.remove(phone);
            JsonObject user = s.find("users", "phone", phone);
            if (user == null) user = newUser(s, phone, null);
            return login(s, user);
        });
        s.on("POST", V1 + "passwordlogin", c -> {
            JsonObject b = c.body();
            JsonObject user = s.find("users", "phone", str(b, "account"));
            if (user == null) throw new StandInServer.Fail(120001, "该账号未注册");
            if (!has(user, "password") || !user.get("password").getAsString().equals(str(b, "password")))
                throw new StandInServer.Fail(120002, "账号或密码错误");
            return login(s, user);
        });
        s.on("POST", V1 + "register", c -> {
            JsonObject b = c.body();
            String phone = str(b, "phone");
            if (s.find("users", "phone", phone) != null) throw new StandInServer.Fail(120003, "该手机号已注册");
            checkCode(s, phone, str(b, "captcha"));
            s.sms.remove(phone);
            return login(s, newUser(s, phone, str(b, "password")));
        });
        s.on("POST", V1 + "updatepassword", c -> {
            JsonObject b = c.body();
            String phone = str(b, "phone");
            JsonObject user = s.find("users", "phone", phone);
            if (user == null) throw new StandInServer.Fail(120001, "该账号未注册");
            checkCode(s, phone, str(b, "captcha"));
            s.sms.remove(phone);
            user.addProperty("password", str(b, "password"));
            return login(s, user);
        });
        s.on("POST", V1 + "pwd/verify", c -> {
            JsonObject user = c.user();
            if (!has(user, "password") || !user.get("password").getAsString().equals(str(c.body(), "password")))
                throw new StandInServer.Fail(120002, "密码错误");
            return true;
        });
        s.on("PUT", V1 + "my", c -> {
            JsonObject user = c.user(), b = c.body();
            if (b.has("userName")) user.addProperty("nickName", str(b, "userName"));
            if (b.has("headImg")) user.addProperty("headPicture", str(b, "headImg"));
            return null;
        });
        s.on("POST", V1 + "logout", c -> {
            c.user();
            s.data.getAsJsonObject("sessions").remove(c.header("Authorization"));
            return "success";
        });
        s.on("POST", "/api/v2/sso/refresh", c -> {
            String refresh = str(c.body(), "refreshToken");
            JsonObject sessions = s.data.getAsJsonObject("sessions");
            for (String token : sessions.keySet()) {
                JsonObject session = sessions.getAsJsonObject(token);
                if (!refresh.isEmpty() && refresh.equals(str(session, "refreshToken"))) {
                    sessions.remove(token);
                    s.expired.remove(token);
                    return login(s, s.need("users", "userId", session.get("userId").getAsString()));
                }
            }
            throw new StandInServer.Fail(121002, "登录信息已失效，请重新登录");
        });
        s.on("PUT", "/api/v1/miya/userPushInfo/save", c -> {
            c.user().add("pushInfo", c.body());
            return null;
        });
        s.on("DELETE", "/api/v1/miya/userPushInfo/{userPushId}", c -> {
            JsonObject user = c.user();
            JsonElement push = user.get("pushInfo");
            if (push != null && push.isJsonObject() && c.param("userPushId").equals(str(push.getAsJsonObject(), "userPushId")))
                user.remove("pushInfo");
            return null;
        });
    }

    /** Keeps the code the cloud would send by SMS and prints it as that SMS. */
    private static Object sendSms(StandInServer s, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new StandInServer.Fail(120004, "请输入正确的手机号码");
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        s.sms.put(phone, code);
        System.out.println("[stand-in SMS] " + phone + ": " + code);
        return "";
    }

    private static void checkCode(StandInServer s, String phone, String code) {
        String sent = s.sms.get(phone);
        if (sent == null) throw new StandInServer.Fail(120005, "请先获取验证码");
        if (!sent.equals(code)) throw new StandInServer.Fail(120006, "验证码错误");
    }

    /** A new account gets a home of its own, as the cloud creates one on sign-up. */
    private static JsonObject newUser(StandInServer s, String phone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", s.newId());
        user.addProperty("phone", phone);
        if (password != null) user.addProperty("password", password);
        user.addProperty("nickName", phone.substring(0, 3) + "****" + phone.substring(7));
        user.addProperty("headPicture", "");
        s.list("users").add(user);
        JsonObject member = new JsonObject();
        member.addProperty("userId", user.get("userId").getAsString());
        member.addProperty("roleId", "1");
        member.addProperty("roleName", "所有者");
        member.addProperty("roleType", 0);
        member.add("userNameRemark", null);
        JsonArray members = new JsonArray();
        members.add(member);
        JsonObject home = new JsonObject();
        home.addProperty("homeId", s.newId());
        home.addProperty("homeName", "我的家");
        home.addProperty("homeLocation", "");
        home.add("members", members);
        s.list("homes").add(home);
        return user;
    }

    /** Opens a session and answers as UserInfo: tokens, phone and the account's homes. */
    static JsonObject login(StandInServer s, JsonObject user) {
        String token = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.addProperty("userId", user.get("userId").getAsString());
        session.addProperty("refreshToken", refresh);
        s.data.getAsJsonObject("sessions").add(token, session);
        JsonArray homes = new JsonArray();
        for (JsonElement e : s.list("homes")) {
            JsonObject h = e.getAsJsonObject();
            if (!s.memberOf(h, user)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", h.get("homeId").getAsString());
            item.addProperty("homeName", str(h, "homeName"));
            homes.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("authToken", token);
        out.addProperty("refreshToken", refresh);
        out.addProperty("phone", str(user, "phone"));
        out.add("homeList", homes);
        return out;
    }

    private static boolean has(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && !e.isJsonNull() && !e.getAsString().isEmpty();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
