// In-memory state of the backend stand-in: every stored object (network, account, user, group, message,
// conversation, alert, journey, page, menu, device, ...) by EID, grouped by kind, seeded from seed.json.
// Keys starting with "__" are server-side only and never leave the server.
package com.vallelix.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class Store {
    private final Map<String, JsonObject> byEid = new LinkedHashMap<>();
    private final AtomicLong counter = new AtomicLong(1000);
    final Map<String, String> accessTokens = new LinkedHashMap<>();
    final Map<String, String> refreshTokens = new LinkedHashMap<>();
    final Map<String, byte[]> fileContents = new LinkedHashMap<>();

    /** Seed keys that hold server-side state (passwords, memberships, per-user state) and are stored hidden. */
    private static final Map<String, List<String>> HIDDEN_SEED_KEYS = Map.of(
            "accounts", List.of("password"),
            "apps", List.of("secret"),
            "users", List.of("account", "permissions", "settings"),
            "groups", List.of("members", "admins", "invites"),
            "conversations", List.of("participants"),
            "journeys", List.of("participants", "users"),
            "alerts", List.of("user", "message", "originator", "journey", "group"),
            "pages", List.of("images", "videos", "files"),
            "messages", List.of("conversation", "reactions", "votes", "users", "pinner", "completedBy"));

    Store(String seedJson) {
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        for (Map.Entry<String, JsonElement> kind : seed.entrySet()) {
            if (kind.getKey().startsWith("_")) continue;
            for (JsonElement e : kind.getValue().getAsJsonArray()) addSeed(kind.getKey(), e.getAsJsonObject());
        }
    }

    /** Stores an object written in the seed file's form: its server-side keys (password, members, ...) are hidden. */
    public synchronized JsonObject addSeed(String kind, JsonObject o) {
        for (String key : HIDDEN_SEED_KEYS.getOrDefault(kind, List.of())) if (o.has(key)) o.add("__" + key, o.remove(key));
        return add(kind, o);
    }

    /** Stores obj under kind, giving it an EID and a creation date when it has none. */
    public synchronized JsonObject add(String kind, JsonObject obj) {
        if (!obj.has("EID")) obj.addProperty("EID", kind.substring(0, Math.min(3, kind.length())) + counter.incrementAndGet());
        if (!obj.has("type")) obj.addProperty("type", defaultType(kind));
        if (!obj.has("created") && kind.equals("messages")) obj.addProperty("created", now());
        obj.addProperty("__kind", kind);
        byEid.put(obj.get("EID").getAsString(), obj);
        return obj;
    }

    private static String defaultType(String kind) {
        switch (kind) {
            case "messages": return "message";
            case "accounts": return "user";
            case "groupTypes": return "groupType";
            default: return kind.endsWith("s") ? kind.substring(0, kind.length() - 1) : kind;
        }
    }

    public synchronized JsonObject get(String eid) {
        return eid == null ? null : byEid.get(eid);
    }

    public synchronized JsonObject get(String kind, String eid) {
        JsonObject o = get(eid);
        return o != null && kind.equals(str(o, "__kind")) ? o : null;
    }

    public synchronized void remove(String eid) {
        byEid.remove(eid);
    }

    public synchronized List<JsonObject> all(String kind, Predicate<JsonObject> filter) {
        return byEid.values().stream()
                .filter(o -> kind.equals(str(o, "__kind")) && !o.has("__deleted") && filter.test(o))
                .collect(Collectors.toList());
    }

    public List<JsonObject> all(String kind) {
        return all(kind, o -> true);
    }

    /** Per-user state kept on an object (read, liked, rsvp, membership, ...), created on first use. */
    public synchronized JsonObject userState(JsonObject obj, String userEid) {
        JsonObject states = obj.has("__users") ? obj.getAsJsonObject("__users") : new JsonObject();
        obj.add("__users", states);
        if (!states.has(userEid)) states.add(userEid, new JsonObject());
        return states.getAsJsonObject(userEid);
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- small JSON helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : Boolean.parseBoolean(e.getAsString()));
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) out.add(eidOf(e));
        }
        return out;
    }

    /** The EID of a reference given either as a plain string or as an object with EID (or id). */
    static String eidOf(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) return e.getAsString();
        JsonObject o = e.getAsJsonObject();
        return o.has("EID") ? str(o, "EID") : o.has("eid") ? str(o, "eid") : str(o, "id");
    }

    static void addUnique(JsonArray a, String value) {
        for (JsonElement e : a) if (value.equals(eidOf(e))) return;
        a.add(value);
    }

    static void removeValue(JsonArray a, String value) {
        for (int i = a.size() - 1; i >= 0; i--) if (value.equals(eidOf(a.get(i)))) a.remove(i);
    }

    static String now() {
        return format(Instant.now().truncatedTo(ChronoUnit.MILLIS));
    }

    static String format(Instant instant) {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(instant.atOffset(ZoneOffset.UTC));
    }

    /** Parses the date forms clients send (ISO with or without offset or millis, a plain date, epoch seconds); null if none. */
    static Instant parseDate(String s) {
        if (s == null || s.isBlank()) return null;
        String t = s.trim().replace(' ', '+');
        try { return OffsetDateTime.parse(t).toInstant(); } catch (Exception ignored) { }
        try { return ZonedDateTime.parse(t).toInstant(); } catch (Exception ignored) { }
        try { return OffsetDateTime.parse(t, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]xx")).toInstant(); } catch (Exception ignored) { }
        try { return java.time.LocalDateTime.parse(t).toInstant(ZoneOffset.UTC); } catch (Exception ignored) { }
        try { return java.time.LocalDate.parse(t).atStartOfDay(ZoneOffset.UTC).toInstant(); } catch (Exception ignored) { }
        try { return Instant.ofEpochSecond(Long.parseLong(t)); } catch (Exception ignored) { }
        return null;
    }
}
