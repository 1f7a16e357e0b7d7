/*
 * Calls the backend as one account, holding the token fetched at construction. Requests go through
 * TestSession.call, and an IOException on construction or on any request becomes an
 * AssertionError. A null response maps to JsonNull.INSTANCE, so get and post never return null.
 */
package com.vallelix.feature.settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.vallelix.TestSession;

import java.io.IOException;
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
            // Login and password are URL-encoded first, so for example "@" in a login reaches
            // TestSession.token as "%40".
            return new BackendHttp(TestSession.token(URLEncoder.encode(login, StandardCharsets.UTF_8),
                    URLEncoder.encode(password, StandardCharsets.UTF_8)));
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
            JsonElement answer = TestSession.call(method, path, token, json);
            return answer == null ? JsonNull.INSTANCE : answer;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
