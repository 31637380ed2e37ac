/*
 * Stand-in for the app server, which cannot be had: a small HTTP server (the JDK's) on
 * 127.0.0.1 at a free port, answering the paths that the app calls under "apikongv2/" from the
 * data set it ships (appserver/data.json on the class path), in the app's one envelope
 * {"code", "msg", "data"}. It keeps what users change (favourites) in memory. Each part of the app
 * may keep its paths in a class of this package (register(AppServer), called from routes()) and
 * its data in appserver/<name>.json (load(name)).
 * The start and the tests run it with AppServer.start(), which points the app's setting
 * "app.server.url" at it.
 */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AppServer {
    /** The failure codes that the app's callers tell apart. */
    public static final int BAD_PARAMS = 4;
    public static final int NOT_FOUND = 404;

    private static AppServer running;

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, JSONObject> parts = new ConcurrentHashMap<>();
    /** user -> "model:id" */
    private final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();

    interface Handler {
        Object answer(Map<String, String> params) throws Failure;
    }

    /** A failure answer: its code and message go into the envelope. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts the server once per process and points the app at it; returns its address. */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new AppServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String url = "http://127.0.0.1:" + running.server.getAddress().getPort() + "/";
        System.setProperty("app.server.url", url);
        return url;
    }

    public static synchronized AppServer get() {
        start();
        return running;
    }

    private AppServer() throws IOException {
        data = load("data");
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apikongv2/", this::handle);
        server.createContext("/upload/", exchange -> UploadRoutes.serve(this, exchange));
        server.start();
    }

    private void routes() {
        handlers.put("appnew_index/city", p -> data.get("cities"));
        handlers.put("appnew_index/options", p -> {
            // the first start asks before a city is picked: no city, no options (the app keeps none, and asks again)
            if (p.getOrDefault("citycode", "").isEmpty()) {
                return null;
            }
            JSONObject options = options(p.get("citycode"));
            if (options == null) {
                throw new Failure(NOT_FOUND, "城市不存在");
            }
            return options;
        });
        handlers.put("appnew_ufavorite/collect", p -> {
            String key = required(p, "model") + ":" + required(p, "id");
            Set<String> mine = favourites.computeIfAbsent(user(p), u -> new LinkedHashSet<>());
            synchronized (mine) {
                if ("add".equals(required(p, "action"))) {
                    mine.add(key);
                } else {
                    mine.remove(key);
                }
            }
            return "";
        });
        handlers.put("appnew_ufavorite/index", p -> {
            // the user's favourites of one model ("salehouse", "renthouse", "home", "person",
            // "topic"), in the order they were added; the houses as their lists show them
            String model = required(p, "type");
            JSONArray items = new JSONArray();
            Set<String> mine = favourites.getOrDefault(user(p), new LinkedHashSet<>());
            synchronized (mine) {
                for (String key : mine) {
                    if (key.startsWith(model + ":")) {
                        JSONObject item = find(model, key.substring(model.length() + 1));
                        if (item != null) {
                            items.add(item);
                        }
                    }
                }
            }
            return items;
        });
        handlers.put("appnew_other/bianalyse", p -> "");
        HomeRoutes.register(this);
        QuestionRoutes.register(this);
        TopicRoutes.register(this);
        CircleRoutes.register(this);
        ChatRoutes.register(this);
        SellRoutes.register(this);
        MineRoutes.register(this);
        AgentShopRoutes.register(this);
        MapRoutes.register(this);
        ListRoutes.register(this);
        CalculatorRoutes.register(this);
        DetailRoutes.register(this);
        ImRoutes.register(this);
        UploadRoutes.register(this);
    }

    /**
     * The filter options of {@code city}, or null if it is not served: the filters are every city's
     * (Beijing's entry holds them), its districts with their blocks and its subway its own entry's.
     */
    JSONObject options(String city) {
        JSONObject all = data.getJSONObject("options");
        JSONObject own = all.getJSONObject(city);
        if (own == null) {
            return null;
        }
        JSONObject options = new JSONObject(true);
        options.putAll(all.getJSONObject("bj"));
        options.putAll(own);
        JSONObject house = new JSONObject(true);
        house.putAll(all.getJSONObject("bj").getJSONObject("house_option"));
        house.putAll(own.getJSONObject("house_option"));
        options.put("house_option", house);
        return options;
    }

    /** Whether the user of {@code params} keeps the item {@code id} of {@code model} among the favourites. */
    boolean isFavourite(Map<String, String> params, String model, String id) {
        Set<String> mine = favourites.getOrDefault(user(params), new LinkedHashSet<>());
        synchronized (mine) {
            return mine.contains(model + ":" + id);
        }
    }

    /** The data set {@code name} that the running server answers from; a test may change it. */
    public static JSONObject data(String name) {
        return "data".equals(name) ? get().data : get().parts.computeIfAbsent(name, AppServer::load);
    }

    /** The favourites ("model:id") that {@code user} keeps; callers synchronize on the set. */
    Set<String> favourites(String user) {
        return favourites.computeIfAbsent(user, u -> new LinkedHashSet<>());
    }

    /** The handler that answers {@code path} so far (a part may answer more of it and leave the rest to it). */
    Handler handler(String path) {
        return handlers.get(path);
    }

    /** Answers {@code path} (under "apikongv2/") with {@code handler}. */
    void route(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The data set {@code name}, loaded once from appserver/{@code name}.json. */
    JSONObject part(String name) {
        return parts.computeIfAbsent(name, AppServer::load);
    }

    /** The data file appserver/{@code name}.json of the class path. */
    static JSONObject load(String name) {
        try (InputStream in = AppServer.class.getResourceAsStream("/appserver/" + name + ".json")) {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The favourite {@code id} of the given model: a listing of the data set or a user's own listing. */
    private JSONObject find(String model, String id) {
        if (!model.endsWith("house")) {
            return null;
        }
        JSONObject house = DetailRoutes.find(this, "houses", "id", id);
        return house != null ? DetailRoutes.listing(this, house) : SellRoutes.house(this, id);
    }

    /** The user a request speaks for: its token, or "" when signed out. */
    static String user(Map<String, String> params) {
        String token = params.get("token");
        return token == null ? "" : token;
    }

    static String required(Map<String, String> params, String name) throws Failure {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(BAD_PARAMS, "缺少参数 " + name);
        }
        return value;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/apikongv2/".length());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            UploadRoutes.parseMultipart(type, body, params);
        }
        JSONObject envelope = new JSONObject(true);
        Handler handler = handlers.get(path);
        try {
            if (handler == null) {
                throw new Failure(NOT_FOUND, "接口不存在 " + path);
            }
            Object answer = handler.answer(params);
            envelope.put("code", 0);
            envelope.put("msg", "");
            envelope.put("data", answer);
        } catch (Failure f) {
            envelope.put("code", f.code);
            envelope.put("msg", f.getMessage());
        }
        byte[] out = envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
