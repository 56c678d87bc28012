/* Stand-in cloud endpoints (see StandInServer) for firmware upgrades and the app's own update. */
package com.garnerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class OtaRoutes {
    static void register(StandInServer s) {
        // One device: the newest image for its product, and its upgrade job, which moves on by a
        // step each time the app asks for it: in_progress, then succeed (the device now has the
        // new version) or failed for a device listed in otaFailDevices.
        s.on("GET", "/api/v1/miya/device/ota/node/{dsn}/image", c -> {
            c.user();
            JsonObject image = image(s, s.need("devices", "deviceId", c.param("dsn")));
            if (image == null) throw new StandInServer.Fail(1, "暂无可用固件");
            JsonObject out = new JsonObject();
            out.add("imageId", image.get("imageId"));
            out.add("latestVersion", image.get("latestVersion"));
            return out;
        });
        s.on("POST", "/api/v1/miya/device/ota/node/{dsn}/upgrade", c -> {
            c.user();
            String dsn = c.param("dsn");
            s.need("devices", "deviceId", dsn);
            JsonObject job = s.find("nodeOtaJobs", "dsn", dsn);
            if (job == null) s.list("nodeOtaJobs").add(job = new JsonObject());
            job.addProperty("dsn", dsn);
            job.addProperty("jobId", s.newId());
            job.addProperty("imageId", c.query.get("imageId"));
            job.addProperty("status", "created");
            return null;
        });
        s.on("GET", "/api/v1/miya/device/ota/node/{dsn}/job", c -> {
            c.user();
            JsonObject job = s.find("nodeOtaJobs", "dsn", c.param("dsn"));
            if (job == null) return null;
            JsonObject device = s.need("devices", "deviceId", job.get("dsn").getAsString());
            JsonObject image = image(s, device);
            String status = job.get("status").getAsString();
            if (status.equals("created")) status = "in_progress";
            else if (status.equals("in_progress")) {
                boolean fails = failing(s, device);
                status = fails ? "failed" : "succeed";
                if (!fails && image != null) device.add("firmwareVersion", image.get("latestVersion"));
            } else if (status.equals("succeed")) s.list("nodeOtaJobs").remove(job);
            job.addProperty("status", status);
            JsonObject out = new JsonObject();
            out.add("jobId", job.get("jobId"));
            out.addProperty("latestVersion", image == null ? "" : image.get("latestVersion").getAsString());
            out.addProperty("status", status);
            return out;
        });
        s.on("POST", "/api/v1/miya/device/ota/node/{dsn}/retry", c -> {
            c.user();
            JsonObject job = s.find("nodeOtaJobs", "dsn", c.param("dsn"));
            if (job == null || !job.get("jobId").getAsString().equals(c.query.get("jobId")))
                throw new StandInServer.Fail(1, "升级任务不存在");
            job.addProperty("status", "created");
            return null;
        });

        // Several devices: the home's gateways with their sub-devices, the upgradable ones marked;
        // each batch job moves on by a step each time the app polls the unfinished jobs.
        s.on("GET", "/api/v1/miya/device/ota/batch/upgradableDevice", c -> {
            c.user();
            String homeId = c.homeId();
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("devices")) {
                JsonObject d = e.getAsJsonObject();
                if (!homeId.equals(str(d, "homeId")) || !"gateway".equals(str(d, "nodeType"))) continue;
                JsonObject gateway = info(s, d);
                JsonArray subs = new JsonArray();
                for (JsonElement e2 : s.list("devices")) {
                    JsonObject sub = e2.getAsJsonObject();
                    if (d.get("deviceId").getAsString().equals(str(sub, "gatewayDeviceId")) && info(s, sub).get("upgradable").getAsBoolean())
                        subs.add(info(s, sub));
                }
                gateway.add("subDevices", subs);
                if (gateway.get("upgradable").getAsBoolean() || subs.size() > 0) out.add(gateway);
            }
            return out;
        });
        s.on("POST", "/api/v1/miya/device/ota/batch/upgrade", c -> {
            c.user();
            for (JsonElement id : c.bodyElement().getAsJsonArray()) {
                JsonObject device = s.need("devices", "deviceId", id.getAsString());
                JsonObject job = new JsonObject();
                job.addProperty("jobId", Integer.parseInt(s.newId()));
                job.addProperty("deviceId", id.getAsString());
                job.addProperty("homeId", str(device, "homeId"));
                job.addProperty("status", 1);
                job.addProperty("polls", 0);
                s.list("batchOtaJobs").add(job);
            }
            return null;
        });
        s.on("GET", "/api/v1/miya/device/ota/batch/unsuccessful", c -> {
            c.user();
            String homeId = c.homeId();
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("batchOtaJobs").deepCopy()) {
                JsonObject copy = e.getAsJsonObject();
                JsonObject job = s.find("batchOtaJobs", "jobId", copy.get("jobId").getAsString());
                if (!homeId.equals(str(job, "homeId"))) continue;
                JsonObject device = s.need("devices", "deviceId", job.get("deviceId").getAsString());
                if (job.get("status").getAsInt() == 1) {
                    int polls = job.get("polls").getAsInt() + 1;
                    job.addProperty("polls", polls);
                    if (polls > 1) {
                        if (failing(s, device)) job.addProperty("status", 2);
                        else {
                            JsonObject image = image(s, device);
                            if (image != null) device.add("firmwareVersion", image.get("latestVersion"));
                            s.list("batchOtaJobs").remove(job);
                            continue;
                        }
                    }
                }
                JsonObject item = info(s, device);
                item.add("jobId", job.get("jobId"));
                item.add("status", job.get("status"));
                out.add(item);
            }
            return out;
        });
        s.on("POST", "/api/v1/miya/device/ota/batch/retry", c -> {
            c.user();
            JsonObject job = s.need("batchOtaJobs", "jobId", c.body().get("jobId").getAsString());
            job.addProperty("status", 1);
            job.addProperty("polls", 0);
            return null;
        });
        s.on("DELETE", "/api/v1/miya/device/ota/batch/job/{jobId}", c -> {
            c.user();
            s.list("batchOtaJobs").remove(s.need("batchOtaJobs", "jobId", c.param("jobId")));
            return null;
        });

        // The app's own update: the newest version above the one the app runs, and its file.
        s.on("GET", "/api/v1/construction/version", c -> {
            JsonObject newest = null;
            int current = Integer.parseInt(c.query.getOrDefault("versionCode", "0"));
            for (JsonElement e : s.list("appVersions")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("versionCode").getAsInt() > current
                        && (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt())) newest = v;
            }
            if (newest == null) return null;
            JsonObject out = newest.deepCopy();
            out.addProperty("url", "http://" + c.header("Host") + "/standin/files/" + newest.get("file").getAsString());
            return out;
        });
        s.on("GET", "/standin/files/{name}", c -> {
            JsonObject v = s.need("appVersions", "file", c.param("name"));
            byte[] body = new byte[v.get("size").getAsInt()];
            byte[] text = ("installer of " + v.get("name").getAsString() + " " + v.get("version").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < body.length; i++) body[i] = text[i % text.length];
            // The file is the line "installer of <name> <version>" repeated to fill the stored
            // size, so it is only text, not a real Android package, even though it is sent with
            // the Android package content type.
            return new StandInServer.Raw("application/vnd.android.package-archive", body);
        });
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static JsonObject image(StandInServer s, JsonObject device) {
        return s.find("firmware", "pid", str(device, "pid"));
    }

    private static boolean failing(StandInServer s, JsonObject device) {
        for (JsonElement e : s.list("otaFailDevices")) if (e.getAsString().equals(str(device, "deviceId"))) return true;
        return false;
    }

    /** A device as the batch screens show it (BatchUpgradeInfo). */
    private static JsonObject info(StandInServer s, JsonObject device) {
        JsonObject image = image(s, device);
        JsonObject out = new JsonObject();
        out.addProperty("id", Integer.parseInt(device.get("id").getAsString()));
        out.add("deviceId", device.get("deviceId"));
        out.addProperty("deviceName", str(device, "nickName") == null || str(device, "nickName").isEmpty() ? str(device, "deviceName") : str(device, "nickName"));
        out.add("deviceStatus", device.get("deviceStatus"));
        out.add("iconUrl", device.get("iconUrl"));
        out.add("pid", device.get("pid"));
        out.addProperty("latestVersion", image == null ? str(device, "firmwareVersion") : image.get("latestVersion").getAsString());
        out.addProperty("upgradable", image != null && !image.get("latestVersion").getAsString().equals(str(device, "firmwareVersion")));
        out.add("subDevices", new JsonArray());
        return out;
    }
}
