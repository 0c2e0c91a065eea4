/*
 * Stand-in for the video platform server that the SDK talks to, which can't be had here. A small
 * working replacement on the JDK's HTTP server: an in-memory store seeded from seed.json beside this
 * file (users with passwords and actions, user groups, presentation types), serving the endpoints the
 * SDK calls under /api/2.2/rest and at the root, keeping what it is sent. Every /api call but
 * authentication-method needs the Basic header of a seeded user, else 401.
 *
 * Run alone: VideoPlatformServer [port] (port 8080 when none is given).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class VideoPlatformServer {

    public static final String SEED = "stubs/server/seed.json";
    private static final String API = "/api/2.2/rest/";

    /** What a route answers: a status and a JSON body (null for none). */
    public static class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A request as a route sees it. */
    public static class Call {
        public final HttpExchange exchange;
        public final Matcher path;
        public final Map<String, List<String>> query;
        public final byte[] body;
        public final JsonObject user;

        Call(HttpExchange exchange, Matcher path, Map<String, List<String>> query, byte[] body, JsonObject user) {
            this.exchange = exchange;
            this.path = path;
            this.query = query;
            this.body = body;
            this.user = user;
        }

        public String query(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(0);
        }

        public JsonElement json() {
            return body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }
    }

    interface Route {
        Reply handle(Call call) throws IOException;
    }

    private static class Entry {
        final String method;
        final Pattern path;
        final boolean open;
        final Route route;

        Entry(String method, Pattern path, boolean open, Route route) {
            this.method = method;
            this.path = path;
            this.open = open;
            this.route = route;
        }
    }

    protected final JsonObject data;
    private final HttpServer server;
    private final List<Entry> routes = new ArrayList<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final List<String> passwordResets = new ArrayList<>();

    public VideoPlatformServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        addRoutes();
    }

    public static void main(String[] args) throws IOException {
        VideoPlatformServer server = new VideoPlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Video platform stand-in on http://127.0.0.1:" + server.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The domain a QUConfig takes: host and port. */
    public String getDomain() {
        return "127.0.0.1:" + getPort();
    }

    public void setAuthenticationMethod(String method) {
        data.addProperty("authenticationMethod", method);
    }

    public List<String> getPasswordResets() {
        return passwordResets;
    }

    // region routes

    private void addRoutes() {
        route("GET", "", true, call -> ok(new JsonObject()));
        route("GET", API + "authentication-method", true, call -> {
            JsonObject body = new JsonObject();
            body.addProperty("authenticationMethod", data.get("authenticationMethod").getAsString());
            return ok(body);
        });
        route("POST", "admin/forgottenPassword", true, call -> {
            String email = call.query("emailAddress");
            if (findUser("email", email) == null) {
                return new Reply(404, null);
            }
            passwordResets.add(email);
            return new Reply(204, null);
        });
        route("POST", API + "login", false, call -> {
            String session = UUID.randomUUID().toString();
            sessions.put(session, call.user.get("guid").getAsString());
            call.exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
            JsonObject info = new JsonObject();
            info.addProperty("guid", call.user.get("guid").getAsString());
            return ok(info);
        });
        route("POST", API + "logout", false, call -> {
            sessions.values().remove(call.user.get("guid").getAsString());
            return new Reply(204, null);
        });
        route("GET", API + "users/currentuser", false, call -> ok(node("user", publicUser(call.user))));
        route("GET", API + "users/currentuser/actions", false, call -> {
            JsonObject body = new JsonObject();
            body.add("actions", call.user.get("actions"));
            return ok(body);
        });
    }

    /** Adds a route; the path is a regex after the root, its groups handed to the route. */
    protected void route(String method, String path, boolean open, Route route) {
        String pattern = path.startsWith("/") ? path.substring(1) : path;
        routes.add(new Entry(method, Pattern.compile("/" + pattern), open, route));
    }

    // endregion

    // region helpers for routes

    protected static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    protected static JsonObject node(String name, JsonElement value) {
        JsonObject body = new JsonObject();
        body.add(name, value);
        return body;
    }

    protected static JsonObject list(String name, JsonArray items) {
        JsonObject body = node(name, items);
        body.addProperty("total", items.size());
        return body;
    }

    protected JsonObject findUser(String key, String value) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonElement field = user.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user as the server shows it: without password and actions. */
    protected static JsonObject publicUser(JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        shown.remove("actions");
        return shown;
    }

    // endregion

    private JsonObject authenticate(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String[] credentials = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        JsonObject user = findUser("username", credentials[0]);
        return user != null && credentials.length == 2 && user.get("password").getAsString().equals(credentials[1]) ? user : null;
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private synchronized void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            Reply reply = null;
            boolean pathKnown = false;
            for (Entry entry : routes) {
                Matcher matcher = entry.path.matcher(path);
                if (!matcher.matches()) {
                    continue;
                }
                pathKnown = true;
                if (!entry.method.equals(exchange.getRequestMethod())) {
                    continue;
                }
                JsonObject user = authenticate(exchange);
                if (!entry.open && user == null) {
                    reply = new Reply(401, null);
                } else {
                    reply = entry.route.handle(new Call(exchange, matcher, parseQuery(exchange.getRequestURI().getRawQuery()), body, user));
                }
                break;
            }
            if (reply == null) {
                reply = new Reply(pathKnown ? 405 : 404, null);
            }
            send(exchange, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, new Reply(500, null));
        }
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = reply.body == null ? new byte[0] : new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            String encodings = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            if (encodings != null && encodings.contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(bytes);
                }
                bytes = zipped.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
        }
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
