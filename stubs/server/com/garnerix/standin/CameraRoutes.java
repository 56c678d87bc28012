/*
 * Stand-in cloud endpoints (see StandInServer) for the IP camera: the camera cloud (its DDNS CGI,
 * the setting garnerix.cameraCloud in camera/net/Http.kt), setup (the DSN check, the camera's
 * connection with the setup token, binding), the camera's own state that the P2P stand-in
 * (com.selvenex.ipcam.MediaFetch, the setting garnerix.ddnsHost) reads and changes under
 * /standin/camera, and alarm records with their clips.
 * A camera is an item of "cameras" (uid = the device id; serviceKey/sessionKey as the device's
 * ipc_service_key/ipc_session_key properties; pan/tilt, presets, SD card, recordings, params).
 * Alarm records are items of "messages" with picUrl/videoUrl (paths on this server).
 */
package com.garnerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class CameraRoutes {
    /** The cloud keeps alarm times eight hours behind (the app adds them back). */
    private static final long SHIFT = 8 * 3600;

    static void register(StandInServer s) {
        // ---- camera cloud (DDNS CGI): the v1 key header must be signed with the camera's serviceKey
        s.on("GET", "/ddns/CGI!getLinkInfo.action", c -> raw(link(s, signed(s, c), true)));
        s.on("GET", "/ddns/CGI!getDeviceInfo.action", c -> raw(link(s, signed(s, c), false)));
        s.on("GET", "/ddns/CGI!sendMsgCall.action", c -> {
            JsonObject cam = signed(s, c);
            JsonObject out = new JsonObject();
            out.addProperty("result", 1);
            out.add("msg", sendMsg(cam, JsonParser.parseString(c.query.get("msg")).getAsJsonObject()));
            return raw(out);
        });

        // ---- setup
        // The products of the given pids (SubNode), as the catalogue lists them
        s.on("POST", "/api/v1/miya/spark/devicetypes/list", c -> {
            c.user();
            JsonArray out = new JsonArray();
            for (JsonElement pid : c.bodyElement().getAsJsonArray())
                for (JsonElement cat : s.list("productCategories"))
                    for (JsonElement sub : cat.getAsJsonObject().getAsJsonArray("subs"))
                        for (JsonElement n : sub.getAsJsonObject().getAsJsonArray("node"))
                            if (str(n.getAsJsonObject(), "pid").equals(pid.getAsString())) out.add(n);
            return out;
        });
        s.on("GET", "/api/v1/miya/ipc/{dsn}/{code}", c -> {
            c.user();
            JsonObject cam = s.need("cameras", "uid", c.param("dsn"));
            return c.param("code").equalsIgnoreCase(str(cam, "dsnCode"));
        });
        around(s, "GET", "/api/v1/miya/device/getDeviceBindStatus/{deviceId}", (c, prev) -> {
            JsonObject cam = s.find("cameras", "uid", c.param("deviceId"));
            if (cam == null && prev != null) return prev.handle(c);
            c.user();
            JsonObject device = s.find("devices", "deviceId", c.param("deviceId"));
            JsonObject out = new JsonObject();
            out.addProperty("bindStatus", device != null);
            JsonObject home = device == null ? null : s.find("homes", "homeId", str(device, "homeId"));
            JsonObject owner = home == null ? null : owner(s, home);
            out.addProperty("phone", owner == null ? "" : str(owner, "phone"));
            out.addProperty("homeName", home == null ? "" : str(home, "homeName"));
            return out;
        });
        around(s, "GET", "/api/v1/miya/device/{deviceId}/connected", (c, prev) -> {
            JsonObject cam = s.find("cameras", "uid", c.param("deviceId"));
            if (cam == null && prev != null) return prev.handle(c);
            c.user();
            return cam != null && cam.get("online").getAsBoolean() && c.query.getOrDefault("setupToken", "").equals(str(cam, "setupToken"));
        });
        around(s, "POST", "/api/v1/miya/device/bind", (c, prev) -> {
            JsonObject b = c.body();
            JsonObject cam = s.find("cameras", "uid", str(b, "deviceId"));
            if (cam == null && prev != null) return prev.handle(c);
            JsonObject user = c.user();
            if (cam == null) throw new StandInServer.Fail(1, "设备不存在");
            if (!str(b, "setupToken").equals(str(cam, "setupToken"))) throw new StandInServer.Fail(140002, "配网令牌无效，请重新配网");
            if (s.find("devices", "deviceId", str(cam, "uid")) != null) throw new StandInServer.Fail(140003, "设备已被绑定");
            JsonObject home = s.need("homes", "homeId", str(b, "scopeId"));
            if (!s.memberOf(home, user)) throw new StandInServer.Fail(403, "无权操作该家庭");
            JsonObject d = new JsonObject();
            d.addProperty("id", s.newId());
            d.addProperty("homeId", str(b, "scopeId"));
            d.addProperty("roomId", "");
            d.addProperty("deviceId", str(cam, "uid"));
            d.addProperty("deviceName", str(b, "deviceName"));
            d.add("nickName", null);
            d.addProperty("pid", str(cam, "pid"));
            d.addProperty("productModel", str(cam, "pid"));
            d.addProperty("productLabel", "6000");
            d.addProperty("productLabelV2", "6000");
            d.addProperty("productType", 2);
            d.addProperty("deviceCategory", "camera");
            d.addProperty("deviceTypeId", 6);
            d.addProperty("deviceUseType", "1");
            d.addProperty("connectTypeId", 1);
            d.addProperty("isNeedGateway", 0);
            d.addProperty("nodeType", "device");
            d.addProperty("subDeviceKey", "1");
            d.addProperty("deviceStatus", "ONLINE");
            d.addProperty("hasH5", 0);
            d.addProperty("iconUrl", "");
            d.addProperty("cuId", 1);
            d.addProperty("firmwareVersion", "1.0.0");
            d.addProperty("createTime", System.currentTimeMillis());
            JsonObject props = new JsonObject();
            props.addProperty("ipc_service_key", str(cam, "serviceKey"));
            props.addProperty("ipc_session_key", str(cam, "sessionKey"));
            d.add("properties", props);
            s.list("devices").add(d);
            cam.addProperty("factoryNew", false);
            cam.remove("setupToken");
            return new JsonObject();
        });
        // The device as the camera screens read it (camera/bean/DeviceInfo)
        around(s, "GET", "/api/v4/miya/device/{deviceId}", (c, prev) -> {
            JsonObject cam = s.find("cameras", "uid", c.param("deviceId"));
            if (cam == null && prev != null) return prev.handle(c);
            c.user();
            JsonObject d = s.need("devices", "deviceId", c.param("deviceId"));
            JsonObject out = d.deepCopy();
            out.remove("properties");
            out.add("nickname", d.get("nickName"));
            out.addProperty("scopeId", Long.parseLong(str(d, "homeId")));
            JsonObject room = s.find("rooms", "id", str(d, "roomId"));
            out.addProperty("roomName", room == null ? "" : str(room, "roomName"));
            out.addProperty("roomId", str(d, "roomId").isEmpty() ? 0 : Long.parseLong(str(d, "roomId")));
            if (cam != null) out.addProperty("deviceStatus", cam.get("online").getAsBoolean() ? "ONLINE" : "OFFLINE");
            return out;
        });
        around(s, "GET", "/api/v1/miya/device/{deviceId}/properties", (c, prev) -> {
            if (prev != null) return prev.handle(c);
            c.user();
            JsonArray out = new JsonArray();
            JsonElement props = s.need("devices", "deviceId", c.param("deviceId")).get("properties");
            if (props != null && props.isJsonObject()) for (Map.Entry<String, JsonElement> e : props.getAsJsonObject().entrySet()) {
                JsonObject p = new JsonObject();
                p.addProperty("propertyName", e.getKey());
                p.addProperty("propertyValue", e.getValue().getAsString());
                p.addProperty("updateTime", System.currentTimeMillis());
                out.add(p);
            }
            return out;
        });

        // ---- device metadata (favourite positions of a camera: PresetPoint_n)
        s.on("GET", "/api/v1/miya/device/metadata/{cuId}/{deviceId}", c -> {
            c.user();
            JsonObject out = new JsonObject();
            out.addProperty("cuId", Integer.parseInt(c.param("cuId")));
            out.addProperty("deviceId", c.param("deviceId"));
            out.add("metadata", metadata(s, c.param("deviceId")));
            return out;
        });
        s.on("PUT", "/api/v1/miya/device/metadata/batch", c -> {
            c.user();
            JsonElement b = c.bodyElement();
            for (JsonElement e : b.isJsonArray() ? b.getAsJsonArray() : single(b)) {
                JsonObject m = e.getAsJsonObject();
                metadata(s, str(m, "deviceId")).addProperty(str(m, "key"), str(m, "value"));
            }
            return true;
        });
        s.on("DELETE", "/api/v1/miya/device/deviceMetadata/batch/{cuId}/{deviceId}", c -> {
            c.user();
            for (String k : c.query.getOrDefault("keys", "").split(",")) metadata(s, c.param("deviceId")).remove(k);
            return true;
        });

        // ---- alarm records
        s.on("POST", "/api/v2/miya/ipc/condition/page", c -> {
            JsonObject b = c.body();
            List<JsonObject> found = alarms(s, c, b);
            int pageNo = b.has("pageNo") ? b.get("pageNo").getAsInt() : 1, size = b.has("pageSize") ? b.get("pageSize").getAsInt() : 10;
            JsonArray records = new JsonArray();
            for (int i = (pageNo - 1) * size; i < Math.min(found.size(), pageNo * size); i++) records.add(item(s, c, found.get(i)));
            JsonObject page = new JsonObject();
            page.addProperty("current", pageNo);
            page.addProperty("size", size);
            page.addProperty("total", found.size());
            page.addProperty("pages", (found.size() + size - 1) / size);
            page.add("records", records);
            page.add("orders", new JsonArray());
            page.addProperty("hitCount", false);
            page.addProperty("optimizeCountSql", true);
            page.addProperty("searchCount", true);
            return page;
        });
        s.on("POST", "/api/v1/miya/ipc/getMessageCount", c -> {
            JsonObject b = c.body();
            JsonObject byDay = new JsonObject();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            for (JsonObject m : alarms(s, c, b)) {
                long t = m.get("warningTime").getAsLong() + SHIFT;
                String d = day.format(new Date(t * 1000));
                if (!byDay.has(d)) {
                    JsonObject st = new JsonObject();
                    st.addProperty("showTime", t);
                    st.addProperty("count", 0);
                    byDay.add(d, st);
                }
                JsonObject st = byDay.getAsJsonObject(d);
                st.addProperty("count", st.get("count").getAsInt() + 1);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonElement> e : byDay.entrySet()) out.add(e.getValue());
            return out;
        });
        s.on("GET", "/api/v1/miya/ipc/{messageId}", c -> item(s, c, mine(s, c, c.param("messageId"))));
        s.on("PUT", "/api/v2/miya/message/record/batch", c -> {
            JsonElement ids = c.body().get("messageIdList");
            if (ids != null) for (JsonElement id : ids.getAsJsonArray()) mine(s, c, id.getAsString()).addProperty("status", 2);
            return true;
        });
        s.on("PUT", "/api/v2/miya/message/record/{messageId}", c -> {
            mine(s, c, c.param("messageId")).addProperty("status", 2);
            return true;
        });
        // A clip or its cover, as the camera uploaded it
        s.on("GET", "/standin/camera/clip/{name}", c -> {
            String name = c.param("name");
            return name.endsWith(".jpg") ? new StandInServer.Raw("image/jpeg", Frames.jpeg(name))
                    : new StandInServer.Raw("video/mp4", Frames.clip());
        });

        // ---- the camera itself (what the P2P stand-in reaches at the DDNS host)
        // Setup: the camera has read the QR code shown by the app and joins the Wi-Fi with the token.
        s.on("POST", "/standin/camera/{uid}/setup", c -> {
            JsonObject cam = s.need("cameras", "uid", c.param("uid"));
            JsonObject b = c.body();
            cam.addProperty("ssid", str(b, "ssid"));
            cam.addProperty("setupToken", str(b, "token"));
            cam.addProperty("online", !str(b, "ssid").isEmpty());
            return cam;
        });
        s.on("POST", "/standin/camera/{uid}/open", c -> {
            JsonObject cam = s.find("cameras", "uid", c.param("uid"));
            if (cam == null || !cam.get("online").getAsBoolean()) throw new StandInServer.Fail(21, "camera not reachable");
            if (!str(c.body(), "password").equals(str(cam, "sessionKey"))) throw new StandInServer.Fail(21, "wrong session key");
            if ("1".equals(param(cam, "device_dormancy_status"))) throw new StandInServer.Fail(21, "camera is sleeping");
            cam.addProperty("p2pNum", cam.has("p2pNum") ? cam.get("p2pNum").getAsInt() + 1 : 1);
            return cam;
        });
        s.on("POST", "/standin/camera/{uid}/close", c -> {
            JsonObject cam = s.need("cameras", "uid", c.param("uid"));
            cam.addProperty("p2pNum", Math.max(0, cam.has("p2pNum") ? cam.get("p2pNum").getAsInt() - 1 : 0));
            return cam;
        });
        // PTZ: 0 up, 1 down, 2 left, 3 right, 6 stop; a move turns the head by 10 degrees
        s.on("POST", "/standin/camera/{uid}/ptz", c -> {
            JsonObject cam = s.need("cameras", "uid", c.param("uid"));
            int dir = c.body().get("direction").getAsInt();
            int pan = cam.get("pan").getAsInt(), tilt = cam.get("tilt").getAsInt();
            if (dir == 2) pan = Math.max(-170, pan - 10);
            if (dir == 3) pan = Math.min(170, pan + 10);
            if (dir == 0) tilt = Math.min(80, tilt + 10);
            if (dir == 1) tilt = Math.max(-30, tilt - 10);
            cam.addProperty("pan", pan);
            cam.addProperty("tilt", tilt);
            cam.addProperty("lastPtz", dir);
            return cam;
        });
        s.on("POST", "/standin/camera/{uid}/preset", c -> {
            JsonObject cam = s.need("cameras", "uid", c.param("uid"));
            JsonObject b = c.body();
            String no = str(b, "no"), op = str(b, "op");
            if (Integer.parseInt(no) < 1 || Integer.parseInt(no) > 10) throw new StandInServer.Fail(1, "no such preset");
            JsonObject presets = cam.getAsJsonObject("presets");
            if (op.equals("set")) {
                JsonObject p = new JsonObject();
                p.add("pan", cam.get("pan"));
                p.add("tilt", cam.get("tilt"));
                presets.add(no, p);
            } else if (op.equals("go")) {
                JsonObject p = presets.getAsJsonObject(no);
                if (p == null) throw new StandInServer.Fail(1, "preset not set");
                cam.add("pan", p.get("pan"));
                cam.add("tilt", p.get("tilt"));
            } else presets.remove(no);
            return cam;
        });
        s.on("POST", "/standin/camera/{uid}/state", c -> {
            JsonObject cam = s.need("cameras", "uid", c.param("uid"));
            for (Map.Entry<String, JsonElement> e : c.body().entrySet()) cam.add(e.getKey(), e.getValue());
            return cam;
        });
        s.on("GET", "/standin/camera/{uid}", c -> s.need("cameras", "uid", c.param("uid")));
        // Recordings on the SD card between two times (yyyyMMddHHmmss), in the SDK's search answer
        s.on("GET", "/standin/camera/{uid}/records", c -> {
            JsonObject cam = s.need("cameras", "uid", c.param("uid"));
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss"), d = new SimpleDateFormat("yyyyMMdd"),
                    hms = new SimpleDateFormat("yyyyMMddHH:mm:ss");
            long begin = f.parse(c.query.get("begin")).getTime(), end = f.parse(c.query.get("end")).getTime();
            int offset = Integer.parseInt(c.query.getOrDefault("offset", "0")), count = Integer.parseInt(c.query.getOrDefault("count", "50"));
            JsonArray all = new JsonArray();
            // The card holds the same recordings each day
            for (long day = d.parse(d.format(new Date(begin))).getTime(); day <= end; day += 86400000L)
                for (JsonElement e : cam.getAsJsonArray("recordings")) {
                    JsonObject r = e.getAsJsonObject();
                    long start = hms.parse(d.format(new Date(day)) + str(r, "start")).getTime();
                    long stop = start + r.get("minutes").getAsLong() * 60000;
                    if (start < begin || start > end || stop > System.currentTimeMillis()) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("PATH", "0_" + start + "_" + stop + ".mp4");
                    item.addProperty("TIME", f.format(new Date(start)));
                    item.addProperty("SIZE", r.get("size").getAsLong());
                    all.add(item);
                }
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(all.size(), offset + count); i++) page.add(all.get(i));
            JsonObject out = new JsonObject();
            out.addProperty("size", page.size());
            out.add("array", page);
            return out;
        });
    }

    /** The camera named by the uid, when the key header is signed with its serviceKey. */
    private static JsonObject signed(StandInServer s, StandInServer.Call c) {
        String uid = c.query.get("uid");
        JsonObject cam = s.find("cameras", "uid", uid == null ? "" : uid);
        String[] key = String.valueOf(c.header("x-Ayla-vcloud-key")).split(",");
        if (cam == null || key.length != 4 || !key[0].equals("v1") || !key[1].equals(uid)
                || !key[3].equals(md5("AVC" + uid + key[2] + str(cam, "serviceKey"))))
            throw new StandInServer.Fail(403, "鉴权失败");
        return cam;
    }

    private static JsonObject link(StandInServer s, JsonObject cam, boolean linkInfo) {
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        out.addProperty("wanIP", "127.0.0.1");
        out.addProperty("rssi", -45);
        out.addProperty("sdkVersion", "stand-in");
        out.addProperty("p2pNum", cam.has("p2pNum") ? cam.get("p2pNum").getAsInt() : 0);
        out.addProperty("ssid", str(cam, "ssid"));
        out.addProperty("status", cam.get("online").getAsBoolean() ? 1 : 0);
        return out;
    }

    /** A get or set of the camera's parameters (IPCMsg / "1"). */
    private static JsonElement sendMsg(JsonObject cam, JsonObject msg) {
        String keyword = str(msg, "keyword");
        JsonObject params = cam.getAsJsonObject("params");
        if (str(msg, "method").equals("set")) {
            if (keyword.equals("storage_format")) {
                if (str(cam, "sdStatus").equals("0")) return new JsonPrimitive("0");
                cam.add("recordings", new JsonArray());
                cam.addProperty("sdStatus", "1");
            } else if (msg.has("data_list")) {
                for (JsonElement e : msg.getAsJsonArray("data_list"))
                    params.add(str(e.getAsJsonObject(), "keyword"), e.getAsJsonObject().get("value"));
            } else params.add(keyword, msg.get("value"));
            return new JsonPrimitive("1");
        }
        JsonObject out = new JsonObject();
        out.addProperty("cam_id", 0);
        out.addProperty("keyword", keyword);
        JsonElement value;
        if (keyword.equals("query_presetlist")) {
            StringBuilder b = new StringBuilder();
            for (int i = 1; i <= 10; i++) b.append(cam.getAsJsonObject("presets").has(String.valueOf(i)) ? '1' : '0');
            value = new JsonPrimitive(b.toString());
        } else if (keyword.equals("sdcard_status")) value = new JsonPrimitive(str(cam, "sdStatus"));
        // The Wi-Fi the camera joined, URL-encoded as the camera reports it
        else if (keyword.equals("dev_wifi_ssid")) value = new JsonPrimitive(java.net.URLEncoder.encode(str(cam, "ssid"), StandardCharsets.UTF_8));
        else if (keyword.startsWith("queryrec_bymonth_")) {
            // One bit a day from the 1st (the card holds the same recordings each day) up to today
            String month = keyword.substring("queryrec_bymonth_".length());
            String now = new SimpleDateFormat("yyyyMMdd").format(new Date());
            int days = now.startsWith(month) ? Integer.parseInt(now.substring(6)) : month.compareTo(now) < 0 ? 28 : 0;
            StringBuilder bits = new StringBuilder();
            for (int i = 0; i < days; i++) bits.append(cam.getAsJsonArray("recordings").size() > 0 ? '1' : '0');
            value = new JsonPrimitive(bits.length() == 0 || bits.charAt(0) == '0' ? "0" : String.valueOf(Integer.parseInt(bits.toString(), 2)));
        }
        else value = params.get(keyword);
        out.add("value", value);
        JsonArray list = new JsonArray();
        if (msg.has("data_list")) for (JsonElement e : msg.getAsJsonArray("data_list")) {
            String k = str(e.getAsJsonObject(), "keyword");
            JsonObject kv = new JsonObject();
            kv.addProperty("keyword", k);
            // A batch lists each value as a string; a plan (an object) as its JSON text
            JsonElement v = params.get(k);
            kv.add("value", v == null || v.isJsonPrimitive() ? v : new JsonPrimitive(v.toString()));
            list.add(kv);
        }
        out.add("data_list", list);
        return out;
    }

    private static String param(JsonObject cam, String keyword) {
        JsonElement v = cam.getAsJsonObject("params").get(keyword);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** The account's alarm records (camera messages), newest first, filtered as the body asks. */
    private static List<JsonObject> alarms(StandInServer s, StandInServer.Call c, JsonObject b) {
        String userId = str(c.user(), "userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("messages")) {
            JsonObject m = age(e.getAsJsonObject());
            if (!str(m, "userId").equals(userId) || s.find("cameras", "uid", str(m, "deviceId")) == null) continue;
            if (b.has("deviceId") && !str(b, "deviceId").equals(str(m, "deviceId"))) continue;
            long t = m.get("warningTime").getAsLong();
            if (b.has("startTime") && t < b.get("startTime").getAsLong()) continue;
            if (b.has("endTime") && t > b.get("endTime").getAsLong()) continue;
            out.add(m);
        }
        out.sort((x, y) -> Long.compare(y.get("warningTime").getAsLong(), x.get("warningTime").getAsLong()));
        return out;
    }

    /** A seeded record's time: so many minutes ago, on the cloud's clock. */
    private static JsonObject age(JsonObject m) {
        if (m.has("ageMinutes")) {
            m.addProperty("warningTime", System.currentTimeMillis() / 1000 - SHIFT - m.get("ageMinutes").getAsLong() * 60);
            m.remove("ageMinutes");
        }
        return m;
    }

    /** A record as MessageItem, its clip and cover as URLs of this server. */
    private static JsonObject item(StandInServer s, StandInServer.Call c, JsonObject m) {
        JsonObject out = age(m).deepCopy();
        if (!out.has("id")) out.addProperty("id", Integer.parseInt(str(m, "messageId")));
        if (!out.has("messageType")) out.addProperty("messageType", 1);
        String base = "http://" + c.header("Host");
        for (String k : new String[]{"picUrl", "videoUrl"})
            if (str(out, k).startsWith("/")) out.addProperty(k, base + str(out, k));
        JsonObject device = s.find("devices", "deviceId", str(m, "deviceId"));
        JsonObject room = device == null ? null : s.find("rooms", "id", str(device, "roomId"));
        if (!out.has("roomName")) out.addProperty("roomName", room == null ? "" : str(room, "roomName"));
        out.addProperty("homeId", Long.parseLong(str(m, "homeId")));
        return out;
    }

    private static JsonObject mine(StandInServer s, StandInServer.Call c, String id) {
        JsonObject m = s.need("messages", "messageId", id);
        if (!str(m, "userId").equals(str(c.user(), "userId"))) throw new StandInServer.Fail(403, "无权操作该消息");
        return m;
    }

    private static JsonObject metadata(StandInServer s, String deviceId) {
        JsonObject m = s.find("deviceMetadata", "deviceId", deviceId);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("deviceId", deviceId);
            m.add("metadata", new JsonObject());
            s.list("deviceMetadata").add(m);
        }
        return m.getAsJsonObject("metadata");
    }

    private static JsonObject owner(StandInServer s, JsonObject home) {
        for (JsonElement e : home.getAsJsonArray("members"))
            if (e.getAsJsonObject().get("roleType").getAsInt() == 0)
                return s.find("users", "userId", str(e.getAsJsonObject(), "userId"));
        return null;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The CGI answers are plain JSON, not in the app's envelope. */
    private static StandInServer.Raw raw(JsonElement e) {
        return new StandInServer.Raw("application/json; charset=utf-8", StandInServer.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The pictures and clips the camera uploads with its alarms. */
    static final class Frames {
        static byte[] jpeg(String name) throws java.io.IOException {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(40, 60, 90));
            g.fillRect(0, 0, 320, 180);
            g.setColor(java.awt.Color.WHITE);
            g.drawString("alarm " + name, 20, 90);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        }

        /** An MP4 with its file-type box only: the stand-in camera records no picture data. */
        static byte[] clip() {
            return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        }
    }

    interface Around {
        Object handle(StandInServer.Call c, StandInServer.Handler previous) throws Exception;
    }

    /**
     * An endpoint that other areas answer too (registered before this file): the camera's case
     * is answered here, any other device goes to the earlier handler.
     */
    private static void around(StandInServer s, String method, String template, Around h) {
        StandInServer.Handler prev = s.handler(method, template);
        s.on(method, template, c -> h.handle(c, prev));
    }
}
