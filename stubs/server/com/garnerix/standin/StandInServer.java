/*
 * Stand-in for the app's cloud backend (the REST API behind NetWork.baseUrl and the other Retrofit
 * interfaces). The real cloud commands devices and is not rebuilt: this plain server keeps its
 * state in memory, loaded from the seed data files in stubs/server/seed (their collections
 * joined), and answers in the app's envelope
 * {"code": 0, "msg": ..., "data": ...} (BaseResp). The start command and the tests run it on
 * 127.0.0.1. Each area's endpoints are in a *Routes class beside this one.
 */
package com.garnerix.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static StandInServer running;

    /** Starts the server once per class loader and returns it. */
    public static synchronized StandInServer start() {
        if (running == null) running = new StandInServer();
        return running;
    }

    /** What an endpoint does with a call: its return value is the envelope's data. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An answer with a code other than 0, as the cloud gives for a refused request. */
    public static final class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A raw answer (not in the envelope): a file or another content type. */
    public static final class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public final class Call {
        public final String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        public final String bodyText;
        /** The body as sent (a file's bytes). */
        public final byte[] bodyBytes;

        Call(HttpExchange ex, String path, byte[] bodyBytes) {
            this.method = ex.getRequestMethod();
            this.path = path;
            this.headers = ex.getRequestHeaders();
            this.bodyBytes = bodyBytes;
            this.bodyText = new String(bodyBytes, StandardCharsets.UTF_8);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }

        /** The last value of a header (the app's token refresh adds a second Authorization). */
        public String header(String name) {
            List<String> v = headers.get(name);
            return v == null || v.isEmpty() ? null : v.get(v.size() - 1);
        }

        public JsonObject body() {
            JsonElement e = bodyText.isEmpty() ? null : JsonParser.parseString(bodyText);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public JsonElement bodyElement() {
            return bodyText.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(bodyText);
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The signed-in account, from the Authorization header; refuses the call without one. */
        public JsonObject user() {
            String token = header("Authorization");
            if (token == null || token.isEmpty()) throw new Fail(401, "请先登录");
            if (expired.contains(token)) throw new Fail(122001, "登录已过期");
            JsonObject session = data.getAsJsonObject("sessions").getAsJsonObject(token);
            if (session == null) throw new Fail(121002, "登录信息已失效，请重新登录");
            return find("users", "userId", session.get("userId").getAsString());
        }

        /** The home the app names in its homeId header, else the account's first home. */
        public String homeId() {
            String id = header("homeId");
            if (id != null && !id.isEmpty()) return id;
            for (JsonElement h : data.getAsJsonArray("homes"))
                if (memberOf(h.getAsJsonObject(), user())) return h.getAsJsonObject().get("homeId").getAsString();
            return "";
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuilder re = new StringBuilder();
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last)));
            pattern = Pattern.compile(re.toString());
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    /** The state: collections of the seed file, changed by the endpoints. */
    public volatile JsonObject data;
    /** The SMS codes the cloud would have sent, by phone number. */
    public final Map<String, String> sms = new ConcurrentHashMap<String, String>() {
        @Override
        public String put(String phone, String code) {
            lastSms = code;
            return super.put(phone, code);
        }
    };
    /** The code of the last SMS sent. */
    public volatile String lastSms;
    /** Tokens that are to answer as expired (the app then refreshes them). */
    public final java.util.Set<String> expired = ConcurrentHashMap.newKeySet();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastCall = System.currentTimeMillis();
    private final AtomicInteger ids = new AtomicInteger(1000);

    private StandInServer() {
        reset();
        AccountRoutes.register(this);
        MainRoutes.register(this);
        HomeRoutes.register(this);
        DeviceRoutes.register(this);
        SetupRoutes.register(this);
        CameraRoutes.register(this);
        SceneRoutes.register(this);
        MessageRoutes.register(this);
        OtaRoutes.register(this);
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    /** The base URL the app is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Goes back to the seed state. */
    public synchronized void reset() {
        try {
            JsonObject all = new JsonObject();
            File[] files = new File("stubs/server/seed").listFiles((d, n) -> n.endsWith(".json"));
            java.util.Arrays.sort(files);
            for (File f : files) {
                JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                    JsonElement old = all.get(e.getKey());
                    if (old != null && old.isJsonArray() && e.getValue().isJsonArray()) old.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
                    else if (old != null && old.isJsonObject() && e.getValue().isJsonObject())
                        for (Map.Entry<String, JsonElement> f2 : e.getValue().getAsJsonObject().entrySet()) old.getAsJsonObject().add(f2.getKey(), f2.getValue());
                    else all.add(e.getKey(), e.getValue());
                }
            }
            data = all;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sms.clear();
        lastSms = null;
        expired.clear();
    }

    /** Adds an endpoint; a later one for the same method and path replaces an earlier one. */
    public void on(String method, String template, Handler handler) {
        routes.removeIf(r -> r.method.equals(method) && r.pattern.pattern().equals(new Route(method, template, null).pattern.pattern()));
        routes.add(new Route(method, template, handler));
    }

    /** The handler registered so far for [method] and [template], or null. */
    public Handler handler(String method, String template) {
        String pattern = new Route(method, template, null).pattern.pattern();
        for (Route r : routes) if (r.method.equals(method) && r.pattern.pattern().equals(pattern)) return r.handler;
        return null;
    }

    /** True when no call is running and none came for the given time. */
    public boolean idleFor(long millis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastCall >= millis;
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public JsonArray list(String collection) {
        JsonArray a = data.getAsJsonArray(collection);
        if (a == null) data.add(collection, a = new JsonArray());
        return a;
    }

    /** The item of a collection whose field has the value, or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonElement e : list(collection)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    public JsonObject need(String collection, String field, String value) {
        JsonObject o = find(collection, field, value);
        if (o == null) throw new Fail(1, "不存在");
        return o;
    }

    public boolean memberOf(JsonObject home, JsonObject user) {
        for (JsonElement m : home.getAsJsonArray("members"))
            if (m.getAsJsonObject().get("userId").getAsString().equals(user.get("userId").getAsString())) return true;
        return false;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        lastCall = System.currentTimeMillis();
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod();
            Route route = null;
            Matcher m = null;
            for (Route r : routes) {
                Matcher rm = r.pattern.matcher(path);
                if (r.method.equals(method) && rm.matches()) { route = r; m = rm; }
            }
            Object out;
            int code = 0;
            String msg = "success";
            if (route == null) {
                System.out.println("[stand-in server] no endpoint for " + method + " " + path);
                code = 404;
                msg = "no such endpoint";
                out = null;
            } else {
                Call call = new Call(ex, path, body);
                for (int i = 0; i < route.names.size(); i++) call.params.put(route.names.get(i), decode(m.group(i + 1)));
                try {
                    synchronized (this) {
                        out = route.handler.handle(call);
                    }
                } catch (Fail f) {
                    code = f.code;
                    msg = f.getMessage();
                    out = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    code = 500;
                    msg = String.valueOf(e);
                    out = null;
                }
            }
            byte[] bytes;
            String type = "application/json; charset=utf-8";
            if (out instanceof Raw) {
                bytes = ((Raw) out).body;
                type = ((Raw) out).type;
            } else {
                JsonObject env = new JsonObject();
                env.addProperty("code", code);
                env.addProperty("msg", msg);
                env.add("data", out instanceof JsonElement ? (JsonElement) out : GSON.toJsonTree(out));
                bytes = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            lastCall = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }
}
