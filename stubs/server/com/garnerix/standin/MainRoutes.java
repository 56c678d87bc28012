/* Stand-in cloud endpoints (see StandInServer) for the main screen: homes, rooms, the device list, groups and counts it loads. */
package com.garnerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MainRoutes {
    static void register(StandInServer s) {
        // The account's homes, with their counts (HomeBean).
        s.on("GET", "/api/v1/miya/home", c -> {
            JsonObject user = c.user();
            JsonArray out = new JsonArray();
            for (JsonElement h : s.list("homes"))
                if (s.memberOf(h.getAsJsonObject(), user)) out.add(homeBean(s, h.getAsJsonObject()));
            return out;
        });

        // Rooms of a home (RoomBean).
        s.on("GET", "/api/v1/miya/room/{homeId}", c -> {
            String homeId = home(s, c, c.param("homeId"));
            JsonArray out = new JsonArray();
            for (JsonObject r : of(s, "rooms", homeId)) out.add(roomBean(r));
            return out;
        });

        // Devices of a home, a page at a time (DevicePageBean).
        s.on("POST", "/api/v4/miya/device/list", c -> {
            JsonObject body = c.body();
            String homeId = home(s, c, has(body, "homeId") ? body.get("homeId").getAsString() : c.homeId());
            int size = has(body, "pageSize") ? body.get("pageSize").getAsInt() : 20;
            int page = has(body, "pageNo") ? body.get("pageNo").getAsInt() : 1;
            List<JsonObject> all = of(s, "devices", homeId);
            // Of one room, and of one use type (deviceUseType holds it), when the body names them.
            all.removeIf(d -> has(body, "roomId") && !body.get("roomId").getAsString().equals(str(d, "roomId"))
                    || has(body, "filterDeviceUseType") && !str(d, "deviceUseType").contains(body.get("filterDeviceUseType").getAsString()));
            JsonArray devices = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) devices.add(device(s, all.get(i)));
            JsonObject out = new JsonObject();
            out.addProperty("currentPage", page);
            out.addProperty("totalPages", (all.size() + size - 1) / size);
            out.addProperty("pageSize", size);
            out.addProperty("totalCount", all.size());
            out.add("devices", devices);
            return out;
        });

        // Devices and groups of the current home, newest first, optionally of one room; a page
        // continues after the last device and group of the page before (DeviceAndGroupBean).
        s.on("GET", "/api/v1/miya/devicecombo/page", c -> {
            String homeId = home(s, c, c.homeId());
            String roomId = c.query.get("roomId");
            int size = c.query.containsKey("pageSize") ? Integer.parseInt(c.query.get("pageSize")) : 20;
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject g : of(s, "groups", homeId)) if (roomId == null || roomId.equals(str(g, "roomId"))) items.add(g);
            for (JsonObject d : of(s, "devices", homeId)) if (roomId == null || roomId.equals(str(d, "roomId"))) items.add(d);
            items.sort(Comparator.comparingLong((JsonObject o) -> o.has("createTime") ? o.get("createTime").getAsLong() : 0).reversed());
            int from = 0;
            for (int i = 0; i < items.size(); i++) {
                JsonObject o = items.get(i);
                boolean group = o.has("groupId");
                String cursor = c.query.get(group ? "groupPrimaryId" : "devicePrimaryId");
                if (cursor != null && cursor.equals(str(o, "id"))) from = Math.max(from, i + 1);
            }
            JsonArray devices = new JsonArray(), groups = new JsonArray();
            for (int i = from; i < Math.min(items.size(), from + size); i++) {
                JsonObject o = items.get(i);
                if (o.has("groupId")) groups.add(group(s, o));
                else devices.add(device(s, o));
            }
            JsonObject out = new JsonObject();
            out.add("deviceList", devices);
            out.add("groupList", groups);
            return out;
        });

        // Names of a home's groups (SimpleGroupBean).
        s.on("GET", "/api/v1/miya/group/simpleinfo/{homeId}", c -> {
            String homeId = home(s, c, c.param("homeId"));
            JsonArray out = new JsonArray();
            for (JsonObject g : of(s, "groups", homeId)) {
                JsonObject o = new JsonObject();
                o.addProperty("groupId", str(g, "groupId"));
                o.addProperty("groupName", str(g, "groupName"));
                out.add(o);
            }
            return out;
        });

        // The account's messages, filtered as asked, a page at a time (PushPageDataBean).
        s.on("POST", "/api/v3/miya/message/record/condition/page", c -> {
            JsonObject user = c.user(), body = c.body();
            int size = has(body, "pageSize") ? body.get("pageSize").getAsInt() : 10;
            int page = has(body, "pageNo") ? body.get("pageNo").getAsInt() : 1;
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (!str(m, "userId").equals(str(user, "userId"))) continue;
                if (has(body, "deviceId") && !body.get("deviceId").getAsString().equals(str(m, "deviceId"))) continue;
                if (has(body, "messageStatus") && body.get("messageStatus").getAsInt() != m.get("status").getAsInt()) continue;
                if (has(body, "messageFavoritesStatus") && body.get("messageFavoritesStatus").getAsInt() != m.get("messageFavoritesStatus").getAsInt()) continue;
                if (has(body, "startTime") && m.get("warningTime").getAsLong() * 1000 < body.get("startTime").getAsLong()) continue;
                if (has(body, "endTime") && m.get("warningTime").getAsLong() * 1000 > body.get("endTime").getAsLong()) continue;
                all.add(m);
            }
            all.sort(Comparator.comparingLong((JsonObject m) -> m.get("warningTime").getAsLong()).reversed());
            JsonArray records = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) records.add(message(s, all.get(i)));
            JsonObject out = new JsonObject();
            out.addProperty("total", all.size());
            out.addProperty("size", size);
            out.addProperty("current", page);
            out.addProperty("pages", (all.size() + size - 1) / size);
            out.add("records", records);
            return out;
        });

        // Rooms of a home with their lamps (LightingManagement).
        s.on("GET", "/api/v1/miya/home/lightingManagement/{homeId}", c -> {
            String homeId = home(s, c, c.param("homeId"));
            JsonArray out = new JsonArray();
            for (JsonObject r : of(s, "rooms", homeId)) {
                JsonArray lamps = new JsonArray();
                for (JsonObject d : of(s, "devices", homeId))
                    if (str(d, "roomId").equals(str(r, "id")) && str(d, "productLabel").startsWith("1")) lamps.add(device(s, d));
                JsonObject o = new JsonObject();
                o.addProperty("roomId", str(r, "id"));
                o.addProperty("roomName", str(r, "roomName"));
                o.addProperty("roomIcon", str(r, "roomIcon"));
                o.addProperty("rhythmicStatus", r.has("rhythmicStatus") ? r.get("rhythmicStatus").getAsInt() : 0);
                o.add("devices", lamps);
                out.add(o);
            }
            return out;
        });

        // The signed-in account's profile (UserInfoBean).
        s.on("GET", "/api/v1/miya/user/my", c -> {
            JsonObject user = c.user();
            JsonObject o = new JsonObject();
            o.addProperty("headImg", str(user, "headPicture"));
            o.addProperty("userName", str(user, "nickName"));
            o.addProperty("phone", str(user, "phone"));
            return o;
        });

        // One property of a device (DeviceProperty), e.g. a camera's detect_status.
        s.on("GET", "/api/v1/miya/device/{deviceId}/property/{propertyName}", c -> {
            JsonObject d = s.need("devices", "deviceId", c.param("deviceId"));
            home(s, c, str(d, "homeId"));
            JsonObject props = d.has("properties") ? d.getAsJsonObject("properties") : new JsonObject();
            if (!props.has(c.param("propertyName"))) throw new StandInServer.Fail(1, "属性不存在");
            JsonObject o = new JsonObject();
            o.addProperty("propertyName", c.param("propertyName"));
            o.addProperty("propertyValue", props.get(c.param("propertyName")).getAsString());
            o.addProperty("updateTime", System.currentTimeMillis());
            return o;
        });
    }

    /** The home id, once the signed-in account is known to be one of its members. */
    static String home(StandInServer s, StandInServer.Call c, String homeId) {
        JsonObject home = s.find("homes", "homeId", homeId);
        if (home == null) throw new StandInServer.Fail(1, "家庭不存在");
        if (!s.memberOf(home, c.user())) throw new StandInServer.Fail(403, "无权访问该家庭");
        return homeId;
    }

    /** The items of a collection that belong to a home. */
    static List<JsonObject> of(StandInServer s, String collection, String homeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list(collection))
            if (str(e.getAsJsonObject(), "homeId").equals(homeId)) out.add(e.getAsJsonObject());
        return out;
    }

    /** True when the body names the field with a value (the app sends absent filters as null). */
    static boolean has(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull();
    }

    static String str(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static JsonObject homeBean(StandInServer s, JsonObject h) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"homeId", "homeName", "homeLocation", "latitude", "longitude"}) o.add(f, h.get(f));
        String id = str(h, "homeId");
        o.addProperty("deviceNumber", String.valueOf(of(s, "devices", id).size()));
        o.addProperty("roomNumber", String.valueOf(of(s, "rooms", id).size()));
        o.addProperty("userNumber", String.valueOf(h.getAsJsonArray("members").size()));
        return o;
    }

    static JsonObject roomBean(JsonObject r) {
        JsonObject o = new JsonObject();
        o.add("id", r.get("id"));
        o.add("roomName", r.get("roomName"));
        o.add("roomIcon", r.get("roomIcon"));
        return o;
    }

    static String roomName(StandInServer s, String roomId) {
        JsonObject r = roomId.isEmpty() ? null : s.find("rooms", "id", roomId);
        return r == null ? "" : str(r, "roomName");
    }

    /** A device as the app reads it (DeviceBean), with its room's name. */
    static JsonObject device(StandInServer s, JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("properties");
        o.addProperty("roomName", roomName(s, str(d, "roomId")));
        return o;
    }

    /** A group as the app reads it (GroupBean), with its room's name. */
    static JsonObject group(StandInServer s, JsonObject g) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : g.entrySet()) if (!e.getKey().equals("devices")) o.add(e.getKey(), e.getValue());
        o.addProperty("roomName", roomName(s, str(g, "roomId")));
        return o;
    }

    /** A message as the app reads it (PushRecordBean), with its home's and device's room names. */
    static JsonObject message(StandInServer s, JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonObject home = s.find("homes", "homeId", str(m, "homeId"));
        o.addProperty("homeName", home == null ? "" : str(home, "homeName"));
        JsonObject d = s.find("devices", "deviceId", str(m, "deviceId"));
        o.addProperty("roomName", d == null ? "" : roomName(s, str(d, "roomId")));
        return o;
    }
}
