/*
 * Stand-in cloud endpoints (see StandInServer) for adding a device: catalogue, binding and setup
 * methods. setupDevices (seed/setup.json) are the devices powered on near the phone, waiting to be
 * set up: a device counts as registered once it has joined the home Wi-Fi (accessPoints) or a
 * gateway and reached the cloud, and only a registered device can be bound to a home. The
 * /standin/... paths are what the device stand-ins (stubs/java) reach: the radio around the phone
 * and an Ayla module's own LAN API while the phone is on its hotspot.
 */
package com.garnerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static com.garnerix.standin.MainRoutes.home;
import static com.garnerix.standin.MainRoutes.str;

final class SetupRoutes {
    private static final String V1 = "/api/v1/miya/";

    static void register(StandInServer s) {
        // The product catalogue (DeviceCategoryBean) and one product (SubNode).
        s.on("GET", V1 + "product/all", c -> {
            c.user();
            return s.list("productCategories");
        });
        s.on("GET", V1 + "product/pid/{pid}", c -> {
            JsonObject p = product(s, c.param("pid"));
            return p == null ? JsonNull.INSTANCE : p;
        });
        // How to put a product into setup mode (DeviceGuideBean).
        s.on("GET", V1 + "spark/devicetypes/{pid}/networkGuide", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement g : s.list("networkGuides"))
                if (str(g.getAsJsonObject(), "pid").equals(c.param("pid"))) out.add(g);
            return out;
        });

        // Whether a device may be taken over: every device is checked for an owner first (DeviceBindTypeBean).
        s.on("GET", V1 + "device/{cuId}/{deviceId}/grabType", c -> {
            c.user();
            JsonObject o = new JsonObject();
            o.addProperty("grabType", 2);
            return o;
        });
        // Whether a device is bound already, and where (DeviceBindStatusBean).
        s.on("GET", V1 + "device/getDeviceBindStatus/{deviceId}", c -> {
            c.user();
            JsonObject d = s.find("devices", "deviceId", c.param("deviceId"));
            JsonObject o = new JsonObject();
            o.addProperty("bindStatus", d != null);
            if (d != null) {
                JsonObject h = s.find("homes", "homeId", str(d, "homeId"));
                o.addProperty("homeName", h == null ? "" : str(h, "homeName"));
                String phone = "";
                if (h != null) for (JsonElement m : h.getAsJsonArray("members")) {
                    JsonObject u = s.find("users", "userId", str(m.getAsJsonObject(), "userId"));
                    if (u != null && phone.isEmpty()) phone = str(u, "phone");
                }
                o.addProperty("phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            }
            return o;
        });

        // Binding a registered device to a home (BindGetwayReq -> BindSuccessReq), one or many (MultiBindResp).
        s.on("POST", V1 + "device/bind", c -> bind(s, c, c.body()));
        s.on("POST", V1 + "device/bind/batch", c -> {
            JsonArray success = new JsonArray(), failed = new JsonArray();
            for (JsonElement r : c.body().getAsJsonArray("deviceInfoMaps")) {
                try {
                    bind(s, c, r.getAsJsonObject());
                    success.add(str(r.getAsJsonObject(), "deviceId"));
                } catch (StandInServer.Fail f) {
                    failed.add(str(r.getAsJsonObject(), "deviceId"));
                }
            }
            JsonObject o = new JsonObject();
            o.add("success", success);
            o.add("failed", failed);
            return o;
        });
        // A speaker gateway bound with the tokens of its QR code.
        s.on("POST", V1 + "a6/codescanning", c -> {
            JsonObject body = c.body();
            JsonObject sd = s.find("setupDevices", "deviceId", str(body, "deviceId"));
            if (sd == null || !str(sd, "regToken").equals(str(body, "regToken"))) throw new StandInServer.Fail(1, "二维码已失效");
            sd.addProperty("registered", true);
            return bind(s, c, body.getAsJsonObject("deviceInfo"));
        });
        // Devices moved into a room.
        s.on("POST", V1 + "room/addRoomDevice", c -> {
            JsonObject body = c.body();
            for (JsonElement id : body.getAsJsonArray("deviceIds")) {
                JsonObject d = s.need("devices", "deviceId", id.getAsString());
                home(s, c, str(d, "homeId"));
                d.addProperty("roomId", str(body, "roomId"));
            }
            return "success";
        });

        // Devices that joined a gateway and are not bound yet, of the category asked for (DeviceBean).
        s.on("GET", V1 + "device/{deviceId}/candidates/{deviceCategory}", c -> {
            JsonObject gw = s.need("devices", "deviceId", c.param("deviceId"));
            home(s, c, str(gw, "homeId"));
            // A gateway in join mode (zb_join_enable above 0) lets the Zigbee devices in pairing mode join it.
            JsonObject props = gw.has("properties") ? gw.getAsJsonObject("properties") : new JsonObject();
            if (!str(props, "zb_join_enable").isEmpty() && !str(props, "zb_join_enable").equals("0"))
                for (JsonElement e : s.list("setupDevices")) {
                    JsonObject sd = e.getAsJsonObject();
                    if (!str(sd, "method").equals("zigbee") || !sd.get("pairing").getAsBoolean()) continue;
                    sd.addProperty("pairing", false);
                    sd.addProperty("registered", true);
                    sd.addProperty("gatewayDeviceId", c.param("deviceId"));
                }
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("setupDevices")) {
                JsonObject sd = e.getAsJsonObject();
                JsonObject p = product(s, str(sd, "pid"));
                if (!str(sd, "gatewayDeviceId").equals(c.param("deviceId")) || s.find("devices", "deviceId", str(sd, "deviceId")) != null
                        || p == null || !c.param("deviceCategory").equals(str(p.getAsJsonObject("cloudModel"), "0"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("deviceId", str(sd, "deviceId"));
                o.addProperty("deviceName", str(p, "productName"));
                o.addProperty("pid", str(sd, "pid"));
                o.addProperty("productType", p.get("productType").getAsInt());
                o.addProperty("isNeedGateway", p.get("isNeedGateway").getAsInt());
                o.addProperty("deviceStatus", "ONLINE");
                out.add(o);
            }
            return out;
        });
        // Whether a gateway's Zigbee network has a new device (single sub-device setup).
        s.on("GET", V1 + "device/gateway/{dsn}/joined", c -> {
            for (JsonElement e : s.list("setupDevices"))
                if (str(e.getAsJsonObject(), "gatewayDeviceId").equals(c.param("dsn"))
                        && s.find("devices", "deviceId", str(e.getAsJsonObject(), "deviceId")) == null) return true;
            return false;
        });
        // Whether a device set up over its hotspot has reached the cloud with the setup token.
        s.on("GET", V1 + "device/{deviceId}/connected", c -> {
            c.user();
            JsonObject sd = s.find("setupDevices", "deviceId", c.param("deviceId"));
            return sd != null && sd.get("registered").getAsBoolean() && str(sd, "setupToken").equals(c.query.get("setupToken"));
        });
        // An authorisation code for the Aliyun device centre, for the current account and home.
        s.on("GET", "/api/v2/sso/2/{resourceId}", c -> {
            home(s, c, c.param("resourceId"));
            return "auth-" + str(c.user(), "userId") + "-" + c.param("resourceId");
        });

        // Device side, one-click Wi-Fi: a device in pairing mode hears the Wi-Fi credentials the
        // phone broadcasts, joins the network if they are right and registers; it answers with its DSN.
        s.on("POST", "/standin/setup/airkiss", c -> {
            JsonObject body = c.body();
            JsonObject sd = pairing(s, "airkiss", null);
            if (sd == null) throw new StandInServer.Fail(4, "no device in pairing mode");
            if (!accessPoint(s, str(body, "ssid"), str(body, "password"))) throw new StandInServer.Fail(3, "wrong Wi-Fi credentials");
            sd.addProperty("pairing", false);
            sd.addProperty("registered", true);
            JsonObject o = new JsonObject();
            o.addProperty("dsn", str(sd, "deviceId"));
            return o;
        });
        // Device side, Aliyun gateways: those in pairing mode on the LAN, and binding one through the
        // device centre with the account's auth code; it registers and answers with its iotId.
        s.on("GET", "/standin/setup/lan-gateways", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("setupDevices")) {
                JsonObject sd = e.getAsJsonObject();
                if (!str(sd, "method").equals("hongyan") || !sd.get("pairing").getAsBoolean()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("productKey", str(sd, "productKey"));
                o.addProperty("deviceName", str(sd, "deviceName"));
                out.add(o);
            }
            return out;
        });
        s.on("POST", "/standin/setup/aliyun-bind", c -> {
            JsonObject body = c.body();
            if (!str(body, "authCode").startsWith("auth-")) throw new StandInServer.Fail(401, "invalid auth code");
            for (JsonElement e : s.list("setupDevices")) {
                JsonObject sd = e.getAsJsonObject();
                if (!str(sd, "method").equals("hongyan") || !str(sd, "productKey").equals(str(body, "productKey"))
                        || !str(sd, "deviceName").equals(str(body, "deviceName"))) continue;
                if (!sd.get("pairing").getAsBoolean() && s.find("devices", "deviceId", str(sd, "deviceId")) != null)
                    throw new StandInServer.Fail(2, "already bound");
                sd.addProperty("pairing", false);
                sd.addProperty("registered", true);
                JsonObject o = new JsonObject();
                o.addProperty("iotId", str(sd, "deviceId"));
                return o;
            }
            throw new StandInServer.Fail(4, "gateway not found");
        });
        // The radio around the phone: hotspots of devices waiting for AP setup, and the hotspot the phone is on.
        s.on("GET", "/standin/setup/hotspots", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("setupDevices")) {
                JsonObject sd = e.getAsJsonObject();
                if (str(sd, "method").equals("ap") && sd.get("pairing").getAsBoolean()) out.add(str(sd, "hotspot"));
            }
            return out;
        });
        s.on("POST", "/standin/setup/join", c -> {
            s.data.addProperty("phoneHotspot", str(c.body(), "ssid"));
            return "success";
        });
        // Bluetooth around the phone: the names devices in BLE setup mode advertise; one device, once
        // connected, lists the access points it sees and joins the home Wi-Fi, registering with the setup token.
        s.on("GET", "/standin/setup/ble", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("setupDevices")) {
                JsonObject sd = e.getAsJsonObject();
                if (str(sd, "method").equals("ble") && sd.get("pairing").getAsBoolean()) out.add(str(sd, "bleName"));
            }
            return out;
        });
        s.on("GET", "/standin/setup/ble/{bleName}/wifi_scan_results", c -> {
            JsonObject sd = s.need("setupDevices", "bleName", c.param("bleName"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("accessPoints")) {
                JsonObject o = new JsonObject();
                o.addProperty("ssid", str(e.getAsJsonObject(), "ssid"));
                o.addProperty("security", "WPA2_Personal");
                out.add(o);
            }
            return sd.get("pairing").getAsBoolean() ? out : new JsonArray();
        });
        s.on("POST", "/standin/setup/ble/{bleName}/wifi_connect", c -> {
            JsonObject body = c.body();
            JsonObject sd = s.need("setupDevices", "bleName", c.param("bleName"));
            if (!accessPoint(s, str(body, "ssid"), str(body, "password"))) throw new StandInServer.Fail(3, "wrong Wi-Fi credentials");
            sd.addProperty("pairing", false);
            sd.addProperty("registered", true);
            sd.addProperty("setupToken", str(body, "setupToken"));
            JsonObject o = new JsonObject();
            o.addProperty("dsn", str(sd, "deviceId"));
            return o;
        });
        // An Ayla module's LAN API at its hotspot address: its status, and joining the home Wi-Fi.
        s.on("GET", "/standin/ap/status.json", c -> {
            JsonObject sd = onHotspot(s);
            JsonObject o = new JsonObject();
            o.addProperty("dsn", str(sd, "deviceId"));
            return raw(o);
        });
        s.on("POST", "/standin/ap/wifi_connect.json", c -> {
            JsonObject sd = onHotspot(s);
            JsonObject o = new JsonObject();
            if (!accessPoint(s, c.query.get("ssid"), c.query.get("key"))) {
                o.addProperty("error", 3);
                o.addProperty("msg", "wrong Wi-Fi credentials");
                return raw(o);
            }
            sd.addProperty("pairing", false);
            sd.addProperty("registered", true);
            sd.addProperty("setupToken", c.query.get("setup_token"));
            return raw(o);
        });
    }

    /** Binds a registered device to a home of the signed-in account; it then shows in that home. */
    static Object bind(StandInServer s, StandInServer.Call c, JsonObject req) {
        String deviceId = str(req, "deviceId");
        String homeId = home(s, c, str(req, "scopeId"));
        if (s.find("devices", "deviceId", deviceId) != null) throw new StandInServer.Fail(1, "设备已被绑定");
        JsonObject sd = s.find("setupDevices", "deviceId", deviceId);
        if (sd == null || !sd.get("registered").getAsBoolean()) throw new StandInServer.Fail(1, "设备未联网，请重试");
        JsonObject p = product(s, str(sd, "pid"));
        JsonObject d = new JsonObject();
        d.addProperty("id", s.newId());
        d.addProperty("homeId", homeId);
        d.addProperty("roomId", "");
        d.addProperty("deviceId", deviceId);
        d.addProperty("deviceName", str(req, "deviceName"));
        d.add("nickName", req.get("nickName"));
        d.addProperty("pid", str(sd, "pid"));
        d.addProperty("productModel", str(sd, "pid"));
        d.addProperty("productType", p == null ? 2 : p.get("productType").getAsInt());
        d.addProperty("isNeedGateway", p == null ? 0 : p.get("isNeedGateway").getAsInt());
        d.addProperty("deviceCategory", str(req, "deviceCategory"));
        d.addProperty("deviceUseType", "1");
        d.addProperty("nodeType", str(sd, "gatewayDeviceId").isEmpty() ? "device" : "node");
        d.addProperty("gatewayDeviceId", str(sd, "gatewayDeviceId"));
        d.addProperty("deviceStatus", "ONLINE");
        d.addProperty("hasH5", 0);
        d.addProperty("iconUrl", "");
        d.addProperty("cuId", req.has("cuId") ? req.get("cuId").getAsInt() : 0);
        d.addProperty("createTime", System.currentTimeMillis());
        d.add("properties", new JsonObject());
        s.list("devices").add(d);
        JsonObject o = new JsonObject();
        o.addProperty("deviceId", deviceId);
        return o;
    }

    static JsonObject product(StandInServer s, String pid) {
        for (JsonElement cat : s.list("productCategories"))
            for (JsonElement sub : cat.getAsJsonObject().getAsJsonArray("subs"))
                for (JsonElement n : sub.getAsJsonObject().getAsJsonArray("node"))
                    if (str(n.getAsJsonObject(), "pid").equals(pid)) return n.getAsJsonObject();
        return null;
    }

    private static JsonObject pairing(StandInServer s, String method, String hotspot) {
        for (JsonElement e : s.list("setupDevices")) {
            JsonObject sd = e.getAsJsonObject();
            if (str(sd, "method").equals(method) && sd.get("pairing").getAsBoolean()
                    && (hotspot == null || hotspot.equals(str(sd, "hotspot")))) return sd;
        }
        return null;
    }

    private static JsonObject onHotspot(StandInServer s) {
        JsonObject sd = pairing(s, "ap", s.data.has("phoneHotspot") ? s.data.get("phoneHotspot").getAsString() : "");
        if (sd == null) throw new StandInServer.Fail(404, "no device at this address");
        return sd;
    }

    private static boolean accessPoint(StandInServer s, String ssid, String password) {
        for (JsonElement e : s.list("accessPoints"))
            if (str(e.getAsJsonObject(), "ssid").equals(ssid) && str(e.getAsJsonObject(), "password").equals(password)) return true;
        return false;
    }

    private static StandInServer.Raw raw(JsonObject o) {
        return new StandInServer.Raw("application/json", o.toString().getBytes(StandardCharsets.UTF_8));
    }
}
