/* Stand-in cloud endpoints (see StandInServer) for device pages and control, lighting, wall switches and groups. */
package com.garnerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.garnerix.standin.MainRoutes.device;
import static com.garnerix.standin.MainRoutes.home;
import static com.garnerix.standin.MainRoutes.of;
import static com.garnerix.standin.MainRoutes.roomBean;
import static com.garnerix.standin.MainRoutes.str;

/**
 * Registers HTTP handlers on the given server that read and change JSON records kept in the
 * server's in-memory lists: devices, rooms, groups, purposes, display configs and alarm configs.
 * Most handlers first resolve their target through mine or group, which throw a Fail (code 280404
 * for a missing device, 1 for a missing group) and pass the record's homeId to home before
 * anything is changed. Device properties go into a "properties" object that props creates on first
 * use, and lamps are devices whose productLabel starts with "1". A group keeps member entries of
 * deviceId and subDeviceKey. fill rejects an empty or duplicate name within the home, a room of
 * another home, and a device group with fewer than two members; because these checks throw before
 * the group is written, a failed create or update leaves the group unchanged. PUT group/pre
 * rebuilds a pre-group's members and then answers through the handler registered for GET
 * group/{groupId}.
 */
final class DeviceRoutes {
    private static final String V1 = "/api/v1/miya/";

    static void register(StandInServer s) {
        // ---- device control and lighting

        // Sets one property of a device: {"propertyCode"|"propertyName": .., "propertyValue": ..}.
        s.on("PUT", V1 + "device/{deviceId}/property", c -> {
            JsonObject d = mine(s, c, c.param("deviceId")), body = c.body();
            String name = body.has("propertyCode") ? str(body, "propertyCode") : str(body, "propertyName");
            if (name.isEmpty()) throw new StandInServer.Fail(1, "缺少属性");
            if (!"ONLINE".equals(str(d, "deviceStatus"))) throw new StandInServer.Fail(280001, "设备已离线");
            props(d).addProperty(name, str(body, "propertyValue"));
            return true;
        });

        // Sets properties of several devices: {"propertyList": [{deviceId, propertiesName, value}]}.
        s.on("PUT", V1 + "device/property/batch", c -> {
            for (JsonElement e : c.body().getAsJsonArray("propertyList")) {
                JsonObject p = e.getAsJsonObject();
                props(mine(s, c, str(p, "deviceId"))).addProperty(str(p, "propertiesName"), str(p, "value"));
            }
            return true;
        });

        // Turns the lamps of one room on (status 1) or off (0).
        s.on("PUT", V1 + "room/lights/onoff", c -> {
            String homeId = home(s, c, c.homeId());
            JsonObject body = c.body();
            JsonObject room = s.find("rooms", "id", str(body, "roomId"));
            if (room == null || !str(room, "homeId").equals(homeId)) throw new StandInServer.Fail(1, "房间不存在");
            int status = body.get("status").getAsInt();
            if (status != 0 && status != 1) throw new StandInServer.Fail(1, "状态无效");
            for (JsonObject d : lamps(s, homeId))
                if (str(d, "roomId").equals(str(room, "id"))) props(d).addProperty("power", String.valueOf(status));
            return true;
        });

        // Turns off every lamp of the home.
        s.on("PUT", V1 + "home/lights/turnoff", c -> {
            for (JsonObject d : lamps(s, home(s, c, c.homeId()))) props(d).addProperty("power", "0");
            return true;
        });

        // ---- the device page

        // Whether the device is still on the platform; 280404 once it has left the network.
        s.on("GET", V1 + "device/{deviceId}/platform", c -> {
            mine(s, c, c.param("deviceId"));
            return true;
        });

        s.on("GET", V1 + "device/detail/{deviceId}", c -> device(s, mine(s, c, c.param("deviceId"))));

        s.on("GET", V1 + "room/getDeviceRoom", c -> {
            JsonObject room = s.find("rooms", "id", str(mine(s, c, c.query.get("deviceId")), "roomId"));
            return room == null ? JsonNull.INSTANCE : roomBean(room);
        });

        // Renames a device: {"nickName": ..}.
        s.on("PUT", V1 + "device/{deviceId}/info", c -> {
            JsonObject d = mine(s, c, c.param("deviceId"));
            String name = str(c.body(), "nickName").trim();
            if (name.isEmpty()) throw new StandInServer.Fail(1, "名称不能为空");
            d.addProperty("nickName", name);
            return true;
        });

        // Moves devices to a room of their home: {"deviceIds": [..], "roomId": ..}.
        s.on("POST", V1 + "room/addRoomDevice", c -> {
            JsonObject body = c.body();
            JsonObject room = s.need("rooms", "id", str(body, "roomId"));
            for (JsonElement id : body.getAsJsonArray("deviceIds")) {
                JsonObject d = mine(s, c, id.getAsString());
                if (!str(d, "homeId").equals(str(room, "homeId"))) throw new StandInServer.Fail(1, "房间不属于该家庭");
                d.addProperty("roomId", str(room, "id"));
            }
            return true;
        });

        // How a switch, gateway or scene device shows in the list (DisplayConfig).
        s.on("GET", V1 + "displayconfig/{comboId}", c -> {
            mine(s, c, c.param("comboId"));
            JsonObject cfg = s.find("displayConfigs", "comboId", c.param("comboId"));
            if (cfg == null) throw new StandInServer.Fail(1, "未配置");
            return cfg;
        });
        StandInServer.Handler saveDisplay = c -> {
            JsonObject body = c.body();
            mine(s, c, str(body, "comboId"));
            JsonObject old = s.find("displayConfigs", "comboId", str(body, "comboId"));
            if (c.method.equals("POST") == (old != null)) throw new StandInServer.Fail(1, old == null ? "未配置" : "已配置");
            if (old != null) s.list("displayConfigs").remove(old);
            s.list("displayConfigs").add(body);
            JsonObject d = s.find("devices", "deviceId", str(body, "comboId"));
            JsonObject vo = new JsonObject();
            vo.add("displayType", body.get("displayType"));
            vo.add("deviceIdList", new JsonArray());
            d.add("sourceDeviceDisplayTypeVO", vo);
            return true;
        };
        s.on("POST", V1 + "displayconfig", saveDisplay);
        s.on("PUT", V1 + "displayconfig", saveDisplay);

        // Removes a device from the home (and from its groups).
        s.on("POST", V1 + "device/unregister", c -> {
            JsonObject d = mine(s, c, str(c.body(), "deviceId"));
            s.list("devices").remove(d);
            for (JsonElement g : s.list("groups")) {
                JsonArray members = g.getAsJsonObject().getAsJsonArray("devices");
                for (int i = members.size() - 1; i >= 0; i--)
                    if (str(members.get(i).getAsJsonObject(), "deviceId").equals(str(d, "deviceId"))) members.remove(i);
            }
            return "success";
        });

        // A sensor's alarm-push settings (AlarmPushConfigBean).
        s.on("GET", V1 + "home/device/config/{deviceId}/{homeId}", c -> {
            mine(s, c, c.param("deviceId"));
            JsonObject cfg = s.find("alarmConfigs", "deviceId", c.param("deviceId"));
            if (cfg == null) throw new StandInServer.Fail(1, "未配置");
            return cfg;
        });
        StandInServer.Handler saveAlarm = c -> {
            JsonObject body = c.body();
            mine(s, c, str(body, "deviceId"));
            JsonObject old = s.find("alarmConfigs", "deviceId", str(body, "deviceId"));
            if (old != null) s.list("alarmConfigs").remove(old);
            s.list("alarmConfigs").add(body);
            return true;
        };
        s.on("POST", V1 + "home/device/config", saveAlarm);
        s.on("PUT", V1 + "home/device/config", saveAlarm);

        // Stores a panel's properties (DevicePropertyBean), such as a switch module's key names:
        // each {deviceId2, code, value} where GET device/deviceProperties/{cuId}/{deviceId} reads it.
        s.on("POST", V1 + "device/deviceProperties", c -> {
            for (JsonElement e : c.body().getAsJsonArray("propertyList")) {
                JsonObject p = e.getAsJsonObject();
                props(mine(s, c, str(p, "deviceId2"))).addProperty(str(p, "code"), str(p, "value"));
            }
            return true;
        });

        // ---- wall-switch keys: their purposes (what each key drives)

        // The lamp types a key can drive (DeviceUseBean).
        s.on("GET", V1 + "devicetypes/purpose", c -> {
            c.user();
            return s.list("purposeTypes");
        });

        // The device's attributes (DeviceTemplateBean): one on/off per switch channel.
        s.on("GET", V1 + "device/model/template/{deviceId}", c -> {
            JsonObject d = mine(s, c, c.param("deviceId"));
            JsonArray attributes = new JsonArray();
            for (String name : props(d).keySet()) {
                JsonObject a = new JsonObject();
                a.addProperty("code", name.startsWith("switch_") ? name.substring(7) + ":0x0006:Onoff" : name);
                a.addProperty("displayName", name);
                attributes.add(a);
            }
            JsonObject out = new JsonObject();
            out.add("attributes", attributes);
            out.add("events", new JsonArray());
            return out;
        });

        // Purposes bound to a device's keys (SwiftPurposeBean).
        s.on("GET", V1 + "device/purpose/{deviceId}", c -> {
            mine(s, c, c.param("deviceId"));
            JsonArray out = new JsonArray();
            for (JsonObject p : purposes(s, c.param("deviceId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("deviceId", str(p, "deviceId"));
                o.addProperty("propertyCode", str(p, "purposeDesc"));
                o.addProperty("purposeName", str(p, "purposeName"));
                o.addProperty("nickname", str(p, "purposeName"));
                out.add(o);
            }
            return out;
        });

        // Binds purposes to keys (PurPoseInfoBean): each gets its own virtual device id.
        s.on("POST", V1 + "device/purpose/batch", c -> {
            JsonObject body = c.body();
            for (JsonElement e : body.getAsJsonArray("purPoseInfoList")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                JsonObject source = mine(s, c, str(p, "deviceId"));
                if (str(p, "purposeName").trim().isEmpty()) throw new StandInServer.Fail(1, "名称不能为空");
                p.addProperty("sourceDeviceId", str(source, "deviceId"));
                p.addProperty("deviceId", "PURPOSE-" + s.newId());
                s.list("purposes").add(p);
            }
            return true;
        });

        // Changes the type of a bound purpose: {deviceId, purposeCategory, purposeName}.
        s.on("PUT", V1 + "device/purpose", c -> {
            JsonObject body = c.body();
            JsonObject p = s.need("purposes", "deviceId", str(body, "deviceId"));
            mine(s, c, str(p, "sourceDeviceId"));
            p.addProperty("purposeId", str(body, "purposeCategory"));
            return str(p, "deviceId");
        });

        // Each key of a device with what it drives (PurposeComboBean): a bound purpose or a group.
        s.on("GET", V1 + "group/getSubDeviceComboInfo/{deviceId}", c -> {
            JsonObject d = mine(s, c, c.param("deviceId"));
            JsonArray out = new JsonArray();
            for (JsonObject p : purposes(s, str(d, "deviceId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("deviceId", str(p, "deviceId"));
                o.addProperty("propertyCode", str(p, "purposeDesc"));
                o.addProperty("purposeValue", key(str(p, "purposeDesc")));
                o.addProperty("purposeId", str(p, "purposeId"));
                o.addProperty("purposeName", str(p, "purposeName"));
                out.add(o);
            }
            for (JsonObject g : groupsOf(s, str(d, "deviceId")))
                for (JsonElement m : g.getAsJsonArray("devices")) {
                    if (!str(m.getAsJsonObject(), "deviceId").equals(str(d, "deviceId"))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("deviceId", str(d, "deviceId"));
                    o.addProperty("propertyCode", str(m.getAsJsonObject(), "subDeviceKey") + ":0x0006:Onoff");
                    o.addProperty("groupId", str(g, "groupId"));
                    o.addProperty("groupName", str(g, "groupName"));
                    o.addProperty("purposeName", str(g, "groupName"));
                    o.addProperty("productLabel", str(g, "productLabels"));
                    out.add(o);
                }
            return out;
        });

        // ---- groups

        s.on("GET", V1 + "device/gateway/{deviceId}", c -> str(mine(s, c, c.param("deviceId")), "gatewayDeviceId"));

        s.on("GET", V1 + "group/productlabel/pid/{pid}", c -> {
            c.user();
            return str(s.need("devices", "pid", c.param("pid")), "productLabel");
        });

        // Devices under a gateway that can join a group of this kind (GroupResourceBean): lamps
        // for a lamp, and for the keys of a switch (2) or gateway (5) the lamps they drive;
        // retSwitch adds the switches.
        s.on("GET", V1 + "devicecombo/{gatewayId}/{productLabel}", c -> {
            JsonObject gateway = mine(s, c, c.param("gatewayId"));
            boolean onlineOnly = "true".equals(c.query.get("filterOfflineDevice"));
            boolean switches = "true".equals(c.query.get("retSwitch"));
            String kind = c.param("productLabel").matches("[25].*") ? "1" : c.param("productLabel").substring(0, 1);
            JsonArray devices = new JsonArray();
            for (JsonObject d : of(s, "devices", str(gateway, "homeId"))) {
                String label = str(d, "productLabel");
                if (!str(d, "gatewayDeviceId").equals(str(gateway, "deviceId")) || !(label.startsWith(kind) || switches && label.startsWith("2"))) continue;
                if (onlineOnly && !"ONLINE".equals(str(d, "deviceStatus"))) continue;
                devices.add(device(s, d));
            }
            JsonArray groups = new JsonArray();
            for (JsonObject g : of(s, "groups", str(gateway, "homeId")))
                if (str(g, "groupType").equals("1") && str(g, "gatewayDeviceId").equals(str(gateway, "deviceId"))) groups.add(MainRoutes.group(s, g));
            JsonObject out = new JsonObject();
            out.add("deviceList", devices);
            out.add("groupList", groups);
            return out;
        });

        // The firmware of the lamps about to be grouped (FirmwareVersion): body [deviceId, ..].
        s.on("POST", V1 + "device/firmware/versions", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : c.bodyElement().getAsJsonArray()) {
                JsonObject d = mine(s, c, id.getAsString()), o = new JsonObject();
                o.addProperty("dsn", str(d, "deviceId"));
                o.addProperty("firmwareVersion", str(d, "firmwareVersion"));
                o.addProperty("pid", str(d, "pid"));
                out.add(o);
            }
            return out;
        });

        // How many groups each device is in: body [deviceId, ..].
        s.on("POST", V1 + "group/{homeId}/device/group/count", c -> {
            home(s, c, c.param("homeId"));
            JsonObject out = new JsonObject();
            for (JsonElement id : c.bodyElement().getAsJsonArray())
                out.addProperty(id.getAsString(), groupsOf(s, id.getAsString()).size());
            return out;
        });

        // The groups a device is in, by its key (GroupMappingBean).
        s.on("GET", V1 + "group/dsn/{deviceId}", c -> {
            String id = str(mine(s, c, c.param("deviceId")), "deviceId");
            JsonObject out = new JsonObject();
            for (JsonObject g : groupsOf(s, id))
                for (JsonElement m : g.getAsJsonArray("devices"))
                    if (str(m.getAsJsonObject(), "deviceId").equals(id))
                        out.add(str(m.getAsJsonObject(), "subDeviceKey"), mapping(s, g));
            return out;
        });

        // A group with its devices (GroupDetailBean).
        s.on("GET", V1 + "group/{groupId}", c -> {
            JsonObject g = group(s, c, c.param("groupId"));
            JsonObject o = mapping(s, g);
            o.add("groupAbilities", new JsonArray());
            o.add("subGroupList", new JsonArray());
            o.addProperty("connectionStatus", "ONLINE".equals(str(g, "connectionStatus")) ? 1 : 0);
            return o;
        });

        // Registered after group/{groupId}, which would otherwise take this path (the last match wins).
        s.on("GET", V1 + "group/whitelist", c -> {
            c.user();
            return s.list("groupWhitelist");
        });

        s.on("GET", V1 + "group/ability/{groupId}", c -> {
            group(s, c, c.param("groupId"));
            return new JsonArray();
        });

        // The gateway has applied the last change to the group.
        s.on("GET", V1 + "group/result/status/{groupId}", c -> {
            group(s, c, c.param("groupId"));
            return true;
        });

        // Creates a group (GroupRequestBean); answers its id.
        s.on("POST", V1 + "group", c -> {
            JsonObject body = c.body();
            String homeId = home(s, c, c.homeId());
            JsonObject g = new JsonObject();
            g.addProperty("id", s.newId());
            g.addProperty("groupId", s.newId());
            g.addProperty("homeId", homeId);
            g.addProperty("connectionStatus", "ONLINE");
            g.addProperty("subDeviceKey", "1");
            g.addProperty("siteType", 1);
            g.addProperty("createTime", System.currentTimeMillis());
            fill(s, c, g, body, homeId);
            s.list("groups").add(g);
            return str(g, "groupId");
        });

        // Changes a group's name, room or devices (GroupRequestBean with its groupId).
        s.on("PUT", V1 + "group", c -> {
            JsonObject body = c.body();
            JsonObject g = group(s, c, str(body, "groupId"));
            fill(s, c, g, body, str(g, "homeId"));
            return true;
        });

        // Updates a pre-group (groupType 5) from its room: the lamps there under its gateway, all of
        // which must be online; answers its detail as GET group/{groupId} does.
        s.on("PUT", V1 + "group/pre/{groupId}", c -> {
            JsonObject g = group(s, c, c.param("groupId"));
            if (!str(g, "groupType").equals("5")) throw new StandInServer.Fail(1, "不是预编组");
            JsonArray members = new JsonArray();
            for (JsonObject d : lamps(s, str(g, "homeId"))) {
                if (!str(d, "roomId").equals(str(g, "roomId")) || !str(d, "gatewayDeviceId").equals(str(g, "gatewayDeviceId"))) continue;
                if (!"ONLINE".equals(str(d, "deviceStatus"))) throw new StandInServer.Fail(1, "设备离线");
                JsonObject m = new JsonObject();
                m.addProperty("deviceId", str(d, "deviceId"));
                m.addProperty("subDeviceKey", "1");
                members.add(m);
            }
            g.add("devices", members);
            return s.handler("GET", V1 + "group/{groupId}").handle(c);
        });

        // Dissolves a group.
        s.on("DELETE", V1 + "group/{groupId}", c -> {
            s.list("groups").remove(group(s, c, c.param("groupId")));
            return true;
        });
    }

    /** A device of one of the signed-in account's homes. */
    static JsonObject mine(StandInServer s, StandInServer.Call c, String deviceId) {
        JsonObject d = s.find("devices", "deviceId", deviceId == null ? "" : deviceId);
        if (d == null) throw new StandInServer.Fail(280404, "设备已退网");
        home(s, c, str(d, "homeId"));
        return d;
    }

    static JsonObject props(JsonObject d) {
        if (!d.has("properties")) d.add("properties", new JsonObject());
        return d.getAsJsonObject("properties");
    }

    /** The lamps of a home (product labels 1xxx). */
    static List<JsonObject> lamps(StandInServer s, String homeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : of(s, "devices", homeId)) if (str(d, "productLabel").startsWith("1")) out.add(d);
        return out;
    }

    static List<JsonObject> purposes(StandInServer s, String sourceDeviceId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("purposes"))
            if (str(e.getAsJsonObject(), "sourceDeviceId").equals(sourceDeviceId)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The key number in a switch's property code: "2:0x0006:Onoff" and "PowerSwitch_2" give "2". */
    static String key(String code) {
        return code.contains(":") ? code.substring(0, code.indexOf(':')) : code.substring(code.lastIndexOf('_') + 1);
    }

    static List<JsonObject> groupsOf(StandInServer s, String deviceId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("groups"))
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("devices"))
                if (str(m.getAsJsonObject(), "deviceId").equals(deviceId)) {
                    out.add(e.getAsJsonObject());
                    break;
                }
        return out;
    }

    /** A group of one of the signed-in account's homes. */
    static JsonObject group(StandInServer s, StandInServer.Call c, String groupId) {
        JsonObject g = s.find("groups", "groupId", groupId == null ? "" : groupId);
        if (g == null) throw new StandInServer.Fail(1, "编组不存在");
        home(s, c, str(g, "homeId"));
        return g;
    }

    /** A group as GroupMappingBean (and the shared fields of GroupDetailBean). */
    static JsonObject mapping(StandInServer s, JsonObject g) {
        JsonObject o = MainRoutes.group(s, g);
        JsonArray members = new JsonArray();
        for (JsonElement m : g.getAsJsonArray("devices")) {
            JsonObject d = s.find("devices", "deviceId", str(m.getAsJsonObject(), "deviceId"));
            if (d == null) continue;
            JsonObject bean = device(s, d);
            bean.addProperty("subDeviceKey", str(m.getAsJsonObject(), "subDeviceKey"));
            members.add(bean);
        }
        o.add("groupDeviceList", members);
        o.add("subGroupIdList", new JsonArray());
        return o;
    }

    /** Applies a GroupRequestBean to a group: name, room, type, gateway and devices. */
    static void fill(StandInServer s, StandInServer.Call c, JsonObject g, JsonObject body, String homeId) {
        String name = str(body, "groupName").trim();
        if (name.isEmpty()) throw new StandInServer.Fail(1, "请输入编组名称");
        for (JsonObject other : of(s, "groups", homeId))
            if (other != g && str(other, "groupName").equals(name)) throw new StandInServer.Fail(1, "编组名称已存在");
        String roomId = str(body, "roomId");
        if (!roomId.isEmpty()) {
            JsonObject room = s.find("rooms", "id", roomId);
            if (room == null || !str(room, "homeId").equals(homeId)) throw new StandInServer.Fail(1, "房间不存在");
        }
        JsonArray members = new JsonArray();
        StringBuilder labels = new StringBuilder();
        for (JsonElement e : body.getAsJsonArray("deviceList")) {
            JsonObject d = mine(s, c, str(e.getAsJsonObject(), "deviceId"));
            if (!str(d, "homeId").equals(homeId)) throw new StandInServer.Fail(1, "设备不属于该家庭");
            JsonObject m = new JsonObject();
            m.addProperty("deviceId", str(d, "deviceId"));
            m.addProperty("subDeviceKey", str(e.getAsJsonObject(), "subDeviceKey").isEmpty() ? "1" : str(e.getAsJsonObject(), "subDeviceKey"));
            members.add(m);
            if (labels.indexOf(str(d, "productLabel")) < 0) labels.append(labels.length() == 0 ? "" : ",").append(str(d, "productLabel"));
        }
        boolean deviceGroup = !body.has("groupType") || str(body, "groupType").equals("1");
        if (deviceGroup && members.size() < 2) throw new StandInServer.Fail(1, "编组至少需要两个设备");
        if (!str(body, "parentId").isEmpty()) g.addProperty("parentId", group(s, c, str(body, "parentId")).get("groupId").getAsString());
        g.addProperty("groupName", name);
        g.addProperty("roomId", roomId);
        if (body.has("groupType") && !body.get("groupType").isJsonNull()) g.add("groupType", body.get("groupType"));
        if (!str(body, "gatewayDeviceId").isEmpty()) g.addProperty("gatewayDeviceId", str(body, "gatewayDeviceId"));
        g.add("devices", members);
        g.addProperty("productLabels", labels.toString());
    }
}
