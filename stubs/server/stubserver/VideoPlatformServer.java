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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class VideoPlatformServer {

    public static final String SEED = "stubs/server/seed.json";
    private static final String DATE = "E, dd MMM yyyy HH:mm:ss Z";
    private static final String API = "/api/2.2/rest/";
    /** The routes of one presentation, which answer 404 for a guid the server does not know. */
    private static final String KULU = API + "kulus/([^/]+)";

    /** What a route answers: a status and a JSON body (null for none). */
    public static class Reply {
        final int status;
        final JsonElement body;
        final byte[] file;

        Reply(int status, JsonElement body) {
            this(status, body, null);
        }

        Reply(int status, JsonElement body, byte[] file) {
            this.status = status;
            this.body = body;
            this.file = file;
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
    private final JsonArray presentations = new JsonArray();
    /** Revisions of live presentations, kept apart until one is saved in another state than REVISION. */
    private final JsonArray revisions = new JsonArray();
    private final Map<String, ByteArrayOutputStream> uploads = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    public VideoPlatformServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        addRoutes();
        addPresentationRoutes();
        addViewerRoutes();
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

    public void addPresentationType(JsonObject type) {
        data.getAsJsonArray("presentationTypes").add(type);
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

    private void addPresentationRoutes() {
        String kulu = KULU;
        route("GET", API + "kulutypes", false, call -> ok(search(call, "kuluTypes", data.getAsJsonArray("presentationTypes"))));
        route("GET", API + "folders", false, call -> ok(search(call, "folders", data.getAsJsonArray("folders"))));
        route("GET", API + "playlists/([^/]+)/kulus", false, call -> {
            JsonArray members = new JsonArray();
            for (JsonElement folder : data.getAsJsonArray("folders")) {
                JsonObject playlist = find(array(folder.getAsJsonObject(), "playlists"), "guid", call.path.group(1));
                for (JsonElement guid : playlist == null ? new JsonArray() : array(playlist, "kulus")) {
                    JsonObject presentation = find(presentations, "guid", guid.getAsString());
                    if (presentation != null) {
                        members.add(presentation);
                    }
                }
            }
            return ok(search(call, "kulus", members));
        });
        route("GET", API + "kulutypes/([^/]+)", false, call -> {
            JsonObject type = find(data.getAsJsonArray("presentationTypes"), "guid", call.path.group(1));
            return type == null ? new Reply(404, null) : ok(node("kuluType", type));
        });
        route("GET", API + "kulus", false, call -> ok(search(call, "kulus", presentations)));
        route("POST", API + "kulus", false, call -> {
            JsonObject sent = call.json().getAsJsonObject().getAsJsonObject("kulu");
            JsonObject presentation = new JsonObject();
            presentation.addProperty("guid", UUID.randomUUID().toString());
            presentation.addProperty("revisionGuid", UUID.randomUUID().toString());
            presentation.addProperty("state", sent.has("state") ? sent.get("state").getAsString() : "DRAFT");
            String typeGuid = sent.has("type") ? sent.getAsJsonObject("type").get("guid").getAsString() : null;
            JsonObject type = find(data.getAsJsonArray("presentationTypes"), "guid", typeGuid);
            if (type == null) {
                return new Reply(400, null);
            }
            presentation.add("type", type);
            presentation.add("owner", publicUser(call.user));
            presentation.add("publisher", publicUser(call.user));
            presentation.addProperty("created", now());
            presentation.addProperty("modified", now());
            presentations.add(presentation);
            return ok(node("kulu", presentation));
        });
        route("GET", kulu, false, call -> ok(node("kulu", presentation(call))));
        route("POST", kulu, false, call -> {
            JsonObject presentation = presentation(call);
            for (Map.Entry<String, JsonElement> field : call.json().getAsJsonObject().getAsJsonObject("kulu").entrySet()) {
                if (!field.getKey().equals("guid") && !field.getKey().equals("revisionGuid") && !field.getValue().isJsonNull()) {
                    presentation.add(field.getKey(), field.getValue());
                }
            }
            presentation.addProperty("modified", now());
            if (revisions.contains(presentation) && !"REVISION".equals(field(presentation, "state"))) {
                revisions.remove(presentation);
                JsonObject live = find(presentations, "guid", presentation.get("guid").getAsString());
                presentation.entrySet().forEach(field -> live.add(field.getKey(), field.getValue()));
            }
            return ok(node("kulu", withdrawn(presentation)));
        });
        route("DELETE", kulu, false, call -> {
            JsonObject presentation = presentation(call);
            return presentations.remove(presentation) ? new Reply(204, null) : new Reply(404, null);
        });
        route("POST", kulu + "/revisions", false, call -> {
            JsonObject presentation = presentation(call);
            JsonObject revision = presentation.deepCopy();
            revision.addProperty("revisionGuid", UUID.randomUUID().toString());
            revision.addProperty("state", "REVISION");
            revisions.add(revision);
            return ok(node("kulu", revision));
        });
        route("GET", kulu + "/actions", false, call -> {
            JsonObject presentation = presentation(call);
            JsonArray actions = new JsonArray();
            actions.add("VIEW");
            if (presentation.has("owner") && call.user.get("guid").equals(presentation.getAsJsonObject("owner").get("guid"))) {
                actions.add("EDIT");
                actions.add("DELETE");
            }
            return ok(node("actions", actions));
        });
        route("GET", kulu + "/password", false, call -> {
            JsonObject presentation = presentation(call);
            return presentation.has("password") ? ok(presentation.get("password")) : new Reply(404, null);
        });
        route("GET", kulu + "/device-content", false, call -> {
            JsonObject presentation = presentation(call);
            JsonArray sources = new JsonArray();
            if (presentation.has("media")) {
                JsonObject source = new JsonObject();
                source.addProperty("id", presentation.get("guid").getAsString() + ".original");
                source.addProperty("quality", "original");
                source.addProperty("url", presentation.getAsJsonObject("media").get("url").getAsString());
                sources.add(source);
            }
            return ok(list("playbacks", sources));
        });
        route("GET", kulu + "/previewprogress", false, call -> {
            JsonObject progress = new JsonObject();
            boolean ready = presentation(call).has("media");
            progress.addProperty("percentageProgress", ready ? 100 : 0);
            progress.addProperty("state", ready ? "COMPLETED" : "QUEUED");
            return ok(progress);
        });
        route("POST", kulu + "/(media|thumbnail)", false, this::uploadChunk);
        route("GET", kulu + "/(media|thumbnail)/file", false, call -> {
            byte[] file = files.get(call.path.group(1) + "/" + call.path.group(2));
            return file == null ? new Reply(404, null) : new Reply(200, null, file);
        });
        route("DELETE", kulu + "/(media|thumbnail)", false, call -> {
            JsonObject presentation = presentation(call);
            return presentation.remove(call.path.group(2)) == null ? new Reply(404, null) : new Reply(204, null);
        });
        route("GET", kulu + "/slides", false, call -> ok(list("slides", array(presentation(call), "slides"))));
        route("GET", kulu + "/captiontracks", false, call -> ok(list("captionTracks", array(presentation(call), "captionTracks"))));
        route("GET", API + "excludedFiles", false, call -> ok(array(data, "excludedFiles")));
        for (String[] part : new String[][]{{"usergroups", "usergroup"}, {"links", "link"}, {"documents", "document"}, {"chapters", "chapter"},
                {"slides", "slide"}}) {
            route("POST", kulu + "/" + part[0], false, call -> addPart(call, part[0], part[1]));
            route("POST", kulu + "/" + part[0] + "/([^/]+)", false, call -> addPart(call, part[0], part[1]));
            route("PUT", kulu + "/" + part[0] + "/([^/]+)", false, call -> addPart(call, part[0], part[1]));
            route("DELETE", kulu + "/" + part[0] + "/([^/]+)", false, call -> {
                JsonObject presentation = presentation(call);
                JsonArray parts = presentation.getAsJsonArray(part[0].equals("usergroups") ? "groups" : part[0]);
                JsonObject found = parts == null ? null : find(parts, "guid", call.path.group(2));
                return found != null && parts.remove(found) ? new Reply(204, null) : new Reply(404, null);
            });
        }
        route("GET", "download/([^/]+)", false, call -> {
            JsonObject presentation = presentation(call);
            if (presentation == null) {
                return new Reply(404, null);
            }
            String guid = presentation.get("guid").getAsString();
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                if (files.containsKey(guid + "/media")) {
                    String url = presentation.getAsJsonObject("media").get("url").getAsString();
                    out.putNextEntry(new ZipEntry("asset/" + url.substring(url.lastIndexOf('/') + 1) + ".mp4"));
                    out.write(files.get(guid + "/media"));
                }
                if (files.containsKey(guid + "/thumbnail")) {
                    out.putNextEntry(new ZipEntry("kulu/" + guid + "/Thumbnail.png"));
                    out.write(files.get(guid + "/thumbnail"));
                }
                for (JsonElement document : array(presentation, "documents")) {
                    String url = document.getAsJsonObject().get("url").getAsString();
                    byte[] file = files.get(url.replaceFirst(".*/kulus/", "").replaceFirst("/file$", ""));
                    if (file != null) {
                        out.putNextEntry(new ZipEntry("asset/" + url.substring(url.lastIndexOf('/') + 1)));
                        out.write(file);
                    }
                }
            }
            return new Reply(200, null, zip.toByteArray());
        });
        route("GET", API + "reporting/geolocate", false, call -> {
            JsonObject body = new JsonObject();
            body.addProperty("geolocateService", "http://" + getDomain() + "/geolocate");
            return ok(body);
        });
        route("GET", "geolocate", true, call -> ok(data.get("location")));
        route("POST", kulu + "/views/live/([^/]+)/heartbeats", false, call -> {
            JsonObject heartbeat = call.json().getAsJsonObject();
            heartbeat.addProperty("viewSession", call.path.group(2));
            array(presentation(call), "heartbeats").add(heartbeat);
            return ok(heartbeat);
        });
        route("GET", kulu + "/reporting/viewsperday", false, call -> {
            JsonObject days = new JsonObject();
            String start = call.query("startDate");
            String end = call.query("endDate");
            for (JsonElement event : array(presentation(call), "viewEvents")) {
                String date = event.getAsJsonObject().get("viewDate").getAsString();
                String day = date.substring(0, date.length() - 15);
                Date viewed = date(day, "E, d MMM yyyy");
                if ((start == null || !viewed.before(date(start, "E, d MMM yyyy"))) && (end == null || !viewed.after(date(end, "E, d MMM yyyy")))) {
                    days.addProperty(day, days.has(day) ? days.get(day).getAsInt() + 1 : 1);
                }
            }
            return ok(node("views", days));
        });
        route("POST", kulu + "/viewevents", false, call -> {
            JsonObject presentation = presentation(call);
            array(presentation, "viewEvents").add(call.json());
            return new Reply(204, null);
        });
    }

    private void addViewerRoutes() {
        String me = API + "users/currentuser/";
        String kulu = KULU;
        route("POST", me + "favourites/kulus", false, call -> known(sentGuid(call)) ? mark(call.user, "favourites", sentGuid(call), true, null) : new Reply(404, null));
        route("DELETE", me + "favourites/kulus/([^/]+)", false, call -> mark(call.user, "favourites", call.path.group(1), false, null));
        route("GET", me + "favourites/kulus/([^/]+)", false, call -> flag("userFavouritesKulu", marked(call.user, "favourites", call.path.group(1))));
        route("GET", me + "favourites", false, call -> ok(list("kulus", markedPresentations(call.user, "favourites"))));
        route("POST", me + "likes/kulus", false, call -> known(sentGuid(call)) ? mark(call.user, "likes", sentGuid(call), true, "likes") : new Reply(404, null));
        route("DELETE", me + "likes/kulus/([^/]+)", false, call -> mark(call.user, "likes", call.path.group(1), false, "likes"));
        route("GET", me + "likes/kulus/([^/]+)", false, call -> flag("userLikesKulu", marked(call.user, "likes", call.path.group(1))));
        route("GET", kulu + "/comments", false, call -> ok(list("comments", page(array(presentation(call), "comments"), call))));
        route("POST", kulu + "/comments", false, call -> addFeedback(call, array(presentation(call), "comments"), presentation(call).get("guid").getAsString(), "comment"));
        route("POST", kulu + "/comments/updates", false, call -> {
            JsonObject sent = call.json().getAsJsonObject();
            long after = Math.max(sent.has("createdAfter") ? sent.get("createdAfter").getAsLong() : 0, sent.has("modifiedAfter") ? sent.get("modifiedAfter").getAsLong() : 0);
            JsonArray changed = new JsonArray();
            for (JsonElement comment : array(presentation(call), "comments")) {
                if (comment.getAsJsonObject().get("modified").getAsLong() > after) {
                    changed.add(comment);
                }
            }
            JsonObject body = new JsonObject();
            body.add("comments", changed);
            body.add("replies", new JsonArray());
            body.addProperty("lastReference", System.currentTimeMillis());
            body.addProperty("lastCachedReference", System.currentTimeMillis());
            return ok(body);
        });
        route("PUT", API + "comments/([^/]+)", false, call -> editFeedback(call, "comment"));
        route("DELETE", API + "comments/([^/]+)", false, call -> removeFeedback(call));
        route("GET", API + "comments/([^/]+)/replies", false, call -> {
            JsonObject comment = findFeedback(call.path.group(1));
            return comment == null ? new Reply(404, null) : ok(list("replies", page(array(comment, "replies"), call)));
        });
        route("POST", API + "comments/([^/]+)/replies", false, call -> {
            JsonObject comment = findFeedback(call.path.group(1));
            return comment == null ? new Reply(404, null) : addFeedback(call, array(comment, "replies"), call.path.group(1), "reply");
        });
        route("PUT", API + "replies/([^/]+)", false, call -> editFeedback(call, "reply"));
        route("DELETE", API + "replies/([^/]+)", false, call -> removeFeedback(call));
        route("POST", kulu + "/feedback", false, call -> {
            JsonObject feedback = call.json().getAsJsonObject().getAsJsonObject("feedback");
            feedback.addProperty("id", UUID.randomUUID().toString());
            array(presentation(call), "feedback").add(feedback);
            return ok(node("feedback", feedback));
        });
        route("GET", kulu + "/polls", false, call -> ok(list("polls", array(presentation(call), "polls"))));
        route("GET", kulu + "/polls/votes/currentUser", false, call -> {
            JsonArray votes = new JsonArray();
            for (JsonElement vote : array(presentation(call), "pollVotes")) {
                if (vote.getAsJsonObject().get("user").getAsString().equals(call.user.get("guid").getAsString())) {
                    votes.add(vote);
                }
            }
            return ok(list("pollVotes", votes));
        });
        route("GET", kulu + "/polls/([^/]+)", false, call -> {
            JsonObject poll = find(array(presentation(call), "polls"), "guid", call.path.group(2));
            return poll == null ? new Reply(404, null) : ok(node("poll", poll));
        });
        route("POST", kulu + "/polls/([^/]+)/votes", false, call -> {
            JsonObject poll = find(array(presentation(call), "polls"), "guid", call.path.group(2));
            if (poll == null) {
                return new Reply(404, null);
            }
            JsonArray selected = call.json().getAsJsonObject().getAsJsonArray("selectedOptions");
            for (JsonElement option : selected) {
                JsonObject summary = find(array(poll, "options"), "optionguid", option.getAsString());
                summary.addProperty("votes", summary.get("votes").getAsInt() + 1);
            }
            poll.addProperty("votes", poll.get("votes").getAsInt() + 1);
            JsonObject vote = new JsonObject();
            vote.addProperty("pollGuid", poll.get("guid").getAsString());
            vote.add("selectedOptions", selected);
            vote.addProperty("user", call.user.get("guid").getAsString());
            array(presentation(call), "pollVotes").add(vote);
            return new Reply(204, null);
        });
        route("POST", kulu + "/questions", false, call -> {
            JsonObject question = call.json().getAsJsonObject();
            question.addProperty("guid", UUID.randomUUID().toString());
            question.addProperty("created", System.currentTimeMillis());
            question.addProperty("modified", System.currentTimeMillis());
            question.addProperty("user", call.user.get("guid").getAsString());
            array(presentation(call), "questions").add(question);
            return new Reply(204, null);
        });
        route("GET", kulu + "/questions/currentuser", false, call -> {
            long after = call.query("modifiedAfter") == null ? 0 : Long.parseLong(call.query("modifiedAfter"));
            JsonArray mine = new JsonArray();
            for (JsonElement question : array(presentation(call), "questions")) {
                JsonObject q = question.getAsJsonObject();
                if (q.get("user").getAsString().equals(call.user.get("guid").getAsString()) && q.get("modified").getAsLong() > after) {
                    mine.add(q);
                }
            }
            return ok(list("questions", mine));
        });
        route("GET", kulu + "/liveviewevents", false, call -> {
            JsonArray viewers = array(presentation(call), "liveViewers");
            viewers.remove(new com.google.gson.JsonPrimitive(call.user.get("guid").getAsString()));
            if ("JOIN".equals(call.query("liveViewEventType"))) {
                viewers.add(call.user.get("guid").getAsString());
            }
            return new Reply(204, null);
        });
        route("GET", kulu + "/reporting/liveviewcount", false, call -> {
            JsonObject body = new JsonObject();
            body.addProperty("viewers", array(presentation(call), "liveViewers").size());
            return ok(body);
        });
        route("GET", "liveState", true, call -> {
            JsonObject presentation = find(presentations, "guid", call.query("pguid"));
            if (presentation == null) {
                return new Reply(404, null);
            }
            JsonObject body = new JsonObject();
            body.addProperty("state", presentation.has("liveState") ? presentation.get("liveState").getAsString() : "INACTIVE");
            body.addProperty("lastReferenceTime", System.currentTimeMillis());
            body.add("events", new JsonArray());
            return ok(body);
        });
        route("GET", "checkDisclaimer", true, call -> {
            String key = call.query("pguid");
            if ("true".equals(call.query("accept")) && call.user != null) {
                mark(call.user, "disclaimers", key, true, null);
            }
            return flag("disclaimerAccepted", call.user != null && marked(call.user, "disclaimers", key));
        });
        route("GET", "checkPassword", true, call -> {
            JsonObject presentation = find(presentations, "guid", call.query("pguid"));
            String password = call.query("password");
            if (presentation != null && password != null && call.user != null && presentation.has("password")
                    && presentation.get("password").getAsString().equals(password)) {
                mark(call.user, "passwords", call.query("pguid"), true, null);
            }
            return flag("passwordAccepted", call.user != null && marked(call.user, "passwords", call.query("pguid")));
        });
        route("GET", "checkRegistration", true, call -> {
            JsonObject presentation = find(presentations, "guid", call.query("pguid"));
            return flag("registrationAccepted", presentation != null
                    && find(array(presentation, "registrations"), "email", call.query("email")) != null);
        });
        route("GET", kulu + "/registrations", false, call -> {
            JsonObject registration = find(array(presentation(call), "registrations"), "email", call.user.get("email").getAsString());
            return registration == null ? new Reply(404, null) : ok(node("registration", registration));
        });
        route("POST", kulu + "/registrations", false, call -> {
            JsonObject registration = call.json().getAsJsonObject().getAsJsonObject("registration");
            array(presentation(call), "registrations").add(registration);
            return ok(node("registration", registration));
        });
    }

    private boolean known(String guid) {
        return find(presentations, "guid", guid) != null;
    }

    private static String sentGuid(Call call) {
        return call.json().getAsJsonObject().getAsJsonObject("kulu").get("guid").getAsString();
    }

    /** Adds or drops a presentation from one of the user's lists; answers with the list when it has a node name. */
    private Reply mark(JsonObject user, String listName, String guid, boolean on, String node) {
        JsonArray list = array(user, listName);
        list.remove(new com.google.gson.JsonPrimitive(guid));
        if (on) {
            list.add(guid);
        }
        return node == null ? new Reply(204, null) : ok(list(node, markedPresentations(user, listName)));
    }

    private static boolean marked(JsonObject user, String listName, String guid) {
        return array(user, listName).contains(new com.google.gson.JsonPrimitive(guid));
    }

    private JsonArray markedPresentations(JsonObject user, String listName) {
        JsonArray marked = new JsonArray();
        for (JsonElement guid : array(user, listName)) {
            JsonObject presentation = find(presentations, "guid", guid.getAsString());
            if (presentation != null) {
                marked.add(presentation);
            }
        }
        return marked;
    }

    private static Reply flag(String name, boolean value) {
        JsonObject body = new JsonObject();
        body.addProperty(name, value);
        return ok(body);
    }

    /** The newest comments or replies first, at most count, created before createdBefore when given. */
    private static JsonArray page(JsonArray items, Call call) {
        int count = call.query("count") == null ? items.size() : Integer.parseInt(call.query("count"));
        long before = call.query("createdBefore") == null ? Long.MAX_VALUE : Long.parseLong(call.query("createdBefore"));
        JsonArray page = new JsonArray();
        for (int i = items.size() - 1; i >= 0 && page.size() < count; i--) {
            if (items.get(i).getAsJsonObject().get("created").getAsLong() < before) {
                page.add(items.get(i));
            }
        }
        return page;
    }

    private Reply addFeedback(Call call, JsonArray into, String parentId, String node) {
        JsonObject item = new JsonObject();
        item.addProperty("guid", UUID.randomUUID().toString());
        item.addProperty("text", call.json().getAsJsonObject().get("text").getAsString());
        item.addProperty("name", call.user.get("name").getAsString());
        item.addProperty("email", call.user.get("email").getAsString());
        item.addProperty("parentId", parentId);
        item.addProperty("created", System.currentTimeMillis());
        item.addProperty("modified", System.currentTimeMillis());
        into.add(item);
        return ok(node(node, item));
    }

    /** A comment or reply by its guid, in any presentation. */
    private JsonObject findFeedback(String guid) {
        for (JsonElement presentation : presentations) {
            for (JsonElement comment : array(presentation.getAsJsonObject(), "comments")) {
                if (comment.getAsJsonObject().get("guid").getAsString().equals(guid)) {
                    return comment.getAsJsonObject();
                }
                JsonObject reply = find(array(comment.getAsJsonObject(), "replies"), "guid", guid);
                if (reply != null) {
                    return reply;
                }
            }
        }
        return null;
    }

    private Reply editFeedback(Call call, String node) {
        JsonObject item = findFeedback(call.path.group(1));
        if (item == null) {
            return new Reply(404, null);
        }
        item.addProperty("text", call.json().getAsJsonObject().get("text").getAsString());
        item.addProperty("modified", System.currentTimeMillis());
        return ok(node(node, item));
    }

    private Reply removeFeedback(Call call) {
        JsonObject item = findFeedback(call.path.group(1));
        if (item == null) {
            return new Reply(404, null);
        }
        for (JsonElement presentation : presentations) {
            JsonArray comments = array(presentation.getAsJsonObject(), "comments");
            if (comments.remove(item)) {
                return new Reply(204, null);
            }
            for (JsonElement comment : comments) {
                if (array(comment.getAsJsonObject(), "replies").remove(item)) {
                    return new Reply(204, null);
                }
            }
        }
        return new Reply(404, null);
    }

    /** Adds or replaces a part of a presentation (a user group, link, document or chapter) by its guid. */
    private Reply addPart(Call call, String collection, String nodeName) {
        JsonObject presentation = presentation(call);
        JsonObject part = call.json().getAsJsonObject().getAsJsonObject(nodeName);
        if (!part.has("guid")) {
            part.addProperty("guid", UUID.randomUUID().toString());
        }
        JsonArray parts = array(presentation, collection.equals("usergroups") ? "groups" : collection);
        JsonObject existing = find(parts, "guid", part.get("guid").getAsString());
        if (existing != null) {
            parts.remove(existing);
        }
        parts.add(part);
        return ok(node(nodeName, part));
    }

    /**
     * One chunk of a media or thumbnail file, a multipart form with name, chunk, chunks and file. The
     * chunks are joined; with the last, the file becomes the presentation's media or thumbnail.
     */
    private Reply uploadChunk(Call call) throws IOException {
        JsonObject presentation = presentation(call);
        Map<String, byte[]> form = multipart(call);
        int chunk = Integer.parseInt(new String(form.get("chunk"), StandardCharsets.UTF_8));
        int chunks = Integer.parseInt(new String(form.get("chunks"), StandardCharsets.UTF_8));
        String kind = call.path.group(2);
        String key = presentation.get("guid").getAsString() + "/" + kind;
        ByteArrayOutputStream joined = uploads.computeIfAbsent(key, k -> new ByteArrayOutputStream());
        if (chunk == 0) {
            joined.reset();
        }
        joined.write(form.get("file"));
        if (chunk == chunks - 1) {
            files.put(key, uploads.remove(key).toByteArray());
            JsonObject asset = new JsonObject();
            asset.addProperty("guid", UUID.randomUUID().toString());
            asset.addProperty("url", "http://" + getDomain() + API + "kulus/" + key + "/file");
            asset.addProperty("name", new String(form.get("name"), StandardCharsets.UTF_8));
            presentation.add(kind, asset);
            return ok(node(kind, asset));
        }
        return new Reply(200, null);
    }

    private static Map<String, byte[]> multipart(Call call) {
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
        Map<String, byte[]> form = new LinkedHashMap<>();
        int start = indexOf(call.body, boundary, 0);
        while (start >= 0) {
            int headers = start + boundary.length + 2;
            int content = indexOf(call.body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headers);
            int next = indexOf(call.body, boundary, headers);
            if (content < 0 || next < 0) {
                break;
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(call.body, headers, content - headers, StandardCharsets.UTF_8));
            if (name.find()) {
                form.put(name.group(1), java.util.Arrays.copyOfRange(call.body, content + 4, next - 2));
            }
            start = next;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * A list body of the items matching the query's search=key,comparator,value terms (all, or any with
     * matchAny=true), sorted by its sortBy terms and paged; its total counts every match.
     */
    private JsonObject search(Call call, String node, JsonArray items) {
        List<String> terms = call.query.getOrDefault("search", new ArrayList<>());
        boolean any = "true".equals(call.query("matchAny"));
        JsonArray found = new JsonArray();
        for (JsonElement element : items) {
            JsonObject presentation = withdrawn(element.getAsJsonObject());
            boolean matches = !any || terms.isEmpty();
            for (String term : terms) {
                String[] parts = term.split(",", 3);
                boolean match = matches(field(presentation, parts[0]), parts[1], parts[2]);
                matches = any ? matches || match : matches && match;
            }
            if (call.query("state") != null) {
                matches &= call.query("state").equals(field(presentation, "state"));
            }
            if (matches) {
                found.add(presentation);
            }
        }
        List<String> sorts = call.query.getOrDefault("sortBy", new ArrayList<>());
        List<JsonElement> sorted = new ArrayList<>();
        found.forEach(sorted::add);
        for (int i = sorts.size() - 1; i >= 0; i--) {
            String[] sort = sorts.get(i).split(",");
            java.util.Comparator<JsonElement> order = java.util.Comparator.comparing(
                    element -> String.valueOf(field(element.getAsJsonObject(), sort[0])));
            sorted.sort("DESCENDING".equals(sort[1]) ? order.reversed() : order);
        }
        found = new JsonArray();
        sorted.forEach(found::add);
        int offset = call.query("offset") == null ? 0 : Integer.parseInt(call.query("offset"));
        int limit = call.query("limit") == null ? found.size() : Integer.parseInt(call.query("limit"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(found.get(i));
        }
        JsonObject body = node(node, page);
        body.addProperty("total", found.size());
        return body;
    }

    private static boolean matches(String field, String comparator, String value) {
        switch (comparator) {
            case "is": return value.equals(field);
            case "is_not": return !value.equals(field);
            case "contains": return field != null && field.toLowerCase().contains(value.toLowerCase());
            case "does_not_contain": return field == null || !field.toLowerCase().contains(value.toLowerCase());
            default: return false;
        }
    }

    /** A dotted field of a JSON object as text, such as type.guid or owner.name. */
    private static String field(JsonObject object, String path) {
        JsonElement element = object;
        for (String key : path.split("\\.")) {
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            element = element.getAsJsonObject().get(key);
        }
        return element == null || element.isJsonNull() ? null : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** The presentation a path names by its guid, or the revision that its revision guid names. */
    protected JsonObject presentation(Call call) {
        String id = call.path.group(1);
        JsonObject found = find(presentations, "guid", id);
        found = found != null ? found : find(revisions, "revisionGuid", id);
        return withdrawn(found != null ? found : find(presentations, "revisionGuid", id));
    }

    /** The presentation, WITHDRAWN once its withdrawOn is past. */
    private static JsonObject withdrawn(JsonObject presentation) {
        String withdrawOn = presentation == null ? null : field(presentation, "withdrawOn");
        if (withdrawOn != null && "PUBLISHED".equals(field(presentation, "state")) && date(withdrawOn, DATE).before(new Date())) {
            presentation.addProperty("state", "WITHDRAWN");
        }
        return presentation;
    }

    public JsonObject getData() {
        return data;
    }

    public JsonArray getPresentations() {
        return presentations;
    }

    protected static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            JsonElement field = item.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    protected static JsonArray array(JsonObject object, String name) {
        if (!object.has(name) || !object.get(name).isJsonArray()) {
            object.add(name, new JsonArray());
        }
        return object.getAsJsonArray(name);
    }

    protected static String now() {
        return new SimpleDateFormat(DATE, Locale.US).format(new Date());
    }

    private static Date date(String text, String format) {
        try {
            return new SimpleDateFormat(format, Locale.US).parse(text);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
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
                Call call = new Call(exchange, matcher, parseQuery(exchange.getRequestURI().getRawQuery()), body, user);
                if (!entry.open && user == null) {
                    reply = new Reply(401, null);
                } else if (entry.path.pattern().startsWith(KULU) && presentation(call) == null) {
                    reply = new Reply(404, null);
                } else {
                    reply = entry.route.handle(call);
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
        if (reply.file != null) {
            bytes = reply.file;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else if (bytes.length > 0) {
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
