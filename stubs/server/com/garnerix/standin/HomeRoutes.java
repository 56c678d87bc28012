/* Stand-in cloud endpoints (see StandInServer) for homes, rooms, members, profile and settings. */
package com.garnerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;

final class HomeRoutes {
    private static final String V1 = "/api/v1/miya/";
    /** roleType of data.homeRoles: 0 the owner, 1 a member, 2 a guest. */
    private static final int OWNER = 0, MEMBER = 1;

    static void register(StandInServer s) {
        // Homes (the list is MainRoutes')
        s.on("POST", V1 + "home", c -> {
            JsonObject user = c.user(), b = c.body();
            String name = str(b, "homeName");
            if (name.isEmpty()) throw new StandInServer.Fail(130001, "请设置家庭名称");
            JsonObject home = new JsonObject();
            home.addProperty("homeId", s.newId());
            home.addProperty("homeName", name);
            for (String f : new String[]{"homeLocation", "latitude", "longitude"}) home.addProperty(f, str(b, f));
            JsonArray members = new JsonArray();
            members.add(member(user, role(s, OWNER), ""));
            home.add("members", members);
            s.list("homes").add(home);
            if (b.has("roomNameList"))
                for (JsonElement r : b.getAsJsonArray("roomNameList")) newRoom(s, home.get("homeId").getAsString(), r.getAsString(), "");
            return home.get("homeId").getAsString();
        });
        s.on("PUT", V1 + "home", c -> {
            JsonObject b = c.body();
            JsonObject home = manage(s, c, str(b, "homeId"));
            if (str(b, "homeName").isEmpty()) throw new StandInServer.Fail(130001, "家庭名称不能为空");
            for (String f : new String[]{"homeName", "homeLocation", "latitude", "longitude"})
                if (b.has(f)) home.addProperty(f, str(b, f));
            return null;
        });
        s.on("DELETE", V1 + "home/{homeId}", c -> {
            JsonObject home = owned(s, c, c.param("homeId"));
            String homeId = home.get("homeId").getAsString();
            s.list("homes").remove(home);
            removeWhere(s.list("rooms"), "homeId", homeId);
            removeWhere(s.list("devices"), "homeId", homeId);
            return null;
        });

        // Rooms (the list is MainRoutes'; this registers after its room/{homeId}, and the later
        // of two matching endpoints answers)
        s.on("GET", V1 + "room/initRoomList", c -> {
            c.user();
            return s.list("initRooms");
        });
        s.on("POST", V1 + "room", c -> {
            JsonObject b = c.body();
            String homeId = str(b, "homeId");
            manage(s, c, homeId);
            if (str(b, "roomName").isEmpty()) throw new StandInServer.Fail(130002, "请输入房间名");
            return newRoom(s, homeId, str(b, "roomName"), str(b, "roomIcon")).get("id").getAsString();
        });
        s.on("PUT", V1 + "room/{roomId}", c -> {
            JsonObject room = s.need("rooms", "id", c.param("roomId")), b = c.body();
            manage(s, c, str(room, "homeId"));
            if (str(b, "roomName").isEmpty()) throw new StandInServer.Fail(130002, "请输入房间名称");
            room.addProperty("roomName", str(b, "roomName"));
            if (b.has("roomIcon") && !b.get("roomIcon").isJsonNull()) room.addProperty("roomIcon", str(b, "roomIcon"));
            return "success";
        });
        s.on("DELETE", V1 + "room/{roomId}", c -> {
            JsonObject room = s.need("rooms", "id", c.param("roomId"));
            manage(s, c, str(room, "homeId"));
            s.list("rooms").remove(room);
            for (JsonElement d : s.list("devices"))
                if (c.param("roomId").equals(str(d.getAsJsonObject(), "roomId"))) d.getAsJsonObject().addProperty("roomId", "");
            return "success";
        });

        // Members and roles
        s.on("GET", V1 + "home/user/list/{homeId}", c -> {
            JsonObject home = memberHome(s, c, c.param("homeId"));
            JsonArray out = new JsonArray();
            for (JsonElement m : home.getAsJsonArray("members")) {
                JsonObject member = m.getAsJsonObject();
                JsonObject user = s.find("users", "userId", str(member, "userId"));
                if (user == null) continue;
                JsonObject bean = userBean(user), role = role(s, roleType(member));
                bean.addProperty("roleId", str(role, "roleId"));
                bean.addProperty("roleName", str(role, "roleName"));
                bean.addProperty("roleType", roleType(member));
                bean.addProperty("userNameRemark", str(member, "userNameRemark"));
                out.add(bean);
            }
            return out;
        });
        s.on("GET", V1 + "home/role/list/{homeId}", c -> {
            memberHome(s, c, c.param("homeId"));
            JsonArray out = new JsonArray();
            for (JsonElement r : s.list("homeRoles"))
                if (r.getAsJsonObject().get("roleType").getAsInt() != OWNER) out.add(r);
            return out;
        });
        s.on("GET", V1 + "home/user/getUserByPhone/{phoneNumber}", c -> {
            c.user();
            JsonObject user = s.find("users", "phone", c.param("phoneNumber"));
            if (user == null) throw new StandInServer.Fail(130003, "该用户未注册");
            return userBean(user);
        });
        s.on("POST", V1 + "home/user", c -> {
            JsonObject b = c.body();
            JsonObject home = manage(s, c, str(b, "homeId"));
            JsonObject user = s.find("users", "phone", str(b, "phoneNumber"));
            if (user == null) throw new StandInServer.Fail(130003, "该用户未注册");
            if (s.memberOf(home, user)) throw new StandInServer.Fail(130004, "该用户已是家庭成员");
            home.getAsJsonArray("members").add(member(user, chosenRole(s, str(b, "userRoleId")), str(b, "userNameRemark")));
            return null;
        });
        s.on("PUT", V1 + "home/user", c -> {
            JsonObject b = c.body();
            JsonObject member = memberByPhone(s, manage(s, c, str(b, "homeId")), str(b, "phoneNumber"));
            if (roleType(member) == OWNER) throw new StandInServer.Fail(130005, "不能修改家庭主人的角色");
            setRole(member, chosenRole(s, str(b, "userRoleId")));
            member.addProperty("userNameRemark", str(b, "userNameRemark"));
            return null;
        });
        s.on("DELETE", V1 + "home/user", c -> {
            JsonObject b = c.body();
            JsonObject home = manage(s, c, str(b, "homeId"));
            JsonObject member = memberByPhone(s, home, str(b, "phoneNumber"));
            if (roleType(member) == OWNER) throw new StandInServer.Fail(130006, "不能删除家庭主人");
            home.getAsJsonArray("members").remove(member);
            return null;
        });
        // The owner hands the home to another account: the owner's password or SMS code, and the
        // new owner's SMS code.
        // Without a new owner's phone it is a take-over: the caller scanned the code a wall panel
        // shows for its home, and becomes that home's owner.
        s.on("PUT", V1 + "user/transfer/home", c -> {
            JsonObject b = c.body(), me = c.user();
            if (!b.has("phone")) {
                JsonObject home = s.need("homes", "homeId", str(b, "homeId"));
                for (JsonElement m : home.getAsJsonArray("members"))
                    if (roleType(m.getAsJsonObject()) == OWNER) setRole(m.getAsJsonObject(), role(s, MEMBER));
                if (roleOf(s, home, me) < 0) home.getAsJsonArray("members").add(member(me, role(s, OWNER), ""));
                else setRole(memberByPhone(s, home, str(me, "phone")), role(s, OWNER));
                return null;
            }
            JsonObject home = owned(s, c, str(b, "homeId"));
            proveOwner(s, me, b);
            checkCode(s, str(b, "phone"), str(b, "captcha"));
            JsonObject to = s.find("users", "phone", str(b, "phone"));
            if (to == null) throw new StandInServer.Fail(130003, "该用户未注册");
            if (to == me) throw new StandInServer.Fail(130007, "家庭主人不能转移给自己");
            s.sms.remove(str(b, "phone"));
            JsonArray members = home.getAsJsonArray("members");
            JsonObject old = memberByPhone(s, home, str(me, "phone"));
            setRole(old, role(s, MEMBER));
            JsonObject next = null;
            for (JsonElement m : members)
                if (str(m.getAsJsonObject(), "userId").equals(str(to, "userId"))) next = m.getAsJsonObject();
            if (next == null) members.add(member(to, role(s, OWNER), ""));
            else setRole(next, role(s, OWNER));
            return null;
        });

        // Account security
        s.on("PUT", V1 + "user/pwd/update", c -> {
            JsonObject user = c.user(), b = c.body();
            if (!str(user, "password").equals(str(b, "oldPassword"))) throw new StandInServer.Fail(120002, "原密码错误");
            if (!str(b, "newPassword").matches("\\S{6,20}")) throw new StandInServer.Fail(120007, "请输入6-20位密码");
            user.addProperty("password", str(b, "newPassword"));
            return null;
        });
        s.on("PUT", V1 + "user/change/phone", c -> {
            JsonObject user = c.user(), b = c.body();
            proveOwner(s, user, b);
            String phone = str(b, "phone");
            if (s.find("users", "phone", phone) != null) throw new StandInServer.Fail(187000, "该手机已注册，无法变更");
            checkCode(s, phone, str(b, "captcha"));
            s.sms.remove(phone);
            user.addProperty("phone", phone);
            return null;
        });
        s.on("GET", V1 + "user/hasDevices", c -> {
            JsonObject user = c.user();
            for (JsonElement h : s.list("homes")) {
                JsonObject home = h.getAsJsonObject();
                if (roleOf(s, home, user) == OWNER && count(s.list("devices"), "homeId", home.get("homeId").getAsString()) > 0) return true;
            }
            return false;
        });
        s.on("POST", V1 + "user/delete", c -> {
            JsonObject user = c.user();
            String phone = str(user, "phone");
            String sent = s.sms.get(phone);
            if (sent == null || !sent.equals(str(c.body(), "captcha"))) throw new StandInServer.Fail(121006, "验证码错误");
            s.sms.remove(phone);
            for (Iterator<JsonElement> it = s.list("homes").iterator(); it.hasNext(); ) {
                JsonObject home = it.next().getAsJsonObject();
                if (roleOf(s, home, user) == OWNER) {
                    it.remove();
                    removeWhere(s.list("rooms"), "homeId", home.get("homeId").getAsString());
                } else if (s.memberOf(home, user)) home.getAsJsonArray("members").remove(memberByPhone(s, home, phone));
            }
            s.list("users").remove(user);
            JsonObject sessions = s.data.getAsJsonObject("sessions");
            sessions.entrySet().removeIf(e -> str(e.getValue().getAsJsonObject(), "userId").equals(str(user, "userId")));
            return null;
        });

        // Avatars, feedback and camera images go to OSS (AliOSSUtil): temporary credentials for the SDK,
        // then the object itself, kept under its key and served back. With an endpoint that is not an
        // OSS host (the stand-in by host name) the SDK puts to <endpoint>/<key>; an IP endpoint would
        // make it ask for "//<key>" with the Host header of ClientConfiguration.ipWithHeader.
        s.on("GET", V1 + "oss/sts", c -> new StandInServer.Raw("application/json", ("{\"StatusCode\":200,"
                + "\"AccessKeyId\":\"stand-in\",\"AccessKeySecret\":\"stand-in\",\"SecurityToken\":\"stand-in\","
                + "\"Expiration\":\"2099-01-01T00:00:00Z\"}").getBytes(StandardCharsets.UTF_8)));
        for (String folder : new String[]{"avatar", "feedback", "ipc_location"}) {
            // Each object is stored under folder/name, base64-encoded in the server data, whatever
            // signature or credentials the request carries. OSS instead rejects a put whose
            // signature does not verify. The credentials served just above are also fixed strings
            // with a far-off expiry, where STS issues fresh temporary ones that lapse after a
            // limited time.
            s.on("PUT", "/" + folder + "/{name}", c -> {
                objects(s).addProperty(folder + "/" + c.param("name"),
                        Base64.getEncoder().encodeToString(c.bodyBytes));
                return new StandInServer.Raw("text/plain", new byte[0]);
            });
            s.on("GET", "/" + folder + "/{name}", c -> {
                JsonElement o = objects(s).get(folder + "/" + c.param("name"));
                if (o == null) throw new StandInServer.Fail(404, "NoSuchKey");
                // Every stored object comes back as image/jpeg. OSS instead answers with the
                // Content-Type the object was uploaded with.
                return new StandInServer.Raw("image/jpeg", Base64.getDecoder().decode(o.getAsString()));
            });
        }

        // Settings
        s.on("POST", V1 + "feedback", c -> {
            JsonObject item = c.body();
            item.addProperty("userId", str(c.user(), "userId"));
            s.list("feedback").add(item);
            return null;
        });
        s.on("GET", V1 + "laboratory/status", c -> labs(c.user()));
        s.on("POST", V1 + "laboratory/switch", c -> {
            JsonObject labs = labs(c.user());
            for (java.util.Map.Entry<String, JsonElement> e : c.body().entrySet()) labs.add(e.getKey(), e.getValue());
            return null;
        });
    }

    private static JsonObject objects(StandInServer s) {
        if (!s.data.has("ossObjects")) s.data.add("ossObjects", new JsonObject());
        return s.data.getAsJsonObject("ossObjects");
    }

    private static JsonObject labs(JsonObject user) {
        if (!user.has("labs")) user.add("labs", new JsonObject());
        return user.getAsJsonObject("labs");
    }

    /** HomeUserBean's account fields. */
    private static JsonObject userBean(JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("phoneNumber", str(user, "phone"));
        out.addProperty("userName", str(user, "nickName"));
        out.addProperty("headImg", str(user, "headPicture"));
        return out;
    }

    private static JsonObject newRoom(StandInServer s, String homeId, String name, String icon) {
        JsonObject room = new JsonObject();
        room.addProperty("id", Long.parseLong(s.newId()));
        room.addProperty("homeId", homeId);
        room.addProperty("roomName", name);
        room.addProperty("roomIcon", icon);
        room.addProperty("rhythmicStatus", 0);
        s.list("rooms").add(room);
        return room;
    }

    private static JsonObject member(JsonObject user, JsonObject role, String remark) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", str(user, "userId"));
        setRole(m, role);
        m.addProperty("userNameRemark", remark);
        return m;
    }

    private static void setRole(JsonObject member, JsonObject role) {
        member.remove("role");
        member.addProperty("roleId", str(role, "roleId"));
        member.addProperty("roleName", str(role, "roleName"));
        member.addProperty("roleType", role.get("roleType").getAsInt());
    }

    /** A member's roleType (an account's first home, made at sign-up, writes it as "role"). */
    private static int roleType(JsonObject member) {
        JsonElement t = member.has("roleType") ? member.get("roleType") : member.get("role");
        return t == null || t.isJsonNull() ? -1 : t.getAsInt();
    }

    private static JsonObject role(StandInServer s, int roleType) {
        for (JsonElement r : s.list("homeRoles"))
            if (r.getAsJsonObject().get("roleType").getAsInt() == roleType) return r.getAsJsonObject();
        return new JsonObject();
    }

    private static JsonObject chosenRole(StandInServer s, String roleId) {
        JsonObject role = s.find("homeRoles", "roleId", roleId);
        if (role == null || role.get("roleType").getAsInt() == OWNER) throw new StandInServer.Fail(130008, "请选择角色");
        return role;
    }

    /** The caller's role in the home, or -1 when not a member. */
    private static int roleOf(StandInServer s, JsonObject home, JsonObject user) {
        for (JsonElement m : home.getAsJsonArray("members"))
            if (str(m.getAsJsonObject(), "userId").equals(str(user, "userId"))) return roleType(m.getAsJsonObject());
        return -1;
    }

    private static JsonObject memberHome(StandInServer s, StandInServer.Call c, String homeId) {
        JsonObject home = s.need("homes", "homeId", homeId);
        if (roleOf(s, home, c.user()) < 0) throw new StandInServer.Fail(130009, "您不是该家庭成员");
        return home;
    }

    /** A home the caller may change: its owner or a member (roleType 1), not a guest. */
    private static JsonObject manage(StandInServer s, StandInServer.Call c, String homeId) {
        JsonObject home = s.need("homes", "homeId", homeId);
        int role = roleOf(s, home, c.user());
        if (role != OWNER && role != 1) throw new StandInServer.Fail(130010, "您没有权限");
        return home;
    }

    private static JsonObject owned(StandInServer s, StandInServer.Call c, String homeId) {
        JsonObject home = s.need("homes", "homeId", homeId);
        if (roleOf(s, home, c.user()) != OWNER) throw new StandInServer.Fail(130011, "仅家庭主人可操作");
        return home;
    }

    private static JsonObject memberByPhone(StandInServer s, JsonObject home, String phone) {
        JsonObject user = s.find("users", "phone", phone);
        if (user != null)
            for (JsonElement m : home.getAsJsonArray("members"))
                if (str(m.getAsJsonObject(), "userId").equals(str(user, "userId"))) return m.getAsJsonObject();
        throw new StandInServer.Fail(130012, "该用户不是家庭成员");
    }

    /** The account's own proof: its password, or the SMS code sent to its phone ("oldCaptcha"). */
    private static void proveOwner(StandInServer s, JsonObject user, JsonObject b) {
        if (b.has("oldCaptcha")) {
            checkCode(s, str(user, "phone"), str(b, "oldCaptcha"));
        } else if (str(user, "password").isEmpty() || !str(user, "password").equals(str(b, "password"))) {
            throw new StandInServer.Fail(188000, "验证超时，请重试");
        }
    }

    private static void checkCode(StandInServer s, String phone, String code) {
        String sent = s.sms.get(phone);
        if (sent == null) throw new StandInServer.Fail(120005, "请先获取验证码");
        if (!sent.equals(code)) throw new StandInServer.Fail(120006, "验证码错误");
    }

    private static int count(JsonArray items, String field, String value) {
        int n = 0;
        for (JsonElement e : items) if (value.equals(str(e.getAsJsonObject(), field))) n++;
        return n;
    }

    private static void removeWhere(JsonArray items, String field, String value) {
        for (Iterator<JsonElement> it = items.iterator(); it.hasNext(); )
            if (value.equals(str(it.next().getAsJsonObject(), field))) it.remove();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
