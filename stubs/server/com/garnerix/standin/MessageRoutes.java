/*
 * Stand-in cloud endpoints (see StandInServer) for push notices and the message centre, and for the
 * one-click login's verificationLogin. Messages are the "messages" collection (PushRecordBean's
 * fields; status 0 unread, 2 read as the app marks it; messageFavoritesStatus 1 in favourites).
 * A push is queued for an account's push alias (saved by PUT userPushInfo/save as pushInfo) and
 * fetched by the JPush stand-in from GET /standin/push; POST /standin/push or push(...) queues one.
 */
package com.garnerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

public final class MessageRoutes {
    private static final String V2 = "/api/v2/miya/message/record/";

    static void register(StandInServer s) {
        s.on("PUT", "/api/v1/miya/message/record/{messageId}", c -> {
            mine(s, c, c.param("messageId")).addProperty("status", 2);
            return true;
        });
        s.on("PUT", V2 + "read/user", c -> {
            for (JsonObject m : all(s, c.user())) if (m.get("status").getAsInt() == 0) m.addProperty("status", 2);
            return null;
        });
        s.on("PUT", V2 + "favoritesMessage/batch", c -> {
            for (String id : ids(c.body(), "messageIdList")) mine(s, c, id).addProperty("messageFavoritesStatus", 1);
            return null;
        });
        s.on("PUT", V2 + "favoritesMessage/cancel/batch", c -> {
            for (String id : ids(c.body(), "messageIdList")) mine(s, c, id).addProperty("messageFavoritesStatus", 0);
            return null;
        });
        s.on("DELETE", V2 + "deleteMessage", c -> {
            for (String id : ids(c.body(), "messageIdList")) s.list("messages").remove(mine(s, c, id));
            return true;
        });
        s.on("DELETE", V2 + "deleteFavoritesMessage", c -> {
            for (String id : ids(c.body(), "messageIdList")) {
                JsonObject m = mine(s, c, id);
                if (m.get("messageFavoritesStatus").getAsInt() == 1) s.list("messages").remove(m);
            }
            return true;
        });
        // Every message of the account (or every favourite) except the listed ones.
        s.on("DELETE", V2 + "deleteMessage/user", c -> deleteAllBut(s, c, false));
        s.on("DELETE", V2 + "deleteFavoritesMessage/user", c -> deleteAllBut(s, c, true));

        // One-click login: the JVerification stand-in's loginToken is the Base64 of the SIM's number.
        s.on("POST", "/api/v1/miya/user/verificationLogin", c -> {
            String phone;
            try {
                phone = new String(Base64.getDecoder().decode(str(c.body(), "loginToken")), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new StandInServer.Fail(120007, "一键登录校验失败");
            }
            JsonObject user = s.find("users", "phone", phone);
            if (phone.isEmpty() || user == null) throw new StandInServer.Fail(120001, "该账号未注册");
            return AccountRoutes.login(s, user);
        });

        s.on("POST", "/standin/push", c -> {
            JsonObject b = c.body();
            return push(s, str(b, "userId"), str(b, "deviceId"), str(b, "title"), str(b, "content"));
        });
        // The pushes waiting for an alias, handed over once.
        s.on("GET", "/standin/push", c -> {
            JsonArray out = new JsonArray(), left = new JsonArray();
            for (JsonElement e : s.list("pushes"))
                (str(e.getAsJsonObject(), "alias").equals(c.query.get("alias")) ? out : left).add(e);
            s.data.add("pushes", left);
            return out;
        });
    }

    /**
     * Records an alarm message for the account, as a device's event does, and queues its push
     * notice for the account's push alias (none is queued when the app has saved no alias).
     */
    public static JsonObject push(StandInServer s, String userId, String deviceId, String title, String content) {
        synchronized (s) {
            return queue(s, userId, deviceId, title, content);
        }
    }

    private static JsonObject queue(StandInServer s, String userId, String deviceId, String title, String content) {
        JsonObject device = s.need("devices", "deviceId", deviceId);
        JsonObject m = new JsonObject();
        m.addProperty("messageId", s.newId());
        m.addProperty("userId", userId);
        m.addProperty("homeId", str(device, "homeId"));
        m.addProperty("deviceId", deviceId);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("warningTime", System.currentTimeMillis() / 1000);
        m.addProperty("status", 0);
        m.addProperty("messageFavoritesStatus", 0);
        s.list("messages").add(m);
        JsonElement info = s.need("users", "userId", userId).get("pushInfo");
        if (info != null && info.isJsonObject()) {
            JsonObject extras = new JsonObject();
            extras.addProperty("deviceId", deviceId);
            extras.addProperty("messageId", str(m, "messageId"));
            extras.addProperty("warningTime", m.get("warningTime").getAsLong());
            JsonObject p = new JsonObject();
            p.addProperty("alias", str(info.getAsJsonObject(), "userPushId"));
            p.addProperty("notificationId", Integer.parseInt(str(m, "messageId")));
            p.addProperty("title", title);
            p.addProperty("content", content);
            p.addProperty("extras", extras.toString());
            s.list("pushes").add(p);
        }
        return m;
    }

    private static Object deleteAllBut(StandInServer s, StandInServer.Call c, boolean favourites) {
        Set<String> keep = new HashSet<>();
        for (String id : ids(c.body(), "excludeMessageIdList")) keep.add(id);
        for (JsonObject m : all(s, c.user()))
            if (!keep.contains(str(m, "messageId")) && (!favourites || m.get("messageFavoritesStatus").getAsInt() == 1))
                s.list("messages").remove(m);
        return null;
    }

    private static java.util.List<JsonObject> all(StandInServer s, JsonObject user) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.list("messages"))
            if (str(e.getAsJsonObject(), "userId").equals(str(user, "userId"))) out.add(e.getAsJsonObject());
        return out;
    }

    /** The signed-in account's message with this id. */
    private static JsonObject mine(StandInServer s, StandInServer.Call c, String id) {
        JsonObject m = s.need("messages", "messageId", id);
        if (!str(m, "userId").equals(str(c.user(), "userId"))) throw new StandInServer.Fail(403, "无权操作该消息");
        return m;
    }

    private static Iterable<String> ids(JsonObject body, String field) {
        java.util.List<String> out = new java.util.ArrayList<>();
        JsonElement a = body.get(field);
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
