// Stand-in for the app's backend (not available here): a small local HTTP server over a JSON
// records file, answering the endpoints the app's jobs call from those records.
package com.sohu.auto.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * The app's server on this machine. Start it with {@link #start(int, File)}, point the app at
 * {@link #url()} (system property auto.server) and stop it with {@link #stop()}.
 *
 * <p>Records: named collections of JSON objects, read from the file given at start and written
 * back to it by {@link Records#save()}. Endpoints: {@link #handle(String, String, Handler)} maps a
 * method ("GET", "POST", ... or "*") and a path prefix to a handler; the longest matching prefix
 * answers. A handler's result is written as JSON ({@link Reply} sets status or content type), where
 * the links that records give as paths of this server ("/img/..", "/h5/..", "/files/..") become
 * absolute URLs.
 */
public class LocalServer {

    public static final String[] PARTS = {"Base", "News", "SearchCar", "Me", "Violation",
            "EarlierCore", "EarlierModules", "Helpernew", "OlderLayer", "EarlierHome", "EarlierAccount",
            "AgentToPay", "EarlierGarage", "HelpernewTool", "EarlierLogin", "EarlierInfo", "EarlierSettings",
            "EarlierTrunk", "EarlierPlaces", "HelpernewAgentPay"};

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Answers one request. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A request: path, parameters (query, form or JSON body fields), headers, body. */
    public static class Request {
        public final String method;
        public final String path;
        /** path with the handler's prefix removed (no leading '/'), e.g. "12/comments" */
        public String rest = "";
        public final Map<String, String> params = new LinkedHashMap<>();
        /** the query's values of each name, in order (a repeated name such as ids=1&ids=2 keeps all) */
        public final Map<String, java.util.List<String>> multiParams = new LinkedHashMap<>();
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final String body;
        /** the body when it is a JSON object or array, else null */
        public final JsonElement json;

        Request(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers.putAll(headers);
            this.body = body;
            parseForm(query, params);
            if (query != null && !query.isEmpty()) {
                for (String pair : query.split("&")) {
                    Map<String, String> one = new LinkedHashMap<>();
                    parseForm(pair, one);
                    one.forEach((k, v) -> multiParams.computeIfAbsent(k, x -> new java.util.ArrayList<>()).add(v));
                }
            }
            JsonElement parsed = null;
            String type = this.headers.getOrDefault("Content-Type", "");
            if (body != null && !body.isEmpty()) {
                String trimmed = body.trim();
                if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                    try {
                        parsed = new JsonParser().parse(trimmed);
                    } catch (RuntimeException e) {
                        parsed = null;
                    }
                } else if (type.contains("x-www-form-urlencoded") || (!type.contains("multipart") && trimmed.contains("="))) {
                    parseForm(trimmed, params);
                }
            }
            json = parsed;
            if (parsed != null && parsed.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonPrimitive()) {
                        params.putIfAbsent(e.getKey(), v.getAsString());
                    }
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        public long longParam(String name, long def) {
            try {
                return Long.parseLong(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        public String header(String name) {
            return headers.get(name);
        }

        /** The path segments after the handler's prefix. */
        public String[] restSegments() {
            return rest.isEmpty() ? new String[0] : rest.split("/");
        }

        private static void parseForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (Exception e) {
                    into.put(k, v);
                }
            }
        }
    }

    /** A reply with a status and content type other than 200 JSON. */
    public static class Reply {
        public final int status;
        public final String contentType;
        public final Object body;
        /** Extra response headers (an ETag, ...). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, Object body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** An error: {"code": status, "message": message}. */
        public static Reply error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("code", status);
            o.addProperty("message", message);
            return new Reply(status, "application/json; charset=utf-8", o);
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html);
        }

        /** 200 with an empty body (for calls whose answer is Void). */
        public static Reply empty() {
            return new Reply(200, "application/json; charset=utf-8", "");
        }
    }

    /** The named collections of JSON objects the server answers from. */
    public static class Records {
        private final File file;
        private final JsonObject root;

        Records(File file) throws IOException {
            this.file = file;
            if (file != null && file.isFile()) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                JsonElement parsed = text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text);
                root = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } else {
                root = new JsonObject();
            }
        }

        /** The collection (created empty when missing). */
        public synchronized JsonArray collection(String name) {
            if (!root.has(name) || !root.get(name).isJsonArray()) {
                root.add(name, new JsonArray());
            }
            return root.getAsJsonArray(name);
        }

        public synchronized List<JsonObject> list(String name) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : collection(name)) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
            return out;
        }

        /** The objects whose field equals value (compared as text). */
        public synchronized List<JsonObject> where(String name, String field, String value) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : list(name)) {
                if (o.has(field) && !o.get(field).isJsonNull() && String.valueOf(value).equals(o.get(field).getAsString())) {
                    out.add(o);
                }
            }
            return out;
        }

        public synchronized JsonObject find(String name, String field, String value) {
            List<JsonObject> found = where(name, field, value);
            return found.isEmpty() ? null : found.get(0);
        }

        /** Adds the object, giving it the next numeric "id" when it has none; saves. */
        public synchronized JsonObject add(String name, JsonObject object) {
            if (!object.has("id")) {
                long max = 0;
                for (JsonObject o : list(name)) {
                    try {
                        max = Math.max(max, o.get("id").getAsLong());
                    } catch (RuntimeException e) {
                        // an id that isn't a number
                    }
                }
                object.addProperty("id", max + 1);
            }
            collection(name).add(object);
            save();
            return object;
        }

        public synchronized boolean remove(String name, JsonObject object) {
            boolean removed = collection(name).remove(object);
            if (removed) {
                save();
            }
            return removed;
        }

        /** Writes the records back to their file. */
        public synchronized void save() {
            if (file == null) {
                return;
            }
            try {
                Files.write(file.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(root)
                        .getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("can't write " + file, e);
            }
        }
    }

    private static final class Route {
        final String method;
        final String prefix;
        final Handler handler;

        Route(String method, String prefix, Handler handler) {
            this.method = method;
            this.prefix = prefix;
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final Records records;
    private final List<Route> routes = new ArrayList<>();
    /** every request served, as "METHOD path?query" (newest last) */
    private final List<String> log = new ArrayList<>();

    private LocalServer(HttpServer server, Records records) {
        this.server = server;
        this.records = records;
    }

    /** Starts on the port (0: a free one) over the records file and registers every part's endpoints. */
    public static LocalServer start(int port, File recordsFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        LocalServer s = new LocalServer(http, new Records(recordsFile));
        http.createContext("/", s::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        for (String part : PARTS) {
            try {
                Class<?> c = Class.forName("com.sohu.auto.stubserver." + part + "Endpoints");
                ((Endpoints) c.getDeclaredConstructor().newInstance()).register(s);
            } catch (ClassNotFoundException e) {
                // that part has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        http.start();
        return s;
    }

    private static LocalServer shared;

    /**
     * One server for a whole test run, over a copy of the sample records (stubs/server/records.json),
     * with the system property auto.server pointing at it. The app's Retrofit services keep the
     * base URL they were first made with, so every test of a run must talk to the same server.
     */
    public static synchronized LocalServer shared() throws IOException {
        if (shared == null) {
            shared = start(0, copyOf(new File("stubs/server/records.json")));
        }
        System.setProperty("auto.server", shared.url());
        return shared;
    }

    /** A temporary copy of a records file, so that a run leaves the original as it was. */
    public static File copyOf(File records) throws IOException {
        File copy = File.createTempFile("records", ".json");
        copy.deleteOnExit();
        if (records.isFile()) {
            Files.copy(records.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return copy;
    }

    /** The base URL, e.g. http://127.0.0.1:8666 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public Records records() {
        return records;
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    public synchronized void handle(String method, String pathPrefix, Handler handler) {
        routes.add(new Route(method.toUpperCase(), pathPrefix, handler));
    }

    private synchronized Route route(String method, String path) {
        Route best = null;
        for (Route r : routes) {
            boolean methodOk = r.method.equals("*") || r.method.equals(method);
            boolean pathOk = path.equals(r.prefix) || path.startsWith(r.prefix.endsWith("/") ? r.prefix : r.prefix + "/")
                    || (r.prefix.endsWith("/") && path.startsWith(r.prefix));
            if (methodOk && pathOk && (best == null || r.prefix.length() > best.prefix.length())) {
                best = r;
            }
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        synchronized (this) {
            log.add(method + " " + path + (query == null ? "" : "?" + query));
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Object result;
        try {
            Route r = route(method, path);
            if (r == null) {
                result = Reply.error(404, "no endpoint for " + method + " " + path);
            } else {
                Request request = new Request(method, path, query, headers, body);
                String rest = path.length() > r.prefix.length() ? path.substring(r.prefix.length()) : "";
                request.rest = rest.startsWith("/") ? rest.substring(1) : rest;
                result = r.handler.handle(request);
            }
        } catch (Exception e) {
            result = Reply.error(500, String.valueOf(e));
        }
        Reply reply = result instanceof Reply ? (Reply) result : new Reply(200, "application/json; charset=utf-8", result);
        byte[] bytes;
        if (reply.body instanceof String) {
            bytes = ((String) reply.body).getBytes(StandardCharsets.UTF_8);
        } else if (reply.body instanceof byte[]) {
            bytes = (byte[]) reply.body;
        } else {
            bytes = absolute(GSON.toJson(reply.body)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach((name, value) -> ex.getResponseHeaders().set(name, value));
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    /**
     * Links the records give as paths of this server ("/img/..", "/h5/..", "/files/..") made absolute, also
     * as a scheme link's url parameter (url=/h5/.., its "=" escaped by GSON).
     */
    private String absolute(String json) {
        for (String dir : new String[]{"/img/", "/h5/", "/files/"}) {
            json = json.replace("\"" + dir, "\"" + url() + dir).replace("url\\u003d" + dir, "url\\u003d" + url() + dir);
        }
        return json;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server until stopped: arguments [port (default 8666)] [records file (default stubs/server/records.json)]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8666;
        File records = new File(args.length > 1 ? args[1] : "stubs/server/records.json");
        LocalServer s = start(port, records);
        System.out.println("Local server on " + s.url() + " over " + records.getAbsolutePath());
        Thread.currentThread().join();
    }
}
