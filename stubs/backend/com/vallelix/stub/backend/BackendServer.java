// Working stand-in for the app's three servers, for local runs and tests: the REST backend (paths of the Retrofit
// interfaces in com/vallelix/api/webservice), the sign-in server (OAuth-style token endpoint) and, through Emitter,
// the socket server. State lives in memory (Store), seeded from seed.json beside this file.
// main() starts it on a localhost port (first argument, else a free one; a second argument names another seed file)
// and prints the three base URLs.
package com.vallelix.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.vallelix.stub.backend.Store.arr;
import static com.vallelix.stub.backend.Store.bool;
import static com.vallelix.stub.backend.Store.eidOf;
import static com.vallelix.stub.backend.Store.str;
import static com.vallelix.stub.backend.Store.strings;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final List<String> TIMELINE_TYPES = Arrays.asList("update", "poll", "event", "news", "app_update", "announcement");
    /** Feature announcements are listed newest release first. */
    private static final Comparator<JsonObject> NEWEST_RELEASE = Comparator.comparing((JsonObject x) -> str(x, "releaseDate"), Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed();

    public final Store store;
    public final Emitter emitter;
    public final String apiBaseUrl;
    public final String authBaseUrl;
    public final String emitterUrl;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = args.length > 1 ? start(port, Files.readString(Path.of(args[1]))) : start(port);
        System.out.println("api:     " + server.apiBaseUrl);
        System.out.println("auth:    " + server.authBaseUrl);
        System.out.println("emitter: " + server.emitterUrl);
    }

    /** Starts on port (0 picks a free one) with the seed data file; tests call this in-process. */
    public static BackendServer start(int port) throws IOException {
        return start(port, readSeed());
    }

    public static BackendServer start(int port, String seedJson) throws IOException {
        return new BackendServer(port == 0 ? freePort() : port, seedJson);
    }

    /**
     * Adds one object in the seed file's form (e.g. kind "messages", {"messageType": "update", "author": "u1", "recipient": "g1", ...})
     * while running, as a test's own data; new journeys and alerts are announced on the socket like the server's own.
     */
    public JsonObject add(String kind, String json) {
        synchronized (store) {
            JsonObject o = store.addSeed(kind, JsonParser.parseString(json).getAsJsonObject());
            if (kind.equals("messages")) normalizeMessage(o, str(o, "author"));
            JsonObject network = store.get("networks", str(o, "network"));
            if (kind.equals("journeys") && network != null) {
                for (String u : strings(o, "__participants")) {
                    publishToUsers("journeys", List.of(u), obj("event", "create", "numNewJourneys", renderNetwork(network, store.get(u)).getAsJsonObject("_user").get("numNewJourneys")));
                }
            }
            if (kind.equals("alerts") && network != null) {
                JsonObject user = store.get(str(o, "__user"));
                publishToUsers("alerts", List.of(String.valueOf(str(o, "__user"))), obj("event", "create", "category", str(o, "alertType"), "alert", str(o, "EID"),
                        "network", str(network, "EID"), "numAdminAlerts", 0, "numUnreadAlerts", unreadAlerts(user), "numUnreadAlertsCoalesced", unreadAlerts(user)));
            }
            return o;
        }
    }

    public void stop() {
        http.stop(0);
        emitter.stop();
    }

    private static String readSeed() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return Files.readString(Path.of("stubs/backend/com/vallelix/stub/backend/seed.json"));
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private BackendServer(int port, String seedJson) throws IOException {
        store = new Store(seedJson);
        for (JsonObject m : store.all("messages")) normalizeMessage(m, str(m, "author"));
        emitter = new Emitter(store, freePort());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The auth server answers on another host name, so the app can tell its errors from API errors.
        apiBaseUrl = "http://localhost:" + port + "/";
        authBaseUrl = "http://127.0.0.1:" + port + "/auth/";
        emitterUrl = "http://127.0.0.1:" + emitter.port + "/";
        registerRoutes();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile(regex.toString());
        }
    }

    static final class ApiException extends RuntimeException {
        final int status;
        final int code;
        final String error;

        ApiException(int status, int code, String error, String message) {
            super(message);
            this.status = status;
            this.code = code;
            this.error = error;
        }
    }

    /** One request: path variables, query, parsed body (JSON, form or multipart), the caller. */
    final class Req {
        final Map<String, String> vars = new LinkedHashMap<>();
        final Map<String, List<String>> query = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        final Map<String, byte[]> parts = new LinkedHashMap<>();
        final Map<String, String> partTypes = new LinkedHashMap<>();
        HttpExchange exchange;
        String account;
        JsonObject me;
        JsonObject network;

        String q(String key) {
            List<String> v = query.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        int qi(String key, int fallback) {
            try {
                return Integer.parseInt(q(key));
            } catch (Exception e) {
                return fallback;
            }
        }

        String v(String key) {
            return vars.get(key);
        }

        String field(String key) {
            return str(body, key);
        }
    }

    private void get(String path, Handler h) { routes.add(new Route("GET", path, h)); }
    private void post(String path, Handler h) { routes.add(new Route("POST", path, h)); }
    private void put(String path, Handler h) { routes.add(new Route("PUT", path, h)); }
    private void delete(String path, Handler h) { routes.add(new Route("DELETE", path, h)); }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            Req r = new Req();
            r.exchange = ex;
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            boolean auth = path.startsWith("auth/") || host.startsWith("127.0.0.1") || path.startsWith("oauth") || path.equals("login-info");
            if (path.startsWith("auth/")) path = path.substring(5);
            parseQuery(ex.getRequestURI().getRawQuery(), r.query);
            parseBody(ex, r);
            synchronized (store) {
                out = auth ? authRequest(path, r) : apiRequest(ex.getRequestMethod(), path, r);
            }
            if (out instanceof JsonPrimitive && out.getAsJsonPrimitive().isString() && r.parts.containsKey("__raw")) {
                byte[] bytes = r.parts.get("__raw");
                ex.getResponseHeaders().set("Content-Type", out.getAsString());
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
                return;
            }
        } catch (ApiException e) {
            status = e.status;
            JsonObject err = new JsonObject();
            err.addProperty("code", e.code);
            err.addProperty("error", e.error);
            err.addProperty("error_description", e.getMessage());
            err.addProperty("message", e.getMessage());
            err.addProperty("backoff", 0);
            out = err;
        } catch (Exception e) {
            status = 500;
            JsonObject err = new JsonObject();
            err.addProperty("code", -5);
            err.addProperty("error", "server_error");
            err.addProperty("message", String.valueOf(e));
            out = err;
            e.printStackTrace();
        }
        byte[] bytes = out == null || out.isJsonNull() ? new byte[0] : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(bytes.length == 0 && status == 200 ? 204 : status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        }
        ex.close();
    }

    private JsonElement apiRequest(String method, String path, Req r) throws Exception {
        boolean pathMatched = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathMatched = true;
            if (!route.method.equals(method)) continue;
            for (int i = 0; i < route.names.size(); i++) r.vars.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
            identify(r, path);
            return route.handler.handle(r);
        }
        throw pathMatched ? new ApiException(405, 1000, "method_not_allowed", method + " " + path)
                : new ApiException(404, 404, "not_found", "No such resource: " + path);
    }

    /** Works out the caller from the bearer token and, for network paths, the caller's user in that network. */
    private void identify(Req r, String path) {
        if (path.equals("requestpasswordlink") || path.equals("confirm-email") || path.startsWith("files/")) return;
        String header = r.exchange.getRequestHeaders().getFirst("Authorization");
        String token = header == null ? r.q("access_token") : header.replaceFirst("(?i)^bearer\\s+", "").trim();
        r.account = token == null ? null : store.accessTokens.get(token);
        if (r.account == null) throw new ApiException(401, 401, "invalid_token", "Missing or invalid access token");
        String networkEid = r.v("n");
        if (networkEid != null) {
            r.network = store.get("networks", networkEid);
            if (r.network == null) throw notFound(networkEid);
            r.me = userIn(networkEid, r.account);
            if (r.me == null) throw new ApiException(403, 1003, "not_a_member", "Not a member of network " + networkEid);
            // The app names users by their account-wide (global) EID as well: resolve it to the user in this network.
            JsonObject named = store.get("accounts", r.v("u")) == null ? null : userIn(networkEid, r.v("u"));
            if (named != null) r.vars.put("u", str(named, "EID"));
        }
    }

    private static void parseQuery(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private void parseBody(HttpExchange ex, Req r) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        if (raw.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, List<String>> form = new LinkedHashMap<>();
            parseQuery(new String(raw, StandardCharsets.UTF_8), form);
            form.forEach((k, v) -> r.body.addProperty(k, v.get(0)));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) r.body = e.getAsJsonObject();
            else r.body.add("items", e);
        }
    }

    private static void parseMultipart(byte[] raw, String boundary, Req r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> starts = new ArrayList<>();
        for (int i = 0; i <= raw.length - delimiter.length; i++) {
            if (Arrays.equals(raw, i, i + delimiter.length, delimiter, 0, delimiter.length)) starts.add(i);
        }
        for (int p = 0; p + 1 < starts.size(); p++) {
            int from = starts.get(p) + delimiter.length + 2;
            int to = starts.get(p + 1) - 2;
            String text = new String(raw, from, Math.max(0, to - from), StandardCharsets.ISO_8859_1);
            int split = text.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = text.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher ctype = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            String key = name.find() ? name.group(1) : "part" + p;
            byte[] content = Arrays.copyOfRange(raw, from + split + 4, Math.max(from + split + 4, to));
            if (filename.find()) {
                r.parts.put(key, content);
                r.partTypes.put(key, ctype.find() ? ctype.group(1).trim() : "application/octet-stream");
                r.body.addProperty("__filename", filename.group(1));
                r.body.addProperty("__filepart", key);
            } else {
                r.body.addProperty(key, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static ApiException notFound(String what) {
        return new ApiException(404, 404, "not_found", "Not found: " + what);
    }

    // ------------------------------------------------------------------ sign-in server

    /**
     * Token endpoint (any path, form field grant_type: password with username/password, or refresh_token),
     * login info (a path with "info": identity provider of the user) and revocation (revoke/logout/invalidate).
     */
    private JsonElement authRequest(String path, Req r) {
        String grant = r.field("grant_type");
        if (grant != null) {
            String account;
            if (grant.equals("refresh_token")) {
                account = store.refreshTokens.get(r.field("refresh_token"));
                if (account == null) throw new ApiException(400, 400, "invalid_grant", "Refresh token is invalid or revoked");
            } else {
                JsonObject acc = accountByLogin(r.field("username"));
                if (acc == null || !String.valueOf(str(acc, "__password")).equals(r.field("password"))) {
                    throw new ApiException(400, 400, "invalid_grant", "Invalid username or password");
                }
                account = str(acc, "EID");
            }
            String access = store.newToken();
            String refresh = store.newToken();
            store.accessTokens.put(access, account);
            store.refreshTokens.put(refresh, account);
            JsonObject out = new JsonObject();
            out.addProperty("access_token", access);
            out.addProperty("refresh_token", refresh);
            out.addProperty("token_type", "bearer");
            // Tokens issued here never expire: nothing removes them after expires_in or
            // refresh_token_expires_in has passed, whereas an OAuth 2.0 client treats an access
            // token as dead after expires_in seconds.
            out.addProperty("expires_in", 3600);
            out.addProperty("refresh_token_expires_in", 30 * 24 * 3600);
            out.addProperty("user", account);
            return out;
        }
        if (path.contains("info")) {
            String username = r.field("username") != null ? r.field("username") : r.q("username");
            JsonObject acc = accountByLogin(username);
            JsonObject out = new JsonObject();
            String provider = acc == null || str(acc, "identityProvider") == null ? "default" : str(acc, "identityProvider");
            out.addProperty("identityProvider", provider);
            out.addProperty("idpUrl", acc == null ? null : str(acc, "idpUrl"));
            out.add("form", new JsonObject());
            return out;
        }
        if (path.matches(".*(revoke|logout|invalidate).*")) {
            String token = r.field("token") != null ? r.field("token") : r.field("refresh_token");
            if (token != null) {
                store.refreshTokens.remove(token);
                store.accessTokens.remove(token);
            }
            // Returning null makes handle answer 204 with an empty body, whereas an OAuth 2.0
            // revocation endpoint answers 200.
            return null;
        }
        throw notFound("auth/" + path);
    }

    private JsonObject accountByLogin(String login) {
        if (login == null) return null;
        return store.all("accounts", a -> login.trim().equalsIgnoreCase(str(a, "login"))).stream().findFirst().orElse(null);
    }

    // ------------------------------------------------------------------ lookups

    private JsonObject userIn(String networkEid, String account) {
        return store.all("users", u -> networkEid.equals(str(u, "network")) && account.equals(str(u, "__account"))).stream().findFirst().orElse(null);
    }

    private String accountOf(String userEid) {
        return str(store.get(userEid), "__account");
    }

    private JsonObject message(Req r, String eid) {
        JsonObject m = store.get("messages", eid);
        if (m == null || m.has("__deleted")) throw notFound(eid);
        return m;
    }

    private JsonObject group(String eid) {
        JsonObject g = store.get("groups", eid);
        if (g == null) throw notFound(eid);
        return g;
    }

    private static String me(Req r) {
        return str(r.me, "EID");
    }

    private static JsonObject copyPublic(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("__")) c.add(e.getKey(), e.getValue().deepCopy());
        }
        return c;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** A HAL-style collection page: {_embedded: {name: [...]}, _pagination: {total, offset, limit}}. */
    private static JsonObject collection(String name, List<JsonObject> items, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), items.size());
        int to = limit <= 0 ? items.size() : Math.min(items.size(), from + limit);
        JsonObject embedded = new JsonObject();
        embedded.add(name, array(items.subList(from, to)));
        JsonObject out = new JsonObject();
        out.add("_embedded", embedded);
        out.add("_pagination", obj("total", items.size(), "offset", from, "limit", limit));
        return out;
    }

    private static boolean matches(JsonObject o, String q, String... keys) {
        if (q == null || q.isBlank()) return true;
        String needle = q.toLowerCase(Locale.ROOT);
        for (String k : keys) {
            String v = str(o, k);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ rendering

    private JsonObject renderUser(JsonObject u) {
        if (u == null) return null;
        JsonObject c = copyPublic(u);
        c.addProperty("type", "user");
        if (!c.has("deleted")) c.addProperty("deleted", false);
        if (!c.has("userState")) c.addProperty("userState", "active");
        if (!c.has("external")) c.addProperty("external", false);
        if (u.has("__dnd")) c.add("dnd", u.get("__dnd").deepCopy());
        return c;
    }

    private JsonObject renderGroup(JsonObject g, String userEid) {
        JsonObject c = copyPublic(g);
        List<String> members = strings(g, "__members");
        c.addProperty("numMembers", members.size());
        JsonObject state = userEid == null ? new JsonObject() : store.userState(g, userEid);
        boolean member = members.contains(userEid);
        boolean admin = strings(g, "__admins").contains(userEid);
        c.add("_user", obj("member", member, "role", admin ? "admin" : member ? "member" : strings(g, "__requests").contains(userEid) ? "wannabee" : strings(g, "__invites").contains(userEid) || !"closed".equals(str(g, "visibility")) ? "invitee" : "guest",
                "permissions", admin ? "post_message,post_news,post_poll,manage_tasks_within_group,leave_group" : member ? "post_message,post_poll,leave_group" : "group_request_membership",
                "notificationsEnabled", !state.has("notificationsEnabled") || bool(state, "notificationsEnabled")));
        JsonObject parent = store.get("groups", str(g, "parent"));
        if (parent != null) {
            c.add("parent", obj("EID", str(parent, "EID"), "type", "group", "name", str(parent, "name"), "groupType", str(parent, "groupType")));
        } else {
            c.remove("parent");
        }
        return c;
    }

    /** A recipient (group, user or network) in the shape MessageResponse.Recipient reads. */
    private JsonObject renderRecipient(String eid, String userEid) {
        JsonObject o = store.get(eid);
        if (o == null) return null;
        String kind = str(o, "__kind");
        if ("groups".equals(kind)) return renderGroup(o, userEid);
        if ("users".equals(kind)) return renderUser(o);
        JsonObject c = obj("EID", eid, "type", str(o, "type"), "name", str(o, "name") != null ? str(o, "name") : str(o, "title"));
        if (o.has("emblemThumbnailUrl")) c.add("emblemThumbnailUrl", o.get("emblemThumbnailUrl"));
        return c;
    }

    private JsonObject renderMessage(JsonObject m, String userEid, boolean withParent) {
        JsonObject c = copyPublic(m);
        String eid = str(m, "EID");
        List<JsonObject> comments = store.all("messages", x -> eid.equals(str(x, "parentEID")) && "comment".equals(str(x, "messageType")));
        c.addProperty("numComments", comments.size());
        c.addProperty("numReplies", store.all("messages", x -> eid.equals(str(x, "parentCommentEID"))).size());
        // A reply names the comment it answers as an object, as the app stores replies under it.
        if (str(m, "parentCommentEID") != null) c.add("parentComment", obj("EID", str(m, "parentCommentEID"), "type", "message"));
        JsonObject reactions = m.has("__reactions") ? m.getAsJsonObject("__reactions") : new JsonObject();
        c.addProperty("numLikes", reactions.size());
        Map<String, Integer> stats = new LinkedHashMap<>();
        reactions.entrySet().forEach(e -> stats.merge(e.getValue().getAsString(), 1, Integer::sum));
        JsonArray reactionStats = new JsonArray();
        stats.forEach((type, total) -> reactionStats.add(obj("type", type, "total", total)));
        c.add("reactionStats", reactionStats);
        JsonObject users = m.has("__users") ? m.getAsJsonObject("__users") : new JsonObject();
        int read = 0, acknowledged = 0;
        Map<String, Integer> rsvp = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : users.entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            if (bool(s, "read")) read++;
            if (bool(s, "acknowledged")) acknowledged++;
            if (s.has("rsvp")) rsvp.merge(str(s, "rsvp"), 1, Integer::sum);
        }
        c.addProperty("numReaders", read);
        c.addProperty("numAcknowledged", acknowledged);
        Set<String> audience = audience(m);
        c.addProperty("numRecipients", audience.size());
        boolean mine = userEid != null && userEid.equals(str(m, "__author"));
        JsonObject state = userEid == null ? new JsonObject() : store.userState(m, userEid).deepCopy();
        state.addProperty("hasLiked", userEid != null && reactions.has(userEid));
        if (userEid != null && reactions.has(userEid)) state.add("reactionType", reactions.get(userEid));
        JsonObject votes = m.has("__votes") ? m.getAsJsonObject("__votes") : new JsonObject();
        state.addProperty("hasVoted", userEid != null && votes.has(userEid));
        if (mine && !state.has("read")) state.addProperty("read", true);
        boolean event = m.has("event") && m.get("event").isJsonObject();
        // An event's author may also cancel it, or reinstate it once canceled; an unanswered invitation reads "unspecified".
        String eventPermission = !event ? "" : bool(m.getAsJsonObject("event"), "canceled") ? ",reinstate" : ",cancel";
        // The author of a news item may also duplicate it (as a draft, news/{m}/duplicate).
        String newsPermission = "news".equals(str(m, "messageType")) ? ",duplicate" : "";
        // Everyone who sees a poll may vote on it.
        String pollPermission = "poll".equals(str(m, "messageType")) ? ",vote" : "";
        // A task's author and its assignees may mark it done or ongoing (tasks/{m}/completed, /ongoing).
        String taskPermission = "task".equals(str(m, "messageType")) && (mine || audience.contains(userEid)) ? ",change_task_status" : "";
        state.addProperty("permissions", (mine ? "edit,delete,pin_update,comment,like,view_readers" + eventPermission + newsPermission : "comment,like") + pollPermission + taskPermission);
        if (event && !state.has("rsvp")) state.addProperty("rsvp", "unspecified");
        c.add("_user", state);
        if (m.has("answers")) {
            int total = votes.size();
            JsonArray answers = new JsonArray();
            for (JsonElement a : m.getAsJsonArray("answers")) {
                JsonObject answer = a.getAsJsonObject().deepCopy();
                String answerEid = str(answer, "EID");
                long n = votes.entrySet().stream().filter(v -> answerEid.equals(v.getValue().getAsString())).count();
                answer.addProperty("numVotes", n);
                answer.addProperty("percentageVotes", total == 0 ? 0 : Math.round(100f * n / total));
                answer.addProperty("hasUserVoted", userEid != null && votes.has(userEid) && answerEid.equals(votes.get(userEid).getAsString()));
                answers.add(answer);
            }
            c.add("answers", answers);
            c.addProperty("numVotes", total);
        }
        if (m.has("event") && m.get("event").isJsonObject()) {
            JsonObject counts = new JsonObject();
            for (String s : List.of("yes", "no", "maybe")) counts.addProperty(s, rsvp.getOrDefault(s, 0));
            counts.addProperty("unspecified", Math.max(0, audience.size() - rsvp.values().stream().mapToInt(Integer::intValue).sum()));
            c.getAsJsonObject("event").add("responderCounts", counts);
            if (!c.getAsJsonObject("event").has("canceled")) c.getAsJsonObject("event").addProperty("canceled", false);
        }
        if ("task".equals(str(m, "messageType"))) {
            List<String> assignees = assignees(m);
            long done = assignees.stream().filter(a -> bool(store.userState(m, a), "completed")).count();
            c.addProperty("numAssignees", assignees.size());
            // A task counts its recipients as named (a group is one), as _embedded.recipients lists them.
            c.addProperty("numRecipients", strings(m, "__recipients").size());
            c.addProperty("numCompleted", done);
            c.addProperty("completed", taskCompletedFor(m, userEid));
        }
        JsonObject embedded = new JsonObject();
        embedded.add("author", renderUser(store.get(str(m, "__author"))));
        JsonArray recipients = new JsonArray();
        for (String r : strings(m, "__recipients")) {
            JsonObject rec = renderRecipient(r, userEid);
            if (rec != null) recipients.add(rec);
        }
        embedded.add("recipients", recipients);
        if (recipients.size() > 0) embedded.add("recipient", recipients.get(0));
        int attachmentCount = 0;
        for (String list : List.of("attachments", "images", "files", "videos")) {
            JsonArray items = new JsonArray();
            for (String a : strings(m, "__" + list)) {
                JsonObject att = store.get(a);
                if (att != null) items.add(copyPublic(att));
            }
            embedded.add(list, items);
            attachmentCount += items.size();
            if (!list.equals("attachments")) c.addProperty("num" + Character.toUpperCase(list.charAt(0)) + list.substring(1), items.size());
        }
        c.addProperty("numAttachments", attachmentCount);
        JsonArray tags = new JsonArray();
        for (String t : strings(m, "__tags")) {
            JsonObject tag = store.get(t);
            if (tag != null) tags.add(copyPublic(tag));
        }
        embedded.add("tags", tags);
        LinkedHashSet<String> commenters = new LinkedHashSet<>();
        for (int i = comments.size() - 1; i >= 0 && commenters.size() < 3; i--) commenters.add(str(comments.get(i), "__author"));
        embedded.add("recentCommenters", array(commenters.stream().map(u -> renderUser(store.get(u))).filter(u -> u != null).collect(Collectors.toList())));
        embedded.add("likers", array(reactions.keySet().stream().map(u -> renderUser(store.get(u))).filter(u -> u != null).collect(Collectors.toList())));
        if (m.has("__pinner")) embedded.add("pinner", renderUser(store.get(str(m, "__pinner"))));
        if (m.has("__completedBy")) embedded.add("completedBy", renderUser(store.get(str(m, "__completedBy"))));
        if (m.has("__conversation")) {
            JsonObject conv = store.get(str(m, "__conversation"));
            embedded.add("participants", array(strings(conv, "__participants").stream().map(u -> renderUser(store.get(u))).filter(u -> u != null).collect(Collectors.toList())));
            embedded.add("originator", renderUser(store.get(str(m, "__author"))));
        }
        if (withParent && store.get(str(m, "parentEID")) != null) embedded.add("parent", renderMessage(store.get(str(m, "parentEID")), userEid, false));
        embedded.add("rsvpSortedAudience", array(users.entrySet().stream()
                .filter(e -> e.getValue().getAsJsonObject().has("rsvp"))
                .map(e -> renderUser(store.get(e.getKey()))).filter(u -> u != null).collect(Collectors.toList())));
        c.add("_embedded", embedded);
        return c;
    }

    private List<JsonObject> renderMessages(List<JsonObject> items, String userEid) {
        return items.stream().map(m -> renderMessage(m, userEid, true)).collect(Collectors.toList());
    }

    /** The users a message is addressed to: members of its groups, its users, everyone for a network. */
    private Set<String> audience(JsonObject m) {
        Set<String> out = new LinkedHashSet<>();
        for (String r : strings(m, "__recipients")) {
            JsonObject o = store.get(r);
            if (o == null) continue;
            switch (String.valueOf(str(o, "__kind"))) {
                case "groups": out.addAll(strings(o, "__members")); break;
                case "users": out.add(r); break;
                case "networks": store.all("users", u -> r.equals(str(u, "network"))).forEach(u -> out.add(str(u, "EID"))); break;
                case "conversations": out.addAll(strings(o, "__participants")); break;
                default: break;
            }
        }
        return out;
    }

    /** Scheduled news whose publishing time has come is published. */
    private static void publishIfDue(JsonObject m) {
        Instant at = Store.parseDate(str(m, "publishAt"));
        if ("scheduled".equals(str(m, "status")) && at != null && !at.isAfter(Instant.now())) {
            m.addProperty("status", "published");
            m.addProperty("created", Store.format(at));
        }
    }

    private boolean visibleTo(JsonObject m, String userEid) {
        if (m.has("__deleted")) return false;
        publishIfDue(m);
        if (userEid.equals(str(m, "__author"))) return true;
        if ("draft".equals(str(m, "status")) || "scheduled".equals(str(m, "status"))) return false;
        if (m.has("__conversation")) return strings(store.get(str(m, "__conversation")), "__participants").contains(userEid);
        JsonObject parent = store.get(str(m, "parentEID"));
        if (parent != null && parent != m) return visibleTo(parent, userEid);
        return strings(m, "__recipients").isEmpty() || audience(m).contains(userEid);
    }

    private List<String> assignees(JsonObject m) {
        return new ArrayList<>(audience(m));
    }

    private boolean taskCompletedFor(JsonObject m, String userEid) {
        List<String> assignees = assignees(m);
        if ("shared".equals(str(m, "taskType")) || userEid == null || !assignees.contains(userEid)) {
            return !assignees.isEmpty() && assignees.stream().allMatch(a -> bool(store.userState(m, a), "completed"));
        }
        return bool(store.userState(m, userEid), "completed");
    }

    private static Instant sortDate(JsonObject m) {
        JsonObject bubble = m.has("bubble") && m.get("bubble").isJsonObject() ? m.getAsJsonObject("bubble") : null;
        Instant d = Store.parseDate(bubble != null ? str(bubble, "bubbled") : str(m, "created"));
        return d == null ? Instant.EPOCH : d;
    }

    private static Instant eventStart(JsonObject m) {
        JsonObject event = m.has("event") && m.get("event").isJsonObject() ? m.getAsJsonObject("event") : new JsonObject();
        JsonObject start = event.has("start") && event.get("start").isJsonObject() ? event.getAsJsonObject("start") : new JsonObject();
        Instant d = Store.parseDate(start.has("dateTime") ? str(start, "dateTime") : str(start, "date"));
        return d == null ? Instant.EPOCH : d;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        java.util.Collections.reverse(items); // stored later comes first among messages of the same second
        items.sort(Comparator.comparing(BackendServer::sortDate).reversed());
        return items;
    }

    /** Turns request/seed fields into stored form: author, recipients, parent, attachment and tag references. */
    private void normalizeMessage(JsonObject m, String authorEid) {
        if (authorEid != null) m.addProperty("__author", authorEid);
        m.remove("author");
        JsonArray recipients = arr(m, "__recipients");
        for (String key : List.of("recipient", "recipients", "assignees")) {
            JsonElement e = m.remove(key);
            if (e == null || e.isJsonNull()) continue;
            if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> { if (eidOf(x) != null) Store.addUnique(recipients, eidOf(x)); });
            else if (eidOf(e) != null) Store.addUnique(recipients, eidOf(e));
        }
        JsonElement parent = m.remove("parent");
        if (parent != null && !parent.isJsonNull()) m.addProperty("parentEID", eidOf(parent));
        for (String list : List.of("attachments", "images", "files", "videos", "tags")) {
            JsonElement e = m.remove(list);
            if (e == null || !e.isJsonArray()) continue;
            JsonArray refs = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                String ref = eidOf(x);
                if (ref == null && x.isJsonObject() && list.equals("tags")) ref = str(store.add("tags", x.getAsJsonObject().deepCopy()), "EID");
                if (ref != null) refs.add(ref);
            }
            m.add("__" + list, refs);
        }
        // A video sent among the files (the update composer attaches every file as a file) is one of the message's videos.
        for (String f : strings(m, "__files")) {
            JsonObject upload = store.get(f);
            if (upload != null && upload.has("file") && "video".equals(str(upload.getAsJsonObject("file"), "type"))) {
                Store.removeValue(m.getAsJsonArray("__files"), f);
                Store.addUnique(arr(m, "__videos"), f);
            }
        }
        // A markdown body (all the formatting editor sends) is kept with its plain text as the body, which lists, search and history read.
        if (str(m, "markdownBody") != null) m.addProperty("body", plainText(str(m, "markdownBody")));
        if (m.has("headerBackground") && m.get("headerBackground").isJsonObject()) {
            JsonObject header = store.get(eidOf(m.get("headerBackground")));
            if (header != null && header.has("file")) m.addProperty("headerBackgroundUrl", str(header.getAsJsonObject("file"), "url"));
        }
        if (m.has("answers")) {
            JsonArray answers = new JsonArray();
            for (JsonElement a : m.getAsJsonArray("answers")) {
                JsonObject answer = a.isJsonObject() ? a.getAsJsonObject().deepCopy() : obj("title", a.getAsString());
                if (answer.has("eid")) answer.add("EID", answer.remove("eid"));
                if (!answer.has("EID") || answer.get("EID").isJsonNull()) answer.addProperty("EID", "ans" + store.newToken().substring(0, 8));
                answer.addProperty("type", "answer");
                answers.add(answer);
            }
            m.add("answers", answers);
        }
        if (!m.has("status") && "news".equals(str(m, "messageType"))) m.addProperty("status", "published");
        if (!m.has("commentable")) m.addProperty("commentable", true);
    }

    /** The plain text of a markdown text: links as their text, heading and quote marks and emphasis marks dropped. */
    private static String plainText(String markdown) {
        return markdown.replaceAll("\\[([^\\]]*)\\]\\([^)]*\\)", "$1").replaceAll("(?m)^ {0,3}(#{1,6}|>) ?", "").replaceAll("[*_~`]", "");
    }

    // ------------------------------------------------------------------ emitter and alerts

    private void publishToUsers(String channelPrefix, Iterable<String> userEids, JsonObject payload) {
        Set<String> accounts = new LinkedHashSet<>();
        for (String u : userEids) {
            String account = accountOf(u);
            if (account != null) accounts.add(account);
        }
        accounts.forEach(a -> emitter.publish(channelPrefix + ":" + a, payload));
    }

    private void alert(Req r, String userEid, String alertType, JsonObject message) {
        if (userEid == null || userEid.equals(me(r))) return;
        JsonObject alert = store.add("alerts", obj("alertType", alertType, "read", false, "created", Store.now(),
                "network", str(r.network, "EID"), "numOriginators", 1, "numCoalesced", 1, "minutesBefore", 0,
                "body", message == null ? null : str(message, "title") != null ? str(message, "title") : str(message, "body")));
        alert.addProperty("__user", userEid);
        alert.addProperty("__originator", me(r));
        if (message != null) alert.addProperty("__message", str(message, "EID"));
        JsonObject user = store.get(userEid);
        JsonObject payload = obj("event", "create", "category", alertType, "alert", str(alert, "EID"), "network", str(r.network, "EID"),
                "numAdminAlerts", 0, "numUnreadAlerts", unreadAlerts(user), "numUnreadAlertsCoalesced", unreadAlerts(user));
        publishToUsers("alerts", List.of(userEid), payload);
    }

    private int unreadAlerts(JsonObject user) {
        String eid = str(user, "EID");
        return store.all("alerts", a -> eid.equals(str(a, "__user")) && !bool(a, "read")).size();
    }

    private JsonObject renderAlert(JsonObject a, String userEid) {
        JsonObject c = copyPublic(a);
        JsonObject embedded = new JsonObject();
        JsonObject m = store.get(str(a, "__message"));
        if (m != null) {
            if ("comment".equals(str(m, "messageType"))) {
                embedded.add("comment", renderMessage(m, userEid, false));
                JsonObject parent = store.get(str(m, "parentEID"));
                if (parent != null) embedded.add("message", renderMessage(parent, userEid, false));
            } else {
                embedded.add("message", renderMessage(m, userEid, false));
            }
        }
        JsonObject originator = renderUser(store.get(str(a, "__originator")));
        embedded.add("originators", array(originator == null ? List.of() : List.of(originator)));
        if (originator != null) c.add("author", originator);
        JsonObject journey = store.get("journeys", str(a, "__journey"));
        if (journey != null) embedded.add("journey", renderJourney(journey, userEid));
        JsonObject group = store.get("groups", str(a, "__group"));
        if (group != null) embedded.add("group", renderGroup(group, userEid));
        c.add("_embedded", embedded);
        return c;
    }

    // ------------------------------------------------------------------ networks

    private JsonObject renderNetwork(JsonObject n, JsonObject user) {
        JsonObject c = copyPublic(n);
        String userEid = str(user, "EID");
        JsonObject meta = new JsonObject();
        meta.addProperty("profileEID", userEid);
        int unreadConversations = (int) store.all("conversations", x -> strings(x, "__participants").contains(userEid))
                .stream().filter(x -> unreadMessages(x, userEid) > 0).count();
        meta.addProperty("numUnreadConversations", unreadConversations);
        int alerts = user == null ? 0 : unreadAlerts(user);
        meta.addProperty("numUnreadAlerts", alerts);
        meta.addProperty("numUnreadAlertsCoalesced", alerts);
        meta.addProperty("numAdminAlerts", 0);
        String networkEid = str(n, "EID");
        meta.addProperty("numUnreadNewsItems", store.all("messages", m -> networkEid.equals(str(m, "network")) && "news".equals(str(m, "messageType"))
                && userEid != null && visibleTo(m, userEid) && !bool(store.userState(m, userEid), "read") && !userEid.equals(str(m, "__author"))).size());
        meta.addProperty("numNewTasks", store.all("messages", m -> networkEid.equals(str(m, "network")) && "task".equals(str(m, "messageType"))
                && userEid != null && assignees(m).contains(userEid) && !bool(store.userState(m, userEid), "read")).size());
        meta.addProperty("numNewJourneys", store.all("journeys", j -> networkEid.equals(str(j, "network")) && strings(j, "__participants").contains(userEid)
                && !store.userState(j, userEid).has("startedAt")).size());
        meta.addProperty("permissions", user == null ? "" : String.valueOf(str(user, "__permissions")));
        JsonArray preconditions = new JsonArray();
        JsonObject terms = n.has("terms") && n.get("terms").isJsonObject() ? n.getAsJsonObject("terms") : null;
        if (terms != null && bool(n, "termsRequired") && user != null && !String.valueOf(str(terms, "version")).equals(str(user, "__termsAccepted"))) {
            preconditions.add(obj("type", "accept_terms_of_service", "data", obj("termsOfUseUrl", str(terms, "url"), "termsOfUseVersion", str(terms, "version"))));
        }
        JsonObject account = user == null ? null : store.get(str(user, "__account"));
        if (account != null && bool(account, "__temporaryPassword")) preconditions.add(obj("type", "reset_temporary_password"));
        if (user != null && "invited".equals(str(user, "userState"))) preconditions.add(obj("type", "activate_account", "data", obj("invitationType", str(user, "invitationType"))));
        meta.add("accessPreconditions", preconditions);
        c.add("_user", meta);
        return c;
    }

    private JsonObject networkProfile(Req r) {
        JsonObject profile = renderUser(r.me);
        profile.addProperty("login", str(store.get(r.account), "login"));
        profile.add("_embedded", obj("network", renderNetwork(r.network, r.me)));
        return profile;
    }

    private JsonObject whoami(String account) {
        JsonObject out = new JsonObject();
        out.add("user", obj("EID", account, "type", "user"));
        List<JsonObject> networks = store.all("users", u -> account.equals(str(u, "__account")) && !"invited".equals(str(u, "userState")))
                .stream().map(u -> renderNetwork(store.get(str(u, "network")), u)).collect(Collectors.toList());
        List<JsonObject> invites = store.all("users", u -> account.equals(str(u, "__account")) && "invited".equals(str(u, "userState")))
                .stream().map(u -> renderNetwork(store.get(str(u, "network")), u)).collect(Collectors.toList());
        JsonObject acc = store.get(account);
        String email = str(acc, "__primaryEmail") != null ? str(acc, "__primaryEmail") : String.valueOf(str(acc, "login")).contains("@") ? str(acc, "login") : null;
        out.add("_embedded", obj("networks", array(networks), "networkInvites", array(invites),
                "user", obj("EID", account, "type", "user", "login", str(acc, "login"), "primaryEmail", email,
                        "name", store.all("users", u -> account.equals(str(u, "__account"))).stream().map(u -> u.get("name")).filter(x -> x != null).findFirst().orElse(null))));
        return out;
    }

    private JsonObject aggregate(Req r) {
        JsonObject embedded = new JsonObject();
        embedded.add("networkProfile", networkProfile(r));
        String networkEid = str(r.network, "EID");
        embedded.add("groupTypes", array(store.all("groupTypes", t -> networkEid.equals(str(t, "network"))).stream().map(t -> obj("id", str(t, "id"), "name", str(t, "name"))).collect(Collectors.toList())));
        embedded.add("myGroups", array(store.all("groups", g -> networkEid.equals(str(g, "network")) && strings(g, "__members").contains(me(r)))
                .stream().map(g -> renderGroup(g, me(r))).collect(Collectors.toList())));
        embedded.add("apps", array(store.all("apps", a -> networkEid.equals(str(a, "network"))).stream().map(BackendServer::copyPublic).collect(Collectors.toList())));
        embedded.add("whoami", whoami(r.account));
        embedded.add("announcements", array(store.all("announcements", x -> networkEid.equals(str(x, "network")) && !bool(store.userState(x, me(r)), "read"))
                .stream().sorted(NEWEST_RELEASE).map(BackendServer::copyPublic).collect(Collectors.toList())));
        embedded.add("pronounsList", r.network.has("pronounsList") ? r.network.get("pronounsList") : new JsonArray());
        return obj("_embedded", embedded);
    }

    private JsonObject networkDocument(Req r, String key) {
        JsonElement doc = r.network.get(key);
        if (doc == null || !doc.isJsonObject()) throw notFound(key);
        return doc.getAsJsonObject();
    }

    // ------------------------------------------------------------------ conversations

    private int unreadMessages(JsonObject conv, String userEid) {
        String eid = str(conv, "EID");
        return store.all("messages", m -> eid.equals(str(m, "__conversation")) && !String.valueOf(userEid).equals(str(m, "__author"))
                && !bool(store.userState(m, String.valueOf(userEid)), "read")).size();
    }

    private JsonObject renderConversation(JsonObject conv, String userEid) {
        JsonObject c = copyPublic(conv);
        List<String> participants = strings(conv, "__participants");
        c.addProperty("numParticipants", participants.size());
        c.addProperty("numUnreadMessages", unreadMessages(conv, userEid));
        if ("one-on-one".equals(str(conv, "conversationType"))) {
            JsonObject other = participants.stream().filter(p -> !p.equals(userEid)).map(store::get).filter(p -> p != null).findFirst().orElse(null);
            if (other != null) {
                c.addProperty("title", str(renderUser(other), "fullName"));
                if (other.has("avatarThumbnailUrl")) c.add("iconThumbnailUrl", other.get("avatarThumbnailUrl"));
            }
        }
        if (!c.has("title")) c.addProperty("title", "");
        String eid = str(conv, "EID");
        JsonObject last = newestFirst(store.all("messages", m -> eid.equals(str(m, "__conversation")))).stream().findFirst().orElse(null);
        c.add("_embedded", obj("participants", array(participants.stream().map(p -> renderUser(store.get(p))).filter(p -> p != null).collect(Collectors.toList())),
                "lastMessage", last == null ? JsonNull.INSTANCE : renderMessage(last, userEid, false)));
        return c;
    }

    private JsonObject conversation(Req r) {
        JsonObject conv = store.get("conversations", r.v("c"));
        if (conv == null || !strings(conv, "__participants").contains(me(r))) throw notFound(r.v("c"));
        return conv;
    }

    private JsonObject openConversation(Req r, List<String> others) {
        List<String> participants = new ArrayList<>();
        participants.add(me(r));
        for (String o : others) if (!participants.contains(o) && store.get("users", o) != null) participants.add(o);
        if (participants.size() == 2) {
            JsonObject existing = store.all("conversations", c -> "one-on-one".equals(str(c, "conversationType"))
                    && new LinkedHashSet<>(strings(c, "__participants")).equals(new LinkedHashSet<>(participants))).stream().findFirst().orElse(null);
            if (existing != null) return existing;
        }
        String now = Store.now();
        JsonObject conv = store.add("conversations", obj("conversationType", participants.size() == 2 ? "one-on-one" : "group",
                "started", now, "lastUpdated", now, "network", str(r.network, "EID"), "iconThumbnailUrl", ""));
        JsonArray p = new JsonArray();
        participants.forEach(p::add);
        conv.add("__participants", p);
        return conv;
    }

    private void publishConversation(JsonObject conv, String event, String messageEid, Iterable<String> to) {
        publishToUsers("messages", to, obj("event", event, "message", messageEid, "network", str(conv, "network"), "conversation", str(conv, "EID")));
    }

    // ------------------------------------------------------------------ journeys

    private JsonObject renderJourney(JsonObject j, String userEid) {
        JsonObject c = copyPublic(j);
        JsonObject state = store.userState(j, userEid);
        List<String> done = strings(state, "completedSteps");
        JsonArray steps = new JsonArray();
        for (JsonElement s : arr(j, "steps")) {
            JsonObject step = s.getAsJsonObject().deepCopy();
            step.addProperty("completionStatus", done.contains(str(step, "EID")) ? "completed" : "not_completed");
            if (!step.has("type")) step.addProperty("type", "page");
            steps.add(step);
        }
        c.add("steps", steps);
        c.addProperty("networkEID", str(j, "network"));
        int total = steps.size();
        String progress = done.size() >= total && total > 0 ? "completed" : state.has("startedAt") ? "started" : "new";
        c.add("_meta", obj("progress", obj("progressStatus", progress,
                "enrolledAt", state.has("enrolledAt") ? str(state, "enrolledAt") : str(j, "createdAt"),
                "startedAt", str(state, "startedAt"), "completedAt", str(state, "completedAt"),
                "totalSteps", total, "completedSteps", done.size())));
        return c;
    }

    private JsonObject journey(Req r) {
        JsonObject j = store.get("journeys", r.v("j"));
        if (j == null || !strings(j, "__participants").contains(me(r))) throw notFound(r.v("j"));
        return j;
    }

    private JsonObject renderPage(JsonObject page) {
        JsonObject c = copyPublic(page);
        JsonObject embedded = new JsonObject();
        for (String list : List.of("images", "videos", "files")) {
            embedded.add(list, array(strings(page, "__" + list).stream().map(store::get).filter(x -> x != null).map(BackendServer::copyPublic).collect(Collectors.toList())));
        }
        c.add("_embedded", embedded);
        return c;
    }

    // ------------------------------------------------------------------ uploads

    private JsonObject storeUpload(Req r) {
        String part = r.field("__filepart");
        byte[] content = part == null ? new byte[0] : r.parts.get(part);
        String mime = part == null ? "application/octet-stream" : r.partTypes.get(part);
        String header = r.exchange.getRequestHeaders().getFirst("X-File-Name");
        String filename = header != null ? URLDecoder.decode(header, StandardCharsets.UTF_8) : r.field("__filename") != null ? r.field("__filename") : "upload";
        String extension = filename.contains(".") ? filename.substring(filename.lastIndexOf('.') + 1) : "";
        String fileType = mime.startsWith("image/") ? "image" : mime.startsWith("video/") ? "video" : "document";
        JsonObject upload = store.add("messages", obj("messageType", "file", "network", str(r.network, "EID")));
        String eid = str(upload, "EID");
        String url = apiBaseUrl + "files/" + eid + "/" + java.net.URLEncoder.encode(filename, StandardCharsets.UTF_8).replace("+", "%20");
        store.fileContents.put(eid, content);
        JsonArray path = new JsonArray();
        String folder = r.field("parent_folder") != null ? r.field("parent_folder") : r.field("folder");
        if (folder != null) path.add(obj("EID", folder, "name", folder));
        upload.add("file", obj("filename", filename, "name", filename, "extension", extension, "mimeType", mime, "size", content.length,
                "type", fileType, "url", url, "path", path, "trashed", false,
                "displayUrls", obj("thumbnail", url, "attachment", url, "lightboxPreview", url, "timelinePreviewSmall", url, "timelinePreviewLarge", url, "profileImage", url,
                "HLS", fileType.equals("video") ? url : null))); // a video's stream: the file itself
        if (r.field("type") != null) upload.addProperty("uploadType", r.field("type"));
        upload.addProperty("__author", me(r));
        return upload;
    }

    // ------------------------------------------------------------------ routes

    private void registerRoutes() {
        String n = "networks/{n}";

        // whoami, networks, terms and legal documents
        get("whoami", r -> whoami(r.account));
        get("networks", r -> collection("networks", store.all("users", u -> r.account.equals(str(u, "__account")) && !"invited".equals(str(u, "userState")))
                .stream().map(u -> renderNetwork(store.get(str(u, "network")), u)).collect(Collectors.toList()), r.qi("offset", 0), r.qi("limit", 1000)));
        get(n, r -> renderNetwork(r.network, r.me));
        get(n + "/aggregate", this::aggregate);
        get(n + "/terms", r -> networkDocument(r, "terms"));
        get(n + "/privacy-statement", r -> networkDocument(r, "privacyStatement"));
        get(n + "/legal-notice", r -> networkDocument(r, "legalNotice"));
        post(n + "/tos/accept", r -> { r.me.addProperty("__termsAccepted", r.field("terms_of_use_version")); return null; });
        post(n + "/privacy-statement/accept", r -> { r.me.addProperty("__privacyAccepted", r.field("privacy_statement_version")); r.me.addProperty("privacyStatementAccepted", true); return null; });
        post(n + "/join", r -> {
            if (r.field("password") != null) store.get(r.account).addProperty("__password", r.field("password"));
            r.me.addProperty("userState", "active");
            return obj("status", "joined", "ETC", null);
        });
        get(n + "/pages/current", r -> renderPage(store.all("pages", p -> str(r.network, "EID").equals(str(p, "network")) && bool(p, "current")).stream().findFirst().orElseThrow(() -> notFound("current page"))));
        get(n + "/pages/{p}", r -> renderPage(java.util.Optional.ofNullable(store.get("pages", r.v("p"))).orElseThrow(() -> notFound(r.v("p")))));

        // account
        post("requestpasswordlink", r -> { JsonObject acc = accountByLogin(r.field("email")); if (acc == null) throw new ApiException(404, 1004, "unknown_email_address", "Unknown e-mail address"); acc.addProperty("__passwordLinkRequested", Store.now()); return null; });
        post("setpassword", r -> {
            String password = r.field("new_password");
            if (password == null || password.length() < 6) throw new ApiException(400, 1000, "invalid_request", "Password too short");
            store.get(r.account).addProperty("__password", password);
            store.get(r.account).remove("__temporaryPassword");
            return null;
        });
        get("confirm-email", r -> {
            JsonObject acc = store.all("accounts", a -> r.q("address") != null && r.q("address").equalsIgnoreCase(str(a, "__pendingEmail"))).stream().findFirst().orElseThrow(() -> notFound(r.q("address")));
            acc.add("__primaryEmail", acc.remove("__pendingEmail"));
            return obj("message", "E-mail address confirmed");
        });
        post("my-devices", r -> { JsonObject d = r.body.deepCopy(); d.addProperty("EID", str(d, "deviceId")); d.addProperty("__account", r.account); store.add("devices", d); return obj("message", "Saved"); });
        get("my-devices/{d}", r -> { JsonObject d = store.get("devices", r.v("d")); if (d == null || !r.account.equals(str(d, "__account"))) throw notFound(r.v("d")); return copyPublic(d); });
        post("push-notifications/debug", r -> { JsonObject d = store.get("devices", r.field("deviceId")); if (d == null) throw notFound(r.field("deviceId")); return obj("provider", str(d, "notificationProvider"), "message", "sent"); });
        get("urls/meta", r -> {
            String url = r.q("url");
            java.net.URI uri = java.net.URI.create(url);
            return obj("url", url, "desktopThumbnailUrl", null, "metadata", obj("type", "link", "url", url, "title", uri.getHost(), "providerName", uri.getHost(), "providerUrl", uri.getScheme() + "://" + uri.getHost()));
        });
        get("files/{f}/{name}", r -> {
            byte[] bytes = store.fileContents.get(r.v("f"));
            if (bytes == null) throw notFound(r.v("f"));
            r.parts.put("__raw", bytes);
            return new JsonPrimitive(str(store.get(r.v("f")).getAsJsonObject("file"), "mimeType"));
        });

        post("apps/{a}/signrequest", r -> {
            JsonObject app = store.get("apps", r.v("a"));
            if (app == null) throw notFound(r.v("a"));
            JsonObject payload = obj("app", r.v("a"), "user", r.account, "appData", r.field("appData"), "device", r.field("device"),
                    "locale", r.field("locale"), "network", r.field("networkEID"), "position", r.field("position"), "issuedAt", Store.now());
            String body = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(String.valueOf(str(app, "__secret") != null ? str(app, "__secret") : str(app, "EID")).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String signature = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
            // The entry at the asked position; the signed request as form fields (a=1&b=2), as the app posts it to the app.
            String url = arr(app, "entries").asList().stream().map(JsonElement::getAsJsonObject).filter(e -> r.field("position") == null || r.field("position").equals(str(e, "position")))
                    .map(e -> str(e, "url")).findFirst().orElseThrow(() -> notFound(r.field("position")));
            return obj("url", url, "signedRequest", "signed_request=" + java.net.URLEncoder.encode(signature + "." + body, StandardCharsets.UTF_8));
        });

        // users
        get(n + "/users", r -> {
            String q = r.q("q");
            String group = r.q("group");
            List<String> eids = r.q("eid") == null ? null : Arrays.asList(r.q("eid").split(","));
            List<String> members = group == null || group.isEmpty() ? null : strings(group(group), "__members");
            String birthdayFrom = r.q("upcoming_birthday_from");
            List<JsonObject> users = store.all("users", u -> str(r.network, "EID").equals(str(u, "network"))
                    && (eids == null || eids.contains(str(u, "EID"))) && (members == null || members.contains(str(u, "EID")))
                    && (r.q("role") == null || r.q("role").isEmpty() || r.q("role").equals(str(u, "role")))
                    && (birthdayFrom == null || str(u, "dayOfBirth") != null)
                    && matches(u, q, "fullName", "jobTitle", "primaryEmail"));
            if (birthdayFrom != null) {
                String from = birthdayFrom.length() >= 10 ? birthdayFrom.substring(5, 10) : "01-01";
                users.sort(Comparator.comparing(u -> { String d = str(u, "dayOfBirth"); String md = d.substring(d.length() - 5); return (md.compareTo(from) < 0 ? "1" : "0") + md; }));
            } else {
                users.sort(Comparator.comparing(u -> String.valueOf(str(renderUser(u), "fullName"))));
            }
            return collection("users", users.stream().map(this::renderUser).collect(Collectors.toList()), r.qi("offset", 0), r.qi("limit", 0));
        });
        get(n + "/users/{u}", r -> {
            JsonObject u = store.get("users", r.v("u"));
            if (u == null || !str(r.network, "EID").equals(str(u, "network"))) throw notFound(r.v("u"));
            JsonObject out = renderUser(u);
            if (String.valueOf(r.q("embed")).contains("networkProfile")) {
                JsonObject control = u.has("activityControl") ? u.getAsJsonObject("activityControl") : obj("exempt", true, "durationSeconds", null, "limitSeconds", null);
                out.add("_embedded", obj("networkProfile", obj("activityControl", control)));
            }
            return out;
        });
        post(n + "/users/{u}", r -> {
            if (!r.v("u").equals(me(r))) throw new ApiException(403, 403, "security", "Only the own profile can be changed");
            for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                if (e.getKey().equals("EID") || e.getKey().equals("type") || e.getKey().startsWith("__")) continue;
                if (e.getKey().equals("avatar") || e.getKey().equals("headerBackground")) {
                    JsonObject file = store.get(eidOf(e.getValue()));
                    if (file != null && file.has("file")) r.me.addProperty(e.getKey().equals("avatar") ? "avatarThumbnailUrl" : "headerBackgroundUrl", str(file.getAsJsonObject("file"), "url"));
                }
                r.me.add(e.getKey(), e.getValue().deepCopy());
            }
            // The full name follows the name, as a server derives it.
            JsonObject name = r.me.has("name") && r.me.get("name").isJsonObject() ? r.me.getAsJsonObject("name") : null;
            if (name != null) r.me.addProperty("fullName", (java.util.Objects.toString(str(name, "firstName"), "") + " " + java.util.Objects.toString(str(name, "familyName"), "")).trim());
            // A new address waits for the confirmation link sent to it (GET confirm-email?address=...).
            JsonObject account = store.get(r.account);
            if (r.body.has("emailAddresses") && r.body.get("emailAddresses").isJsonArray() && str(account, "__primaryEmail") == null) {
                for (JsonElement a : r.body.getAsJsonArray("emailAddresses")) {
                    String address = a.isJsonObject() ? str(a.getAsJsonObject(), "value") : null;
                    if (address != null && !address.equalsIgnoreCase(str(account, "login"))) account.addProperty("__pendingEmail", address);
                }
            }
            return obj("message", "Profile updated");
        });
        get(n + "/users/{u}/settings", r -> { requireSelf(r); return r.me.has("__settings") ? r.me.get("__settings") : obj("notifications", new JsonObject(), "privacy", new JsonObject()); });
        post(n + "/users/{u}/settings", r -> { requireSelf(r); JsonObject s = r.me.has("__settings") ? r.me.getAsJsonObject("__settings") : new JsonObject();
            // The notification types sent replace theirs; the others stay as stored.
            r.body.entrySet().forEach(e -> { if (e.getKey().equals("notifications") && e.getValue().isJsonObject() && s.has("notifications")) e.getValue().getAsJsonObject().entrySet().forEach(t -> s.getAsJsonObject("notifications").add(t.getKey(), t.getValue())); else s.add(e.getKey(), e.getValue()); });
            r.me.add("__settings", s); return obj("message", "Saved"); });
        post(n + "/users/{u}/timezone", r -> { requireSelf(r); r.me.add("__timezone", r.body); return null; });
        get(n + "/users/{u}/presence", r -> { JsonObject u = store.get("users", r.v("u")); if (u == null) throw notFound(r.v("u")); return obj("presenceStatus", str(u, "presenceStatus") == null ? "offline" : str(u, "presenceStatus")); });
        get(n + "/users/{u}/dnd", r -> { JsonObject u = store.get("users", r.v("u")); if (u == null) throw notFound(r.v("u")); return u.has("__dnd") ? u.get("__dnd") : obj("dndEnabled", false, "scheduleEnabled", false, "start", "22:00", "end", "07:00"); });
        post(n + "/users/{u}/dnd", r -> {
            requireSelf(r);
            JsonObject old = r.me.has("__dnd") ? r.me.getAsJsonObject("__dnd") : obj("dndEnabled", false, "scheduleEnabled", false, "start", "22:00", "end", "07:00");
            JsonObject dnd = old.deepCopy();
            for (String k : List.of("dndEnabled", "scheduleEnabled")) if (r.body.has(k) && !r.body.get(k).isJsonNull()) dnd.add(k, r.body.get(k));
            for (String k : List.of("start", "end")) if (r.body.has(k) && !r.body.get(k).isJsonNull()) dnd.addProperty(k, localTime(r.body.get(k).getAsString()));
            r.me.add("__dnd", dnd);
            emitter.publish("dnd:" + str(r.network, "EID"), obj("user", me(r), "enabled", bool(dnd, "dndEnabled")));
            return dnd;
        });
        post(n + "/users/{u}/avatar/reset", r -> { requireSelf(r); r.me.remove("avatarThumbnailUrl"); r.me.remove("avatar"); return null; });
        post(n + "/users/{u}/report", r -> { JsonObject u = store.get("users", r.v("u")); if (u == null) throw notFound(r.v("u")); Store.addUnique(arr(u, "__reportedBy"), me(r)); return null; });

        // messages: lists
        get(n + "/timeline", r -> {
            String user = r.q("user"), group = r.q("group");
            Instant before = Store.parseDate(r.q("date_before")), after = Store.parseDate(r.q("date_after"));
            List<JsonObject> items = newestFirst(store.all("messages", m -> str(r.network, "EID").equals(str(m, "network"))
                    && TIMELINE_TYPES.contains(str(m, "messageType")) && str(m, "parentEID") == null && visibleTo(m, me(r))
                    && (user == null || user.isEmpty() || user.equals(str(m, "__author")) || strings(m, "__recipients").contains(user))
                    && (group == null || group.isEmpty() || strings(m, "__recipients").contains(group))
                    && (before == null || sortDate(m).isBefore(before)) && (after == null || sortDate(m).isAfter(after))));
            return collection("messages", renderMessages(items, me(r)), 0, r.qi("limit", 20));
        });
        get(n + "/messages", r -> {
            String parent = r.q("parent"), parentComment = r.q("parentCommentEID"), conversation = r.q("conversation");
            String type = r.q("type"), status = r.q("status"), folder = r.q("parent_folder");
            if (type != null && !type.isEmpty() && !MESSAGE_TYPES.contains(type)) { folder = type; type = "file"; }
            String folderFilter = folder;
            String messageType = type;
            Instant before = Store.parseDate(r.q("date_before"));
            List<JsonObject> items = newestFirst(store.all("messages", m -> str(r.network, "EID").equals(str(m, "network")) && visibleTo(m, me(r))
                    && (parent == null ? str(m, "parentEID") == null || conversation != null : parent.equals(str(m, "parentEID")))
                    && (parent == null || (parentComment == null ? str(m, "parentCommentEID") == null : parentComment.equals(str(m, "parentCommentEID"))))
                    && (conversation == null ? !m.has("__conversation") : conversation.equals(str(m, "__conversation")))
                    && (messageType == null || messageType.isEmpty() || messageType.equals(str(m, "messageType")))
                    && (status == null || status.isEmpty() || ("pinned".equals(status) ? m.has("pinned") && !m.get("pinned").isJsonNull() : status.equals(str(m, "status"))))
                    && (folderFilter == null || folderFilter.isEmpty() || inFolder(m, folderFilter, str(r.network, "rootFolder")))
                    && (parent != null || conversation != null || messageType != null || !"file".equals(str(m, "messageType")))
                    && (before == null || sortDate(m).isBefore(before))));
            if (parent != null) java.util.Collections.reverse(items);
            return collection("messages", renderMessages(items, me(r)), r.qi("offset", 0), r.qi("limit", 20));
        });
        get(n + "/recentfiles", r -> collection("messages", renderMessages(newestFirst(store.all("messages", m -> str(r.network, "EID").equals(str(m, "network"))
                && "file".equals(str(m, "messageType")) && !"folder".equals(str(m.getAsJsonObject("file"), "type")) && visibleTo(m, me(r))
                && (r.q("parent_folder") == null || matches(m.getAsJsonObject("file"), r.q("parent_folder"), "name", "filename")))), me(r)), r.qi("offset", 0), r.qi("limit", 10)));
        post(n + "/files/{f}/clone", r -> {
            JsonObject source = message(r, r.v("f"));
            JsonObject copy = source.deepCopy();
            for (String k : List.of("EID", "__users", "__reactions", "__history")) copy.remove(k);
            copy.addProperty("created", Store.now());
            copy.addProperty("__author", me(r));
            JsonObject stored = store.add("messages", copy);
            if (store.fileContents.containsKey(r.v("f"))) store.fileContents.put(str(stored, "EID"), store.fileContents.get(r.v("f")));
            return obj("EID", str(stored, "EID"), "type", "message");
        });
        get(n + "/events", r -> events(r, true));
        get(n + "/events/past", r -> events(r, false));

        // messages: one
        post(n + "/messages", r -> createMessage(r));
        get(n + "/messages/{m}", r -> { JsonObject m = message(r, r.v("m")); if (!visibleTo(m, me(r))) throw notFound(r.v("m")); return renderMessage(m, me(r), true); });
        post(n + "/messages/{m}", r -> updateMessage(r, message(r, r.v("m"))));
        delete(n + "/messages/{m}", r -> {
            JsonObject m = message(r, r.v("m"));
            requireAuthor(r, m);
            m.addProperty("__deleted", Store.now());
            m.addProperty("deletedBy", me(r));
            if (m.has("__conversation")) {
                JsonObject conv = store.get(str(m, "__conversation"));
                publishConversation(conv, "delete", str(m, "EID"), strings(conv, "__participants"));
            }
            return null;
        });
        get(n + "/messages/{m}/history", r -> {
            JsonObject m = message(r, r.v("m"));
            List<JsonObject> versions = new ArrayList<>();
            for (JsonElement e : arr(m, "__history")) versions.add(renderMessage(e.getAsJsonObject(), me(r), false));
            versions.add(renderMessage(m, me(r), false));
            java.util.Collections.reverse(versions);
            return collection("messages", versions, 0, 0);
        });
        post(n + "/messages/{m}/like", r -> {
            JsonObject m = message(r, r.v("m"));
            JsonObject reactions = m.has("__reactions") ? m.getAsJsonObject("__reactions") : new JsonObject();
            boolean first = !reactions.has(me(r));
            reactions.addProperty(me(r), r.field("reactionType") == null ? "like" : r.field("reactionType"));
            m.add("__reactions", reactions);
            if (first) alert(r, str(m, "__author"), "like", m);
            return null;
        });
        post(n + "/messages/{m}/unlike", r -> { JsonObject m = message(r, r.v("m")); if (m.has("__reactions")) m.getAsJsonObject("__reactions").remove(me(r)); return null; });
        post(n + "/messages/{m}/subscribe", r -> { store.userState(message(r, r.v("m")), me(r)).addProperty("subscribed", true); return null; });
        post(n + "/messages/{m}/unsubscribe", r -> { store.userState(message(r, r.v("m")), me(r)).addProperty("subscribed", false); return null; });
        post(n + "/messages/{m}/read", r -> { store.userState(message(r, r.v("m")), me(r)).addProperty("read", true); return null; });
        post(n + "/messages/{m}/markread", r -> { store.userState(message(r, r.v("m")), me(r)).addProperty("read", true); return null; });
        post(n + "/messages/{m}/markacknowledged", r -> {
            JsonObject m = message(r, r.v("m"));
            if (!bool(m, "acknowledgeable")) throw new ApiException(400, 1000, "invalid_request", "Message cannot be acknowledged");
            store.userState(m, me(r)).addProperty("acknowledged", true);
            store.userState(m, me(r)).addProperty("read", true);
            return null;
        });
        post(n + "/messages/{m}/rsvp", r -> {
            JsonObject m = message(r, r.v("m"));
            String status = r.field("status");
            if (!List.of("yes", "no", "maybe", "unspecified").contains(status)) throw new ApiException(400, 1000, "invalid_request", "Unknown rsvp " + status);
            if ("unspecified".equals(status)) store.userState(m, me(r)).remove("rsvp"); else store.userState(m, me(r)).addProperty("rsvp", status);
            return null;
        });
        post(n + "/messages/{m}/cancel", r -> setEventCanceled(r, true));
        post(n + "/messages/{m}/reinstate", r -> setEventCanceled(r, false));
        post(n + "/messages/{m}/report", r -> { Store.addUnique(arr(message(r, r.v("m")), "__reportedBy"), me(r)); return null; });
        post(n + "/messages/{m}/vote", r -> vote(r));
        post(n + "/messages/{m}/end", r -> { JsonObject m = message(r, r.v("m")); requireAuthor(r, m); m.addProperty("ended", true); return renderMessage(m, me(r), false); });
        post(n + "/messages/{m}/pin", r -> pin(r, true));
        post(n + "/messages/{m}/unpin", r -> pin(r, false));
        post(n + "/events/{m}/reminders", r -> {
            JsonObject m = message(r, r.v("m"));
            JsonArray reminders = remindersOf(r.body);
            store.userState(m, me(r)).add("reminders", reminders);
            return obj("data", obj("reminders", reminders));
        });
        get(n + "/event-reminder-settings", r -> {
            JsonArray chosen = r.me.has("__reminders") ? r.me.getAsJsonArray("__reminders") : new JsonArray();
            JsonArray data = new JsonArray();
            for (int minutes : new int[] {0, 15, 30, 60, 1440}) {
                boolean on = chosen.toString().matches(".*\"minutesBefore\":" + minutes + "[,}].*");
                data.add(obj("minutesBefore", minutes, "enabled", on));
            }
            return obj("data", data);
        });
        post(n + "/event-reminder-settings", r -> { JsonArray reminders = remindersOf(r.body); r.me.add("__reminders", reminders); return obj("data", obj("reminders", reminders)); });
        post(n + "/news/{m}/duplicate", r -> {
            JsonObject m = message(r, r.v("m"));
            JsonObject copy = m.deepCopy();
            for (String k : List.of("EID", "__users", "__reactions", "__history", "pinned", "__pinner")) copy.remove(k);
            copy.addProperty("created", Store.now());
            copy.addProperty("status", "draft");
            copy.addProperty("isDuplicate", true);
            copy.addProperty("__author", me(r));
            store.add("messages", copy);
            publishToUsers("alerts", List.of(me(r)), obj("event", "create", "eventType", "duplication_process_succeeded", "category", "duplication_process_succeeded",
                    "network", str(r.network, "EID"), "numAdminAlerts", 0, "numUnreadAlerts", unreadAlerts(r.me), "numUnreadAlertsCoalesced", unreadAlerts(r.me)));
            return null;
        });

        // messages: people lists
        get(n + "/messages/{m}/addressees", r -> {
            JsonObject m = message(r, r.v("m"));
            String read = r.q("read");
            List<JsonObject> users = audience(m).stream().filter(u -> read == null || Boolean.parseBoolean(read) == bool(store.userState(m, u), "read"))
                    .map(store::get).filter(u -> u != null).map(this::renderUser).sorted(Comparator.comparing(u -> String.valueOf(str(u, "fullName")))).collect(Collectors.toList());
            return collection("users", users, r.qi("offset", 0), r.qi("limit", 0));
        });
        get(n + "/messages/{m}/assignees", r -> {
            JsonObject m = message(r, r.v("m"));
            return collection("users", assignees(m).stream().map(store::get).filter(u -> u != null).map(this::renderUser).collect(Collectors.toList()), r.qi("offset", 0), r.qi("limit", 0));
        });
        get(n + "/messages/{m}/recipients", r -> recipients(r, message(r, r.v("m"))));
        get(n + "/tasks/{m}/recipients", r -> recipients(r, message(r, r.v("m"))));
        get(n + "/messages/{m}/reactors", r -> reactors(r, r.q("reactionType")));
        get(n + "/messages/{m}/likers", r -> reactors(r, null));
        get(n + "/messages/{m}/audience", r -> {
            JsonObject m = message(r, r.v("m"));
            String rsvp = r.q("rsvp");
            List<JsonObject> users = new ArrayList<>();
            for (String u : audience(m)) {
                String answer = str(store.userState(m, u), "rsvp");
                if (rsvp == null || rsvp.isEmpty() || rsvp.equals(answer == null ? "unspecified" : answer)) {
                    JsonObject user = renderUser(store.get(u));
                    if (user == null) continue;
                    user.add("_meta", obj("rsvp", answer == null ? "unspecified" : answer));
                    users.add(user);
                }
            }
            return collection("users", users, r.qi("offset", 0), r.qi("limit", 0));
        });

        // alerts
        get(n + "/alerts", r -> {
            Instant before = Store.parseDate(r.q("date_before"));
            List<JsonObject> alerts = store.all("alerts", a -> me(r).equals(str(a, "__user")) && (before == null || Store.parseDate(str(a, "created")).isBefore(before)));
            alerts.sort(Comparator.comparing((JsonObject a) -> Store.parseDate(str(a, "created"))).reversed());
            return collection("alerts", alerts.stream().map(a -> renderAlert(a, me(r))).collect(Collectors.toList()), 0, r.qi("limit", 20));
        });
        post(n + "/alerts/markread", r -> { store.all("alerts", a -> me(r).equals(str(a, "__user"))).forEach(a -> a.addProperty("read", true)); return null; });
        post(n + "/alerts/{a}/markread", r -> {
            JsonObject a = store.get("alerts", r.v("a"));
            if (a == null || !me(r).equals(str(a, "__user"))) throw notFound(r.v("a"));
            a.addProperty("read", true);
            return null;
        });

        // groups
        get(n + "/groups", r -> groups(r));
        get(n + "/groups-structured", r -> { r.query.putIfAbsent("scope", List.of("my_groups")); return groups(r); }); // the user's own groups, by type
        get(n + "/recipients/default", r -> {
            JsonObject g = store.get("groups", str(r.network, "defaultRecipient"));
            if (g == null) g = store.all("groups", x -> str(r.network, "EID").equals(str(x, "network")) && strings(x, "__members").contains(me(r))).stream().findFirst().orElseThrow(() -> notFound("default recipient"));
            return renderGroup(g, me(r));
        });
        get(n + "/groups/{g}", r -> renderGroup(group(r.v("g")), me(r)));
        get(n + "/groups/{g}/users", r -> {
            JsonObject g = group(r.v("g"));
            List<String> admins = strings(g, "__admins");
            List<JsonObject> users = strings(g, "__members").stream().map(store::get).filter(u -> u != null && matches(u, r.q("q"), "fullName", "jobTitle"))
                    .map(u -> { JsonObject c = renderUser(u); c.add("_membership", obj("role", admins.contains(str(u, "EID")) ? "admin" : "member")); return c; })
                    .sorted(Comparator.comparing(u -> String.valueOf(str(u, "fullName")))).collect(Collectors.toList());
            return collection("users", users, r.qi("offset", 0), r.qi("limit", 0));
        });
        post(n + "/groups/{g}/join", r -> {
            JsonObject g = group(r.v("g"));
            if (strings(g, "__members").contains(me(r))) throw new ApiException(409, 1002, "already_member", "Already a member");
            boolean invited = strings(g, "__invites").contains(me(r));
            Store.removeValue(arr(g, "__invites"), me(r));
            if (!invited && "closed".equals(str(g, "visibility"))) {
                Store.addUnique(arr(g, "__requests"), me(r));
                for (String admin : strings(g, "__admins")) alert(r, admin, "group_membership_request", null);
                return obj("message", "Membership requested", "data", obj("role", "wannabee"));
            }
            Store.addUnique(arr(g, "__members"), me(r));
            return obj("message", "Joined", "data", obj("role", "member"));
        });
        post(n + "/groups/{g}/leave", r -> {
            JsonObject g = group(r.v("g"));
            if (strings(g, "__invites").contains(me(r))) { Store.removeValue(arr(g, "__invites"), me(r)); return null; }
            if (!strings(g, "__members").contains(me(r))) throw new ApiException(400, 1003, "not_a_member", "Not a member");
            Store.removeValue(arr(g, "__members"), me(r));
            Store.removeValue(arr(g, "__admins"), me(r));
            return null;
        });
        post(n + "/groups/{g}/enable-notifications", r -> { store.userState(group(r.v("g")), me(r)).addProperty("notificationsEnabled", true); return null; });
        post(n + "/groups/{g}/disable-notifications", r -> { store.userState(group(r.v("g")), me(r)).addProperty("notificationsEnabled", false); return null; });
        post(n + "/groups/enable-notifications", r -> setAllNotifications(r, true));
        post(n + "/groups/disable-notifications", r -> setAllNotifications(r, false));

        // conversations
        post(n + "/conversations", r -> {
            List<String> others = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                if (e.getValue().isJsonArray()) e.getValue().getAsJsonArray().forEach(x -> others.add(eidOf(x)));
            }
            JsonObject conv = openConversation(r, others);
            if (r.field("title") != null) conv.addProperty("title", r.field("title"));
            return obj("EID", str(conv, "EID"), "type", "conversation", "data", obj("iconThumbnailUrl", String.valueOf(str(conv, "iconThumbnailUrl"))));
        });
        get(n + "/conversations", r -> {
            Instant before = Store.parseDate(r.q("date_before")), after = Store.parseDate(r.q("date_after"));
            List<JsonObject> items = store.all("conversations", c -> str(r.network, "EID").equals(str(c, "network")) && strings(c, "__participants").contains(me(r))
                    && (before == null || Store.parseDate(str(c, "lastUpdated")).isBefore(before)) && (after == null || Store.parseDate(str(c, "lastUpdated")).isAfter(after)));
            items.sort(Comparator.comparing((JsonObject c) -> Store.parseDate(str(c, "lastUpdated"))).reversed());
            return collection("conversations", items.stream().map(c -> renderConversation(c, me(r))).collect(Collectors.toList()), 0, r.qi("limit", 20));
        });
        get(n + "/conversations/{c}", r -> renderConversation(conversation(r), me(r)));
        get(n + "/conversations/{c}/participants", r -> collection("users", strings(conversation(r), "__participants").stream().map(store::get).filter(u -> u != null)
                .map(this::renderUser).sorted(Comparator.comparing(u -> String.valueOf(str(u, "fullName")))).collect(Collectors.toList()), r.qi("offset", 0), r.qi("limit", 0)));
        post(n + "/conversations/{c}", r -> {
            JsonObject conv = conversation(r);
            String before = str(conv, "title");
            for (String k : List.of("title", "iconThumbnailUrl")) if (r.body.has(k)) conv.add(k, r.body.get(k));
            if (r.body.has("icon") || r.body.has("avatar")) {
                JsonObject file = store.get(eidOf(r.body.has("icon") ? r.body.get("icon") : r.body.get("avatar")));
                if (file != null && file.has("file")) conv.addProperty("iconThumbnailUrl", str(file.getAsJsonObject("file"), "url"));
            }
            conv.addProperty("lastUpdated", Store.now());
            if (r.body.has("title")) {
                JsonObject note = store.add("messages", obj("messageType", "private", "network", str(r.network, "EID"), "data", obj("newTitle", str(conv, "title"), "previousTitle", before)));
                note.addProperty("__conversation", str(conv, "EID"));
                note.addProperty("__author", me(r));
                publishConversation(conv, "create", str(note, "EID"), strings(conv, "__participants"));
            }
            return null;
        });
        post(n + "/conversations/{c}/add-participants", r -> {
            JsonObject conv = conversation(r);
            for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                if (e.getValue().isJsonArray()) e.getValue().getAsJsonArray().forEach(x -> { if (store.get("users", eidOf(x)) != null) Store.addUnique(arr(conv, "__participants"), eidOf(x)); });
            }
            conv.addProperty("conversationType", "group");
            conv.addProperty("lastUpdated", Store.now());
            return null;
        });
        post(n + "/conversations/{c}/leave", r -> {
            JsonObject conv = conversation(r);
            Store.removeValue(arr(conv, "__participants"), me(r));
            publishConversation(conv, "leave", null, List.of(me(r)));
            return null;
        });
        post(n + "/conversations/{c}/markread", r -> {
            String eid = str(conversation(r), "EID");
            store.all("messages", m -> eid.equals(str(m, "__conversation"))).forEach(m -> store.userState(m, me(r)).addProperty("read", true));
            return null;
        });

        // tasks
        get(n + "/tasks", r -> {
            String author = r.q("author"), assignee = r.q("assignee"), exclude = r.q("exclude_recipient"), completed = r.q("completed");
            List<String> tags = r.q("tags") == null || r.q("tags").isEmpty() ? null : Arrays.asList(r.q("tags").split(","));
            List<String> recipientFilter = r.q("recipients") == null || r.q("recipients").isEmpty() ? null : Arrays.asList(r.q("recipients").split(","));
            Instant from = Store.parseDate(r.q("due_date_from")), to = Store.parseDate(r.q("due_date_to"));
            List<JsonObject> items = newestFirst(store.all("messages", m -> str(r.network, "EID").equals(str(m, "network")) && "task".equals(str(m, "messageType"))
                    && visibleTo(m, me(r))
                    && (author == null || author.isEmpty() || author.equals(str(m, "__author")))
                    && (assignee == null || assignee.isEmpty() || assignees(m).contains(assignee))
                    && (exclude == null || exclude.isEmpty() || !assignees(m).contains(exclude))
                    && (completed == null || Boolean.parseBoolean(completed) == taskCompletedFor(m, me(r)))
                    && (tags == null || strings(m, "__tags").stream().anyMatch(tags::contains))
                    && (recipientFilter == null || strings(m, "__recipients").stream().anyMatch(recipientFilter::contains) || assignees(m).stream().anyMatch(recipientFilter::contains))
                    && (from == null || (Store.parseDate(str(m, "dueDate")) != null && !Store.parseDate(str(m, "dueDate")).isBefore(from)))
                    && (to == null || (Store.parseDate(str(m, "dueDate")) != null && !Store.parseDate(str(m, "dueDate")).isAfter(to)))));
            String dueOrder = r.q("sort[dueDate]");
            if (dueOrder != null) {
                Comparator<JsonObject> byDue = Comparator.comparing(m -> Store.parseDate(str(m, "dueDate")), Comparator.nullsLast(Comparator.naturalOrder()));
                items.sort("desc".equalsIgnoreCase(dueOrder) ? byDue.reversed() : byDue);
            }
            String titleOrder = r.q("sort[title]");
            if (titleOrder != null) {
                Comparator<JsonObject> byTitle = Comparator.comparing(m -> String.valueOf(str(m, "title")).toLowerCase(Locale.ROOT));
                items.sort("desc".equalsIgnoreCase(titleOrder) ? byTitle.reversed() : byTitle);
            } else if (dueOrder == null && "asc".equalsIgnoreCase(r.q("sort[created]"))) {
                Collections.reverse(items);
            }
            return collection("messages", renderMessages(items, me(r)), r.qi("offset", 0), r.qi("limit", 20));
        });
        get(n + "/tasks/{m}", r -> { JsonObject m = message(r, r.v("m")); if (!visibleTo(m, me(r))) throw notFound(r.v("m")); return renderMessage(m, me(r), true); });
        post(n + "/tasks", r -> createMessage(r));
        put(n + "/tasks/{m}", r -> updateMessage(r, message(r, r.v("m"))));
        delete(n + "/tasks/{m}", r -> {
            JsonObject m = message(r, r.v("m"));
            requireAuthor(r, m);
            m.addProperty("__deleted", Store.now());
            for (String a : assignees(m)) if (!a.equals(me(r))) alert(r, a, "task_deleted_by_none_author", m);
            publishTask(r, m, "delete", assignees(m));
            return null;
        });
        put(n + "/tasks/{m}/restore", r -> {
            JsonObject m = store.get("messages", r.v("m"));
            if (m == null || !m.has("__deleted")) throw notFound(r.v("m"));
            requireAuthor(r, m);
            m.remove("__deleted");
            m.remove("deletedBy");
            return null;
        });
        post(n + "/tasks/{m}/completed", r -> setTaskCompleted(r, true));
        post(n + "/tasks/{m}/ongoing", r -> setTaskCompleted(r, false));

        // journeys
        get(n + "/journeys", r -> {
            String progress = r.q("progress");
            List<JsonObject> items = store.all("journeys", j -> str(r.network, "EID").equals(str(j, "network")) && strings(j, "__participants").contains(me(r)))
                    .stream().map(j -> renderJourney(j, me(r)))
                    .filter(j -> progress == null || Arrays.asList(progress.split(",")).contains(str(j.getAsJsonObject("_meta").getAsJsonObject("progress"), "progressStatus")))
                    .sorted(Comparator.comparing(j -> String.valueOf(str(j.getAsJsonObject("_meta").getAsJsonObject("progress"), "enrolledAt"))))
                    .collect(Collectors.toList());
            if ("desc".equals(r.q("sort[enrolledAt]"))) java.util.Collections.reverse(items);
            return collection("journeys", items, r.qi("offset", 0), r.qi("limit", 10));
        });
        get(n + "/journeys/{j}", r -> renderJourney(journey(r), me(r)));
        get(n + "/journeys/{j}/steps/{s}", r -> {
            JsonObject j = journey(r);
            if (!strings(j, "steps").contains(r.v("s"))) throw notFound(r.v("s"));
            JsonObject page = store.get("pages", r.v("s"));
            return page == null ? obj("EID", r.v("s"), "type", "page", "title", "", "htmlBody", "") : renderPage(page);
        });
        post(n + "/journeys/{j}/steps/{s}/complete", r -> {
            JsonObject j = journey(r);
            if (!strings(j, "steps").contains(r.v("s"))) throw notFound(r.v("s"));
            JsonObject state = store.userState(j, me(r));
            if (!state.has("startedAt")) state.addProperty("startedAt", Store.now());
            Store.addUnique(arr(state, "completedSteps"), r.v("s"));
            if (strings(state, "completedSteps").size() >= arr(j, "steps").size()) state.addProperty("completedAt", Store.now());
            return renderJourney(j, me(r));
        });
        post(n + "/journeys/{j}/participant/start", r -> {
            JsonObject state = store.userState(journey(r), me(r));
            if (!state.has("startedAt")) state.addProperty("startedAt", Store.now());
            return null;
        });

        // uploads
        post(n + "/files", r -> renderMessage(storeUpload(r), me(r), false));

        // search over stored items
        get(n + "/search", r -> search(r));

        // polls, pins, translations, postable types, menu, featured links, announcements, tracking, activity control
        post(n + "/polls/{m}/answers/{a}/vote", r -> { r.body.addProperty("answer", r.v("a")); return vote(r); });
        post(n + "/polls/{m}/unvote", r -> { JsonObject m = message(r, r.v("m")); if (m.has("__votes")) m.getAsJsonObject("__votes").remove(me(r)); return null; });
        post(n + "/polls/{m}/end", r -> {
            JsonObject m = message(r, r.v("m"));
            requireAuthor(r, m);
            m.addProperty("ended", true);
            m.add("bubble", obj("bubbled", Store.now(), "numRecentCommenters", 0, "reason", "poll_ended"));
            for (String a : audience(m)) alert(r, a, "poll_ended", m);
            return null;
        });
        post(n + "/messages/{m}/lock", r -> { JsonObject m = message(r, r.v("m")); requireAuthor(r, m); m.addProperty("locked", true); return null; });
        post(n + "/messages/{m}/unlock", r -> { JsonObject m = message(r, r.v("m")); requireAuthor(r, m); m.addProperty("locked", false); return null; });
        get(n + "/pinned-messages", r -> {
            String thread = r.q("thread");
            List<JsonObject> items = newestFirst(store.all("messages", m -> str(r.network, "EID").equals(str(m, "network")) && m.has("pinned") && visibleTo(m, me(r))
                    && (thread == null || thread.isEmpty() || strings(m, "__recipients").contains(thread))
                    && (!m.getAsJsonObject("pinned").has("until") || m.getAsJsonObject("pinned").get("until").isJsonNull()
                        || Store.parseDate(str(m.getAsJsonObject("pinned"), "until")) == null || Store.parseDate(str(m.getAsJsonObject("pinned"), "until")).isAfter(Instant.now()))));
            return collection("messages", renderMessages(items, me(r)), 0, 0);
        });
        get(n + "/messages/{m}/translation", r -> {
            JsonObject m = message(r, r.v("m"));
            String language = String.valueOf(str(r.me, "preferredLanguage") != null ? str(r.me, "preferredLanguage") : "en");
            JsonObject stored = m.has("translations") && m.getAsJsonObject("translations").has(language) ? m.getAsJsonObject("translations").getAsJsonObject(language) : null;
            JsonObject translation = stored != null ? stored.deepCopy() : obj("body", str(m, "body") != null ? str(m, "body") : String.valueOf(str(m, "htmlBody")), "title", str(m, "title"));
            return obj("EID", str(m, "EID"), "translations", translation);
        });
        get(n + "/postable-types", r -> obj("messageTypes", postableTypes(r, null)));
        get(n + "/groups/{g}/postable-types", r -> obj("messageTypes", postableTypes(r, group(r.v("g")))));
        get(n + "/users/{u}/postable-types", r -> obj("messageTypes", me(r).equals(r.v("u")) ? List.of("update", "poll", "event") : List.of("update")));
        get(n + "/menu", r -> {
            JsonObject menu = store.all("menus", x -> str(r.network, "EID").equals(str(x, "network"))).stream().findFirst().orElse(null);
            return obj("collection", menu == null ? new JsonArray() : arr(menu, "collection"));
        });
        get(n + "/featured", r -> obj("data", array(store.all("featured", x -> str(r.network, "EID").equals(str(x, "network"))
                && (r.q("linkType") == null || r.q("linkType").equals(str(x, "linkType")))).stream().map(BackendServer::copyPublic).collect(Collectors.toList()))));
        get(n + "/feature-announcements", r -> collection("announcements", store.all("announcements", x -> str(r.network, "EID").equals(str(x, "network"))).stream().sorted(NEWEST_RELEASE).map(BackendServer::copyPublic).collect(Collectors.toList()), r.qi("offset", 0), r.qi("limit", 0)));
        post(n + "/feature-announcements/{a}/markread", r -> {
            JsonObject a = store.all("announcements", x -> r.v("a").equals(str(x, "EID")) || r.v("a").equals(str(x, "featureEID"))).stream().findFirst().orElse(null);
            if (a == null) throw notFound(r.v("a"));
            store.userState(a, me(r)).addProperty("read", true);
            return null;
        });
        // The platform operator's announcement ({id, type, linkUrl, messageParameters}; no id ends it), sent to connected apps.
        post("platform-announcements", r -> { emitter.publish("platform_announcement", r.body); return null; });
        post(n + "/tracking/accept", r -> { r.me.addProperty("allowTrackingBehaviour", "accepted"); return obj("data", tracked(r, true)); });
        post(n + "/tracking/decline", r -> { r.me.addProperty("allowTrackingBehaviour", "declined"); return obj("data", tracked(r, false)); });
        post(n + "/users/{u}/activity-control/accept", r -> { requireSelf(r); r.me.add("activityControl", obj("exempt", true, "durationSeconds", null, "limitSeconds", null)); return null; });
        get(n + "/search/suggestions", r -> {
            JsonArray out = new JsonArray();
            String q = r.q("q");
            List<String> types = r.q("types") == null || r.q("types").isEmpty() ? List.of("user", "group", "news_item", "event", "poll") : Arrays.asList(r.q("types").split(","));
            if (types.contains("user")) store.all("users", u -> str(r.network, "EID").equals(str(u, "network")) && matches(u, q, "fullName"))
                    .forEach(u -> out.add(obj("EID", str(u, "EID"), "type", "user", "text", str(u, "fullName"), "description", str(u, "jobTitle"))));
            if (types.contains("group")) store.all("groups", g -> str(r.network, "EID").equals(str(g, "network")) && matches(g, q, "name"))
                    .forEach(g -> out.add(obj("EID", str(g, "EID"), "type", "group", "text", str(g, "name"), "description",
                            "basic".equals(str(g, "groupType")) ? ("open".equals(str(g, "visibility")) ? "public" : "private") : str(g, "groupType"))));
            for (String[] kind : new String[][] {{"news", "news_item"}, {"event", "event"}, {"poll", "poll"}}) {
                if (!types.contains(kind[1])) continue;
                store.all("messages", m -> str(r.network, "EID").equals(str(m, "network")) && kind[0].equals(str(m, "messageType")) && visibleTo(m, me(r)) && matches(m, q, "title"))
                        .forEach(m -> out.add(obj("EID", str(m, "EID"), "type", kind[1], "text", str(m, "title"), "description", "event".equals(kind[0])
                                ? str(m.getAsJsonObject("event").getAsJsonObject("start"), "dateTime") : str(m, "publishAt") != null ? str(m, "publishAt") : str(m, "created"))));
            }
            return obj("suggestions", out);
        });

        // Any other network resource (menus, tags, featured items, ...): a plain stored collection per kind.
        get(n + "/{kind}", r -> collection(r.v("kind"), store.all(r.v("kind"), o -> str(r.network, "EID").equals(str(o, "network"))
                && matches(o, r.q("q"), "name", "title", "body")).stream().map(BackendServer::copyPublic).collect(Collectors.toList()), r.qi("offset", 0), r.qi("limit", 0)));
        post(n + "/{kind}", r -> {
            JsonObject o = r.body.deepCopy();
            o.addProperty("network", str(r.network, "EID"));
            o.addProperty("__author", me(r));
            JsonObject stored = store.add(r.v("kind"), o);
            if (r.v("kind").startsWith("menu")) emitter.publish("custom_menu:" + str(r.network, "EID"), obj("event", "update"));
            return copyPublic(stored);
        });
        get(n + "/{kind}/{e}", r -> copyPublic(generic(r)));
        post(n + "/{kind}/{e}", this::updateGeneric);
        put(n + "/{kind}/{e}", this::updateGeneric);
        delete(n + "/{kind}/{e}", r -> { store.remove(str(generic(r), "EID")); return null; });
    }

    private static final List<String> MESSAGE_TYPES = List.of("update", "poll", "event", "news", "comment", "private", "task", "file", "app_update", "announcement", "page");

    /** A file whose direct folder is folder (the root folder also holds files with no path). */
    private static boolean inFolder(JsonObject m, String folder, String rootFolder) {
        if (!"file".equals(str(m, "messageType")) || !m.has("file")) return false;
        JsonArray path = arr(m.getAsJsonObject("file"), "path");
        if (path.size() == 0) return rootFolder != null && rootFolder.contains("\"" + folder + "\"");
        return folder.equals(eidOf(path.get(path.size() - 1)));
    }

    /** The message types the caller may post on the network timeline (group null) or in a group, from their permissions. */
    private List<String> postableTypes(Req r, JsonObject group) {
        String permissions = String.valueOf(str(r.me, "__permissions"));
        List<String> out = new ArrayList<>();
        if (group == null) {
            if (permissions.contains("post_to_network")) out.add("update");
            if (permissions.contains("post_news")) out.add("news");
            if (permissions.contains("post_polls_to_network")) out.add("poll");
            if (permissions.contains("post_events_to_network")) out.add("event");
            if (permissions.contains("manage_individual_tasks")) out.add("task");
            return out;
        }
        boolean member = strings(group, "__members").contains(me(r));
        boolean admin = strings(group, "__admins").contains(me(r));
        if (member || permissions.contains("post_updates_to_all_groups")) out.add("update");
        if (admin || permissions.contains("post_news_to_all_groups")) out.add("news");
        if (member || permissions.contains("post_polls_to_all_groups")) out.add("poll");
        if (member || permissions.contains("post_events_to_all_groups")) out.add("event");
        if (admin || permissions.contains("manage_tasks_within_group")) out.add("task");
        return out;
    }

    private JsonObject updateGeneric(Req r) {
        JsonObject o = generic(r);
        r.body.entrySet().forEach(e -> { if (!e.getKey().startsWith("__") && !e.getKey().equals("EID")) o.add(e.getKey(), e.getValue()); });
        if (r.v("kind").startsWith("menu")) emitter.publish("custom_menu:" + str(r.network, "EID"), obj("event", "update"));
        return copyPublic(o);
    }

    private JsonObject generic(Req r) {
        JsonObject o = store.get(r.v("kind"), r.v("e"));
        if (o == null || !str(r.network, "EID").equals(str(o, "network"))) throw notFound(r.v("e"));
        return o;
    }

    private void requireSelf(Req r) {
        if (!r.v("u").equals(me(r))) throw new ApiException(403, 403, "security", "Not allowed for another user");
    }

    private void requireAuthor(Req r, JsonObject m) {
        if (!me(r).equals(str(m, "__author")) && !String.valueOf(str(r.me, "__permissions")).contains("edit_network")) {
            throw new ApiException(403, 403, "security", "Only the author may change this message");
        }
    }

    /** "HH:mm" of a time or date-time string. */
    private static String localTime(String s) {
        Instant at = s.length() > 8 ? Store.parseDate(s) : null;
        if (at != null) return at.atOffset(java.time.ZoneOffset.UTC).toLocalTime().toString();
        return java.time.LocalTime.parse(s).toString();
    }

    private JsonArray remindersOf(JsonObject body) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonArray()) e.getValue().getAsJsonArray().forEach(out::add);
        }
        return out;
    }

    // ------------------------------------------------------------------ handlers with more than a line or two

    private JsonElement createMessage(Req r) {
        JsonObject m = r.body.deepCopy();
        m.remove("EID");
        m.remove("eid");
        m.addProperty("network", str(r.network, "EID"));
        m.addProperty("created", Store.now());
        if (m.has("dueDate") && m.get("dueDate").isJsonNull()) m.remove("dueDate");
        eventTimes(m);
        if (m.has("event") && m.get("event").isJsonObject() && !m.getAsJsonObject("event").has("canceled")) m.getAsJsonObject("event").addProperty("canceled", false);
        normalizeMessage(m, me(r));
        String type = str(m, "messageType");
        JsonObject conversation = null;
        List<String> recipients = strings(m, "__recipients");
        if ("private".equals(type) && !recipients.isEmpty()) {
            String target = recipients.get(0);
            conversation = store.get("conversations", target);
            if (conversation == null) conversation = openConversation(r, List.of(target));
            else if (!strings(conversation, "__participants").contains(me(r))) throw notFound(target);
            m.add("__recipients", new JsonArray());
            m.addProperty("__conversation", str(conversation, "EID"));
            conversation.addProperty("lastUpdated", Store.now());
        }
        JsonObject parent = store.get("messages", str(m, "parentEID"));
        if (str(m, "parentEID") != null && parent == null) throw notFound(str(m, "parentEID"));
        if (parent != null && !bool(parent, "commentable")) throw new ApiException(403, 403, "security", "Comments are closed");
        store.add("messages", m);
        store.userState(m, me(r)).addProperty("read", true);
        if (conversation != null) {
            publishConversation(conversation, "create", str(m, "EID"), strings(conversation, "__participants"));
        } else if (parent != null) {
            parent.add("bubble", obj("bubbled", Store.now(), "numRecentCommenters", 1, "reason", "new_comment"));
            alert(r, str(parent, "__author"), "new_comment", m);
            JsonObject users = parent.has("__users") ? parent.getAsJsonObject("__users") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : users.entrySet()) {
                if (bool(e.getValue().getAsJsonObject(), "subscribed") && !e.getKey().equals(str(parent, "__author"))) alert(r, e.getKey(), "also_commented", m);
            }
        } else if ("task".equals(type)) {
            for (String a : assignees(m)) alert(r, a, "task_created", m);
            publishTask(r, m, "create", assignees(m));
        } else if ("poll".equals(type)) {
            for (String a : audience(m)) alert(r, a, "poll_created", m);
        } else if ("event".equals(type)) {
            for (String a : audience(m)) alert(r, a, "event_invitation", m);
        } else if (!"news".equals(type) || "published".equals(str(m, "status"))) {
            for (String a : strings(m, "__recipients")) if (store.get("users", a) != null) alert(r, a, "new_update_to_user", m);
        }
        for (JsonElement mention : m.has("mentions") ? m.getAsJsonArray("mentions") : new JsonArray()) {
            if (store.get("users", eidOf(mention)) != null) alert(r, eidOf(mention), "mention", m);
        }
        JsonObject out = renderMessage(m, me(r), false);
        if (conversation != null) out.add("data", obj("conversation", obj("EID", str(conversation, "EID"), "type", "conversation")));
        return out;
    }

    /** An event's start and end as the app sends them (date, time, timeZone) get the dateTime the app reads back. */
    private static void eventTimes(JsonObject m) {
        if (!m.has("event") || !m.get("event").isJsonObject()) return;
        JsonObject event = m.getAsJsonObject("event");
        for (String k : List.of("start", "end")) {
            if (!event.has(k) || !event.get(k).isJsonObject()) continue;
            JsonObject w = event.getAsJsonObject(k);
            if (!w.has("dateTime") && w.has("date")) {
                java.time.LocalTime time = str(w, "time") == null ? java.time.LocalTime.MIDNIGHT : java.time.LocalTime.parse(str(w, "time"));
                java.time.ZoneId zone = str(w, "timeZone") == null ? java.time.ZoneOffset.UTC : java.time.ZoneId.of(str(w, "timeZone"));
                w.addProperty("dateTime", java.time.LocalDate.parse(str(w, "date")).atTime(time).atZone(zone).format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            }
        }
    }

    private JsonElement updateMessage(Req r, JsonObject m) {
        boolean flagsOnly = r.body.keySet().stream().allMatch(k -> List.of("locked", "commentable", "reactable").contains(k));
        if (!flagsOnly || r.body.has("locked")) requireAuthor(r, m);
        for (String k : List.of("locked", "commentable", "reactable")) {
            if (r.body.has(k) && !r.body.get(k).isJsonNull()) m.addProperty(k, Boolean.parseBoolean(r.body.get(k).getAsString()));
        }
        if (flagsOnly) return null;
        JsonObject before = m.deepCopy();
        before.remove("__history");
        before.remove("__users");
        before.addProperty("created", str(m, "lastEdited") != null ? str(m, "lastEdited") : str(m, "created"));
        arr(m, "__history").add(before);
        JsonObject changes = r.body.deepCopy();
        eventTimes(changes);
        if (changes.has("event") && changes.get("event").isJsonObject() && m.has("event") && m.get("event").isJsonObject() && m.getAsJsonObject("event").has("canceled")) changes.getAsJsonObject("event").add("canceled", m.getAsJsonObject("event").get("canceled"));
        for (String k : List.of("EID", "eid", "messageType")) changes.remove(k);
        if (changes.has("dueDate") && changes.get("dueDate").isJsonNull()) { m.remove("dueDate"); changes.remove("dueDate"); }
        String author = str(m, "__author");
        normalizeMessage(changes, null);
        if (strings(changes, "__recipients").isEmpty()) changes.remove("__recipients");
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (e.getKey().equals("__recipients") && "private".equals(str(m, "messageType"))) continue;
            boolean isList = List.of("__attachments", "__images", "__files", "__videos", "__tags").contains(e.getKey());
            if (isList && !r.body.has(e.getKey().substring(2))) continue;
            m.add(e.getKey(), e.getValue());
        }
        m.addProperty("__author", author);
        m.addProperty("lastEdited", Store.now());
        if ("event".equals(str(m, "messageType")) && !before.get("event").equals(m.get("event"))) {
            m.add("bubble", obj("bubbled", Store.now(), "numRecentCommenters", 0, "reason", "details_changed"));
            for (String a : audience(m)) alert(r, a, "event_details_changed", m);
        }
        if ("task".equals(str(m, "messageType")) && !me(r).equals(author)) alert(r, author, "task_updated_by_none_author", m);
        return renderMessage(m, me(r), false);
    }

    private JsonElement setEventCanceled(Req r, boolean canceled) {
        JsonObject m = message(r, r.v("m"));
        requireAuthor(r, m);
        if (!m.has("event") || !m.get("event").isJsonObject()) throw new ApiException(400, 1000, "invalid_request", "Not an event");
        m.getAsJsonObject("event").addProperty("canceled", canceled);
        if (canceled) for (String a : audience(m)) alert(r, a, "event_canceled", m);
        return null;
    }

    private JsonElement vote(Req r) {
        JsonObject m = message(r, r.v("m"));
        if (bool(m, "ended")) throw new ApiException(400, 1000, "invalid_request", "Poll has ended");
        String answer = r.field("answer") != null ? r.field("answer") : r.field("answerEID") != null ? r.field("answerEID") : r.field("EID");
        if (answer == null || !strings(m, "answers").contains(answer)) throw notFound("answer " + answer);
        JsonObject votes = m.has("__votes") ? m.getAsJsonObject("__votes") : new JsonObject();
        votes.addProperty(me(r), answer);
        m.add("__votes", votes);
        return renderMessage(m, me(r), false);
    }

    private JsonElement pin(Req r, boolean pinned) {
        JsonObject m = message(r, r.v("m"));
        if (pinned) {
            Instant until = Store.parseDate(r.field("until"));
            m.add("pinned", obj("until", until == null ? null : Store.format(until)));
            m.addProperty("__pinner", me(r));
        } else {
            m.remove("pinned");
            m.remove("__pinner");
        }
        return null;
    }

    private JsonElement events(Req r, boolean future) {
        Instant bound = Store.parseDate(r.q(future ? "start_from" : "start_before_or_at"));
        Instant at = bound == null ? Instant.now() : bound;
        List<JsonObject> items = store.all("messages", m -> str(r.network, "EID").equals(str(m, "network")) && "event".equals(str(m, "messageType")) && visibleTo(m, me(r))
                && (future ? !eventStart(m).isBefore(at) : !eventStart(m).isAfter(at)));
        Comparator<JsonObject> order = Comparator.comparing(BackendServer::eventStart);
        items.sort(future ? order : order.reversed());
        String lastSeen = r.q("last_seen_eid");
        int from = 0;
        for (int i = 0; lastSeen != null && i < items.size(); i++) if (lastSeen.equals(str(items.get(i), "EID"))) from = i + 1;
        return collection("messages", renderMessages(items.subList(from, items.size()), me(r)), 0, r.qi("limit", 20));
    }

    private JsonElement recipients(Req r, JsonObject m) {
        String q = r.q("q");
        List<JsonObject> items = strings(m, "__recipients").stream().map(x -> renderRecipient(x, me(r))).filter(x -> x != null)
                .filter(x -> matches(x, q, "name", "fullName")).collect(Collectors.toList());
        if (r.q("completed") != null && "task".equals(str(m, "messageType"))) {
            boolean completed = Boolean.parseBoolean(r.q("completed"));
            items = items.stream().filter(x -> {
                JsonObject o = store.get(str(x, "EID"));
                List<String> users = "groups".equals(str(o, "__kind")) ? strings(o, "__members") : List.of(str(x, "EID"));
                return completed == users.stream().allMatch(u -> bool(store.userState(m, u), "completed"));
            }).collect(Collectors.toList());
        }
        return collection("recipients", items, r.qi("offset", 0), r.qi("limit", 0));
    }

    private JsonElement reactors(Req r, String reactionType) {
        JsonObject m = message(r, r.v("m"));
        JsonObject reactions = m.has("__reactions") ? m.getAsJsonObject("__reactions") : new JsonObject();
        List<JsonObject> users = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : reactions.entrySet()) {
            if (reactionType != null && !reactionType.isEmpty() && !reactionType.equals(e.getValue().getAsString())) continue;
            JsonObject u = renderUser(store.get(e.getKey()));
            if (u == null) continue;
            u.add("_meta", obj("rsvp", "unspecified", "reactionType", e.getValue().getAsString()));
            users.add(u);
        }
        users.sort(Comparator.comparing(u -> String.valueOf(str(u, "fullName"))));
        return collection("users", users, r.qi("offset", 0), r.qi("limit", 0));
    }

    private JsonElement setTaskCompleted(Req r, boolean completed) {
        JsonObject m = message(r, r.v("m"));
        if (!"task".equals(str(m, "messageType"))) throw new ApiException(400, 1000, "invalid_request", "Not a task");
        List<String> assignees = assignees(m);
        if (!assignees.contains(me(r)) && !me(r).equals(str(m, "__author"))) throw new ApiException(403, 403, "security", "Not assigned");
        List<String> affected = "shared".equals(str(m, "taskType")) || !assignees.contains(me(r)) ? assignees : List.of(me(r));
        for (String a : affected) store.userState(m, a).addProperty("completed", completed);
        if (completed) {
            m.addProperty("__completedBy", me(r));
            m.addProperty("completedAt", Store.now());
            alert(r, str(m, "__author"), "task_completed", m);
        } else {
            m.remove("__completedBy");
            m.remove("completedAt");
        }
        Set<String> to = new LinkedHashSet<>(assignees);
        to.add(str(m, "__author"));
        publishTask(r, m, completed ? "complete" : "ongoing", to);
        return null;
    }

    /** TaskPayload on "tasks:<account>" of each user: event, taskEID, completedBy and that user's count of new tasks. */
    private void publishTask(Req r, JsonObject m, String event, Iterable<String> users) {
        for (String u : users) {
            JsonObject payload = obj("event", event, "taskEID", str(m, "EID"), "network", str(r.network, "EID"), "title", str(m, "title"),
                    "author", renderUser(store.get(str(m, "__author"))),
                    "numNewTasks", renderNetwork(r.network, store.get(u)).getAsJsonObject("_user").get("numNewTasks"));
            if (m.has("__completedBy")) payload.add("completedBy", renderUser(store.get(str(m, "__completedBy"))));
            publishToUsers("tasks", List.of(u), payload);
        }
    }

    /** A type filter is a comma list; basic groups answer to the basic visibility types (public, private, restricted, secret). */
    private static boolean typeMatches(String types, String groupType) {
        List<String> wanted = Arrays.asList(types.split(","));
        return wanted.contains(groupType) || "basic".equals(groupType) && wanted.stream().anyMatch(List.of("public", "private", "restricted", "secret")::contains);
    }

    private JsonElement groups(Req r) {
        String q = r.q("q"), type = r.q("type"), scope = r.q("scope"), parent = r.q("parent");
        List<JsonObject> items = store.all("groups", g -> str(r.network, "EID").equals(str(g, "network"))
                && (type == null || type.isEmpty() || typeMatches(type, str(g, "groupType")))
                && (parent == null || parent.equals(str(g, "parent")))
                && (!List.of("member", "mine", "my_groups").contains(String.valueOf(scope)) || strings(g, "__members").contains(me(r)))
                && (r.q("addressable_for") == null || strings(g, "__members").contains(me(r)) || String.valueOf(str(r.me, "__permissions")).contains("to_all_groups"))
                && (!bool(g, "hidden") || "true".equals(r.q("include_hidden")) || strings(g, "__members").contains(me(r)))
                && matches(g, q, "name", "description"));
        items.sort(Comparator.comparing(g -> String.valueOf(str(g, "name")).toLowerCase(Locale.ROOT)));
        JsonObject out = collection("groups", items.stream().map(g -> renderGroup(g, me(r))).collect(Collectors.toList()), r.qi("offset", 0), r.qi("limit", 0));
        List<JsonObject> mine = store.all("groups", g -> str(r.network, "EID").equals(str(g, "network")) && strings(g, "__members").contains(me(r)));
        out.add("_meta", obj("totalMemberships", mine.size(),
                "numDisabledNotifications", mine.stream().filter(g -> store.userState(g, me(r)).has("notificationsEnabled") && !bool(store.userState(g, me(r)), "notificationsEnabled")).count()));
        return out;
    }

    /** The user's meta data after a tracking answer, with the tracking entry the app stores (tracking on only after accepting). */
    private JsonObject tracked(Req r, boolean accepted) {
        JsonObject user = renderNetwork(r.network, r.me).getAsJsonObject("_user");
        user.add("track", obj("mixpanel", obj("id", me(r), "tracking", accepted, "properties", new JsonObject())));
        return user;
    }

    private JsonElement setAllNotifications(Req r, boolean enabled) {
        String type = r.q("type");
        store.all("groups", g -> str(r.network, "EID").equals(str(g, "network")) && strings(g, "__members").contains(me(r))
                && (type == null || type.isEmpty() || type.equals(str(g, "groupType"))))
                .forEach(g -> store.userState(g, me(r)).addProperty("notificationsEnabled", enabled));
        return null;
    }

    private static List<JsonObject> page(List<JsonObject> items, Req r) {
        int from = Math.min(r.qi("offset", 0), items.size());
        int limit = r.qi("limit", 0);
        return items.subList(from, limit <= 0 ? items.size() : Math.min(items.size(), from + limit));
    }

    /** Full-text search over the stored users, messages (by kind), conversations and groups of the network. */
    private JsonElement search(Req r) {
        String q = r.q("q") != null ? r.q("q") : r.q("query");
        String networkEid = str(r.network, "EID");
        JsonObject embedded = new JsonObject();
        JsonObject hits = new JsonObject();
        List<JsonObject> users = store.all("users", u -> networkEid.equals(str(u, "network")) && matches(u, q, "fullName", "jobTitle"))
                .stream().map(this::renderUser).collect(Collectors.toList());
        embedded.add("users", array(page(users, r)));
        hits.addProperty("user", users.size());
        Predicate<JsonObject> text = m -> matches(m, q, "title", "body", "htmlBody", "markdownBody")
                || (m.has("file") && matches(m.getAsJsonObject("file"), q, "name", "filename"));
        List<JsonObject> messages = store.all("messages", m -> networkEid.equals(str(m, "network")) && !m.has("__conversation") && visibleTo(m, me(r)) && text.test(m));
        for (String kind : List.of("update", "poll", "comment", "news", "event", "file:document", "file:image", "file:video")) {
            List<JsonObject> found = messages.stream().filter(m -> kind.startsWith("file:")
                    ? "file".equals(str(m, "messageType")) && kind.substring(5).equals(str(m.getAsJsonObject("file"), "type"))
                    : kind.equals(str(m, "messageType"))).map(m -> renderMessage(m, me(r), true)).collect(Collectors.toList());
            embedded.add("messages:" + kind, array(page(found, r)));
            hits.addProperty("message:" + kind, found.size());
        }
        List<JsonObject> conversations = new ArrayList<>();
        for (JsonObject c : store.all("conversations", c -> networkEid.equals(str(c, "network")) && strings(c, "__participants").contains(me(r)))) {
            String eid = str(c, "EID");
            newestFirst(store.all("messages", m -> eid.equals(str(m, "__conversation")) && text.test(m))).stream().findFirst()
                    .ifPresent(m -> conversations.add(obj("EID", eid, "_embedded", obj("lastMessage", renderMessage(m, me(r), false)))));
        }
        embedded.add("conversations", array(page(conversations, r)));
        hits.addProperty("conversation>message", conversations.size());
        for (String kind : List.of("basic", "business_unit", "any_department")) {
            List<JsonObject> groups = store.all("groups", g -> networkEid.equals(str(g, "network")) && matches(g, q, "name", "description")
                    && ("any_department".equals(kind) ? String.valueOf(str(g, "groupType")).contains("department") : kind.equals(str(g, "groupType"))))
                    .stream().map(g -> renderGroup(g, me(r))).collect(Collectors.toList());
            embedded.add("groups:" + kind, array(page(groups, r)));
            hits.addProperty("group:" + kind, groups.size());
        }
        return obj("_embedded", embedded, "_meta", obj("numHits", hits));
    }
}
