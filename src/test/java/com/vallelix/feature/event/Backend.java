package com.vallelix.feature.event;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.vallelix.TestApplication;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** What the job tests ask the backend replacement directly, over plain HTTP, as a seeded user (password "secret123", anna). */
public final class Backend {

    private Backend() {
    }

    public static JsonElement get(String path) throws Exception {
        return send("GET", path, null);
    }

    /** Sends the request as anna; body is JSON or null. */
    public static JsonElement send(String method, String path, String body) throws Exception {
        String[] urls = TestApplication.backend();
        HttpClient http = HttpClient.newHttpClient();
        String form = "grant_type=password&username=anna%40example.org&password=secret123";
        String token = JsonParser.parseString(http.send(HttpRequest.newBuilder(URI.create(urls[1] + "token"))
                        .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
                HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject().get("access_token").getAsString();
        String base = urls[0].endsWith("/") ? urls[0] : urls[0] + "/";
        HttpRequest.BodyPublisher publisher = body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body);
        String out = http.send(HttpRequest.newBuilder(URI.create(base + path)).header("Authorization", "Bearer " + token)
                .header("Content-Type", "application/json").method(method, publisher).build(), HttpResponse.BodyHandlers.ofString()).body();
        return out.isEmpty() ? null : JsonParser.parseString(out);
    }

    /** Creates an event by anna in "Everyone at Harbor" (g1), starting in an hour, and returns its EID. */
    public static String newEvent(String title) throws Exception {
        java.time.Instant start = java.time.Instant.now().plusSeconds(3600).truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
        String body = "{\"messageType\":\"event\",\"recipient\":\"g1\",\"title\":\"" + title + "\",\"body\":\"Made by a test.\","
                + "\"event\":{\"start\":{\"timeZone\":\"UTC\",\"dateTime\":\"" + start + "\"},"
                + "\"end\":{\"timeZone\":\"UTC\",\"dateTime\":\"" + start.plusSeconds(3600) + "\"},\"allDay\":false}}";
        JsonElement created = send("POST", "networks/net1/messages", body);
        return (created.getAsJsonObject().has("data") ? created.getAsJsonObject().getAsJsonObject("data") : created.getAsJsonObject()).get("EID").getAsString();
    }

    /** Creates a task by anna assigned to herself and returns its EID. */
    public static String newTask(String title) throws Exception {
        String body = "{\"messageType\":\"task\",\"taskType\":\"individual\",\"title\":\"" + title + "\",\"body\":\"Made by a test.\",\"recipients\":[\"u1\"]}";
        JsonElement created = send("POST", "networks/net1/tasks", body);
        return (created.getAsJsonObject().has("data") ? created.getAsJsonObject().getAsJsonObject("data") : created.getAsJsonObject()).get("EID").getAsString();
    }
}
