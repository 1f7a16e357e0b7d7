package com.vallelix.feature.settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallelix.TestApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Plain HTTP to the backend replacement, as a signed-in user: to read back what the app stored there. */
public final class BackendHttp {

    private final String token;

    private BackendHttp(String token) {
        this.token = token;
    }

    public static BackendHttp as(String login, String password) {
        try {
            String form = "grant_type=password&username=" + URLEncoder.encode(login, StandardCharsets.UTF_8)
                    + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8);
            JsonObject out = call("POST", TestApplication.backend()[1] + "oauth/token", null, form,
                    "application/x-www-form-urlencoded").getAsJsonObject();
            return new BackendHttp(out.get("access_token").getAsString());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public JsonElement get(String path) {
        return request("GET", path, null);
    }

    public JsonElement post(String path, String json) {
        return request("POST", path, json);
    }

    private JsonElement request(String method, String path, String json) {
        try {
            return call(method, TestApplication.backend()[0] + path, token, json, "application/json");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonElement call(String method, String url, String token, String body, String type) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status >= 400) throw new IOException(method + " " + url + ": " + status + " " + text);
            return text.isEmpty() ? JsonParser.parseString("null") : JsonParser.parseString(text);
        }
    }
}
