/* Stand-in cloud endpoints (see StandInServer) for scenes: one-key scenes and automations. */
package com.garnerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Scenes are kept in "scenes" in the shape of the app's RuleEngineBean (ruleId, ruleName, ruleType
 * 1 automation / 2 one-key / 3 automation with a one-key action, scopeId = home id, enable,
 * condition.items, action.items, ...). Running a one-key scene applies its actions to the stored
 * devices (properties[leftValue] = rightValue) and is recorded in "sceneRuns"; speaker actions
 * (a6/action) are recorded in "speakerActions". The music search of the music SDK stand-in is
 * answered from "songs".
 */
final class SceneRoutes {
    static void register(StandInServer s) {
        s.on("GET", "/api/v1/miya/scene/list/{scopeId}", c -> {
            home(s, c, c.param("scopeId"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("scenes"))
                if (e.getAsJsonObject().get("scopeId").getAsString().equals(c.param("scopeId"))) out.add(e);
            return out;
        });
        s.on("POST", "/api/v1/miya/scene/list/uniq", c -> {
            JsonObject b = c.body();
            home(s, c, b.get("scopeId").getAsString());
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("scenes")) {
                JsonObject rule = e.getAsJsonObject();
                JsonElement extras = rule.get("extras");
                if (!rule.get("scopeId").getAsString().equals(b.get("scopeId").getAsString())
                        || extras == null || !extras.isJsonObject() || !extras.getAsJsonObject().has("RULE_UNIQ")) continue;
                if (b.has("uniqList") && b.get("uniqList").isJsonArray()
                        && b.getAsJsonArray("uniqList").contains(extras.getAsJsonObject().get("RULE_UNIQ"))) out.add(rule);
            }
            return out;
        });
        s.on("POST", "/api/v1/miya/scene/save", c -> {
            JsonObject rule = checked(s, c);
            String scope = rule.has("scopeId") && rule.get("scopeId").getAsLong() > 0
                    ? rule.get("scopeId").getAsString() : c.homeId();
            home(s, c, scope);
            rule.addProperty("ruleId", Long.parseLong(s.newId()));
            rule.addProperty("scopeId", Long.parseLong(scope));
            if (!rule.has("status") || rule.get("status").isJsonNull()) rule.addProperty("status", 1);
            s.list("scenes").add(rule);
            return rule.get("ruleId");
        });
        s.on("POST", "/api/v1/miya/scene/update", c -> {
            JsonObject rule = checked(s, c);
            JsonObject old = s.need("scenes", "ruleId", rule.get("ruleId").getAsString());
            home(s, c, old.get("scopeId").getAsString());
            rule.add("scopeId", old.get("scopeId"));
            JsonArray all = s.list("scenes");
            all.set(indexOf(all, old), rule);
            return true;
        });
        s.on("POST", "/api/v1/miya/scene/delete", c -> {
            JsonObject old = s.need("scenes", "ruleId", c.body().get("ruleId").getAsString());
            home(s, c, old.get("scopeId").getAsString());
            s.list("scenes").remove(old);
            return true;
        });
        s.on("POST", "/api/v1/miya/scene/excute", c -> {
            JsonObject rule = s.need("scenes", "ruleId", c.body().get("ruleId").getAsString());
            home(s, c, rule.get("scopeId").getAsString());
            if (!rule.get("enable").getAsBoolean()) throw new StandInServer.Fail(1, "场景已停用");
            run(s, c, rule, 0);
            return true;
        });
        s.on("POST", "/api/v1/miya/a6/action/{deviceId}", c -> {
            JsonObject device = s.need("devices", "deviceId", c.param("deviceId"));
            home(s, c, device.get("homeId").getAsString());
            if (!"ONLINE".equals(device.get("deviceStatus").getAsString())) throw new StandInServer.Fail(1, "设备离线");
            JsonObject b = c.body();
            speak(s, device, b.get("propertyCode").getAsString(), b.get("propertyValue").getAsString());
            return true;
        });
        // The devices and groups a scene can use (DeviceSupportAbilityComboBean): deviceType "1"
        // asks for condition properties, "2" for action properties (from "sceneAbilities").
        s.on("POST", "/api/v1/miya/devicecombo/getDeviceComboActionOrCondition", c -> {
            JsonObject b = c.body();
            home(s, c, b.get("homeId").getAsString());
            String role = "1".equals(b.get("deviceType").getAsString()) ? "condition" : "action";
            JsonArray devices = new JsonArray();
            for (JsonObject d : MainRoutes.of(s, "devices", b.get("homeId").getAsString())) {
                JsonArray conditions = new JsonArray(), actions = new JsonArray();
                for (String name : DeviceRoutes.props(d).keySet()) {
                    JsonObject ability = ability(s, name);
                    if (ability == null) continue;
                    if (ability.get("condition").getAsBoolean()) conditions.add(name);
                    if (ability.get("action").getAsBoolean()) actions.add(name);
                }
                if ((role.equals("condition") ? conditions : actions).size() == 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("deviceId", MainRoutes.str(d, "deviceId"));
                o.addProperty("cuId", d.get("cuId").getAsInt());
                o.addProperty("iconUrl", MainRoutes.str(d, "iconUrl"));
                o.addProperty("isPurposeDevice", 0);
                o.addProperty("nickName", MainRoutes.str(d, "deviceName"));
                o.addProperty("pid", MainRoutes.str(d, "pid"));
                o.add("conditionProperties", conditions);
                o.add("actionProperties", actions);
                devices.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("deviceList", devices);
            out.add("groupList", new JsonArray());
            return out;
        });
        // The actions a timed scene starts from: each action property of the room's (or the
        // home's) devices, at its current value.
        s.on("GET", "/api/v1/miya/spatial/intelligent/getSceneItemList/{roomId}", c -> {
            JsonObject room = s.need("rooms", "id", c.param("roomId"));
            home(s, c, MainRoutes.str(room, "homeId"));
            return items(s, MainRoutes.str(room, "homeId"), c.param("roomId"));
        });
        s.on("GET", "/api/v1/miya/spatial/intelligent/getSceneItemListByHome/{homeId}", c -> {
            home(s, c, c.param("homeId"));
            return items(s, c.param("homeId"), null);
        });
        // A gateway's devices, itself among them, a page at a time (BaseDevicePage), read by the
        // device page of a gateway-local scene.
        s.on("GET", "/api/v1/miya/device/{deviceId}/{scopeId}/page/nodes", c -> {
            String gateway = MainRoutes.str(DeviceRoutes.mine(s, c, c.param("deviceId")), "deviceId");
            int size = Integer.parseInt(c.query.getOrDefault("pageSize", "100")), page = Integer.parseInt(c.query.getOrDefault("page", "1"));
            java.util.List<JsonObject> all = new java.util.ArrayList<>();
            for (JsonObject d : MainRoutes.of(s, "devices", c.param("scopeId")))
                if (gateway.equals(MainRoutes.str(d, "deviceId")) || gateway.equals(MainRoutes.str(d, "gatewayDeviceId"))) all.add(d);
            JsonArray devices = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) devices.add(MainRoutes.device(s, all.get(i)));
            JsonObject out = new JsonObject();
            out.addProperty("currentPage", page);
            out.addProperty("pageSize", size);
            out.addProperty("totalCount", all.size());
            out.addProperty("totalPages", Math.max(1, (all.size() + size - 1) / size));
            out.add("devices", devices);
            return out;
        });
        // A device's current properties, read beside its template by the scene's device page.
        s.on("GET", "/api/v1/miya/device/deviceProperties/{cuId}/{deviceId}", c -> {
            JsonArray out = new JsonArray();
            for (java.util.Map.Entry<String, JsonElement> p : DeviceRoutes.props(DeviceRoutes.mine(s, c, c.param("deviceId"))).entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("cuId", Integer.parseInt(c.param("cuId")));
                o.addProperty("deviceId2", c.param("deviceId"));
                o.addProperty("code", p.getKey());
                o.addProperty("key", p.getKey());
                o.add("value", p.getValue());
                out.add(o);
            }
            return out;
        });
        // The device's attributes (DeviceTemplateBean), as DeviceRoutes gives them (one on/off per
        // switch channel), with the names and the values a scene can pick from "sceneAbilities".
        s.on("GET", "/api/v1/miya/device/model/template/{deviceId}", c -> {
            JsonObject d = DeviceRoutes.mine(s, c, c.param("deviceId"));
            JsonArray attributes = new JsonArray();
            for (String name : DeviceRoutes.props(d).keySet()) {
                JsonObject a = new JsonObject();
                a.addProperty("code", name.startsWith("switch_") ? name.substring(7) + ":0x0006:Onoff" : name);
                a.addProperty("displayName", name);
                JsonObject ability = ability(s, name);
                if (ability != null) {
                    a.add("displayName", ability.get("displayName"));
                    if (ability.has("values")) a.add("values", ability.get("values"));
                    if (ability.has("setup")) a.add("setup", ability.get("setup"));
                }
                attributes.add(a);
            }
            JsonObject out = new JsonObject();
            out.add("attributes", attributes);
            out.add("events", new JsonArray());
            return out;
        });
        // The music SDK stand-in's search (outside the app's envelope: the SDK's own answer).
        s.on("GET", "/czly/searchSongsForVoiceBox", c -> {
            String keyword = c.query.getOrDefault("keyword", "");
            int page = Integer.parseInt(c.query.getOrDefault("pageIndex", "0"));
            int size = Integer.parseInt(c.query.getOrDefault("pageSize", "20"));
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("songs")) {
                JsonObject song = e.getAsJsonObject();
                boolean hit = song.get("name").getAsString().contains(keyword);
                for (JsonElement singer : song.getAsJsonArray("singers"))
                    hit |= singer.getAsJsonObject().get("name").getAsString().contains(keyword);
                if (hit) found.add(song);
            }
            JsonArray pageItems = new JsonArray();
            for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) pageItems.add(found.get(i));
            JsonObject data = new JsonObject();
            data.addProperty("total", found.size());
            data.add("result", pageItems);
            JsonObject box = new JsonObject();
            box.add("data", data);
            JsonObject answer = new JsonObject();
            answer.addProperty("resCode", "000000");
            answer.add("searchVoiceBox", box);
            return new StandInServer.Raw("application/json; charset=utf-8",
                    StandInServer.GSON.toJson(answer).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    private static JsonObject ability(StandInServer s, String property) {
        return s.find("sceneAbilities", "property", property);
    }

    /** Actions (BaseSceneBean.Action) setting each action property of the devices to its current value. */
    private static JsonArray items(StandInServer s, String homeId, String roomId) {
        JsonArray out = new JsonArray();
        for (JsonObject d : MainRoutes.of(s, "devices", homeId)) {
            if (roomId != null && !roomId.equals(MainRoutes.str(d, "roomId"))) continue;
            for (java.util.Map.Entry<String, JsonElement> p : DeviceRoutes.props(d).entrySet()) {
                JsonObject ability = ability(s, p.getKey());
                if (ability == null || !ability.get("action").getAsBoolean()) continue;
                String value = p.getValue().getAsString(), shown = value;
                if (ability.has("values")) for (JsonElement v : ability.getAsJsonArray("values"))
                    if (v.getAsJsonObject().get("value").getAsString().equals(value)) shown = v.getAsJsonObject().get("displayName").getAsString();
                JsonObject a = new JsonObject();
                a.add("targetDeviceId", d.get("deviceId"));
                a.addProperty("targetDeviceType", 0);
                a.addProperty("leftValue", p.getKey());
                a.addProperty("leftValueType", 0);
                a.addProperty("rightValue", value);
                a.addProperty("rightValueType", 0);
                a.addProperty("operator", "==");
                a.add("functionName", ability.get("displayName"));
                a.add("propertyName", ability.get("displayName"));
                a.addProperty("extra1", shown);
                a.addProperty("extra2", "");
                out.add(a);
            }
        }
        return out;
    }

    /** The home of a scene must be one of the signed-in account's homes. */
    private static JsonObject home(StandInServer s, StandInServer.Call c, String homeId) {
        JsonObject home = s.need("homes", "homeId", homeId);
        if (!s.memberOf(home, c.user())) throw new StandInServer.Fail(1, "无权限操作该家庭");
        return home;
    }

    /** A rule to store: it needs a name and at least one action, as the app asks for both. */
    private static JsonObject checked(StandInServer s, StandInServer.Call c) {
        JsonObject rule = c.body();
        if (!rule.has("ruleName") || rule.get("ruleName").isJsonNull() || rule.get("ruleName").getAsString().trim().isEmpty())
            throw new StandInServer.Fail(1, "请输入场景名称");
        JsonElement actions = rule.has("action") ? rule.getAsJsonObject("action").get("items") : null;
        if (actions == null || !actions.isJsonArray() || actions.getAsJsonArray().size() == 0)
            throw new StandInServer.Fail(1, "请添加动作");
        return rule;
    }

    private static int indexOf(JsonArray all, JsonObject item) {
        for (int i = 0; i < all.size(); i++) if (all.get(i) == item) return i;
        return -1;
    }

    /** Applies a scene's actions in order; a one-key action runs that scene (not deeper than 5). */
    private static void run(StandInServer s, StandInServer.Call c, JsonObject rule, int depth) {
        if (depth > 5) return;
        JsonArray done = new JsonArray();
        for (JsonElement e : rule.getAsJsonObject("action").getAsJsonArray("items")) {
            JsonObject a = e.getAsJsonObject();
            String target = a.get("targetDeviceId").isJsonNull() ? "" : a.get("targetDeviceId").getAsString();
            String left = a.get("leftValue").isJsonNull() ? "" : a.get("leftValue").getAsString();
            String right = a.get("rightValue").isJsonNull() ? null : a.get("rightValue").getAsString();
            int type = a.has("targetDeviceType") ? a.get("targetDeviceType").getAsInt() : 0;
            if (type == 10) {
                // A delay action is only written to the run record. This stub never waits and goes
                // straight on to the next action.
                done.add("delay " + right + "s");
            } else if (type == 7) {
                JsonObject other = s.find("scenes", "ruleId", right);
                if (other != null) run(s, c, other, depth + 1);
                done.add("scene " + right);
            } else if (type == 11) {
                JsonObject group = s.find("groups", "groupId", target);
                if (group != null) for (JsonElement m : group.getAsJsonArray("devices")) {
                    JsonObject device = s.find("devices", "deviceId", m.getAsJsonObject().get("deviceId").getAsString());
                    if (device != null) set(device, left, right);
                }
                done.add("group " + target + " " + left + "=" + right);
            } else {
                JsonObject device = s.find("devices", "deviceId", target);
                if (device == null) continue;
                if ("media_name".equals(left) || "user_tts".equals(left)) speak(s, device, left, right);
                else set(device, left, right);
                done.add(target + " " + left + "=" + right);
            }
        }
        JsonObject record = new JsonObject();
        record.add("ruleId", rule.get("ruleId"));
        record.addProperty("userId", c.user().get("userId").getAsString());
        record.addProperty("time", System.currentTimeMillis());
        record.add("done", done);
        s.list("sceneRuns").add(record);
    }

    private static void set(JsonObject device, String property, String value) {
        if (!device.has("properties") || !device.get("properties").isJsonObject()) device.add("properties", new JsonObject());
        device.getAsJsonObject("properties").addProperty(property, value);
    }

    private static void speak(StandInServer s, JsonObject device, String code, String value) {
        set(device, code, value);
        JsonObject record = new JsonObject();
        record.add("deviceId", device.get("deviceId"));
        record.addProperty("propertyCode", code);
        record.addProperty("propertyValue", value);
        s.list("speakerActions").add(record);
    }
}
