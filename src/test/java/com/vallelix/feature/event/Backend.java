package com.vallelix.feature.event;

import com.google.gson.JsonElement;
import com.vallelix.TestSession;

/** What the job tests ask the backend replacement directly, over plain HTTP, as a seeded user (password "secret123", anna). */
public final class Backend {

    private Backend() {
    }

    public static JsonElement get(String path) throws Exception {
        return send("GET", path, null);
    }

    /** Sends the request as anna; body is JSON or null. */
    public static JsonElement send(String method, String path, String body) throws Exception {
        // Every request is made as the same seeded user, with a token fetched on each call.
        return TestSession.call(method, path, TestSession.token("anna%40example.org", "secret123"), body);
    }

    /** Creates an event by anna in "Everyone at Harbor" (g1), starting in an hour, and returns its EID. */
    public static String newEvent(String title) throws Exception {
        return newEvent(title, 3600);
    }

    /** Creates an hour-long event by anna in g1 starting the given seconds from now (negative: in the past); returns its EID. */
    public static String newEvent(String title, long startsIn) throws Exception {
        // Truncation drops the fraction of a second, so 12:30:15.734 is written as 12:30:15Z.
        java.time.Instant start = java.time.Instant.now().plusSeconds(startsIn).truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
        // The title goes into the JSON unescaped, so it must hold no quote or backslash.
        String body = "{\"messageType\":\"event\",\"recipient\":\"g1\",\"title\":\"" + title + "\",\"body\":\"Made by a test.\","
                + "\"event\":{\"start\":{\"timeZone\":\"UTC\",\"dateTime\":\"" + start + "\"},"
                + "\"end\":{\"timeZone\":\"UTC\",\"dateTime\":\"" + start.plusSeconds(3600) + "\"},\"allDay\":false}}";
        JsonElement created = send("POST", "networks/net1/messages", body);
        // The EID is read from a "data" wrapper when the reply has one, otherwise from the top
        // level.
        return (created.getAsJsonObject().has("data") ? created.getAsJsonObject().getAsJsonObject("data") : created.getAsJsonObject()).get("EID").getAsString();
    }

}
