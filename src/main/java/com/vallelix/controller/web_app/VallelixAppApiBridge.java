/*
 * Receives JSON request messages from a web page, moves their handling to the main thread and
 * dispatches them by method name to the host's ReplyHandler, which opens activities, URLs or
 * dialogs. Every answer goes out through postReply and carries the request's id. Methods with
 * nothing to wait for reply at once; those that open an activity or dialog pass a callback that
 * replies only when the host calls it. Parsing and handling failures become error replies.
 */
package com.vallelix.controller.web_app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.vallelix.api.ApiJsonResponseParsers;
import com.vallelix.module.data.model.api.response.ApplicationResponse;
import com.vallelix.storage.IDBHandler;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JavaScript interface a web app talks to. Each message is a JSON object
 * {"id", "method", "params"}; the answer goes back through the ReplyHandler as {"id", "result"} or {"id", "error"}.
 */
public class VallelixAppApiBridge {
    private static final String TAG = VallelixAppApiBridge.class.getSimpleName();

    public interface ActivityResultCallback {
        void setResult(Intent data);
    }

    public interface ConfirmDialogCallback {
        void onConfirm();

        void onCancel();
    }

    public interface ReplyHandler {
        void openAppActivity(ApplicationResponse.Entry app, String data);

        void openAppActivity(ApplicationResponse.Entry app, String data, String title, ActivityResultCallback callback);

        void openAppActivity(String title, String html, ActivityResultCallback callback);

        void openSelectRoleActivity(ActivityResultCallback callback);

        void openSelectUsersActivity(JSONObject data, ActivityResultCallback callback);

        void openUrl(String url);

        void postReply(JSONObject reply);

        void showConfirmDialog(String message, String title, String okLabel, String cancelLabel, ConfirmDialogCallback callback);
    }

    /**
     * These fields are filled by injection from outside, since the constructor does not inject
     * them; openApp needs both to look up the app entry.
     */
    @Inject
    IDBHandler dbHandler;

    @Inject
    SharedStorageUtils sharedStorageUtils;

    private final ReplyHandler handler;
    private final String appId;
    private final String signedRequest;
    /**
     * JavascriptInterface methods run on a WebView background thread; posting to the main looper
     * keeps the handler calls and replies on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VallelixAppApiBridge(ReplyHandler handler, String appId, String signedRequest) {
        this.handler = handler;
        this.appId = appId;
        this.signedRequest = signedRequest;
    }

    public static ArrayList<String> getStringListFromJsonArray(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /** Called from the page's script thread; the work runs on the main thread. */
    @JavascriptInterface
    public void postMessage(String message) {
        mainHandler.post(() -> {
            // The id is declared outside the try so that a failure after it was read still answers
            // that request. If the text is not JSON at all, the error reply goes out with a null
            // id.
            Object id = null;
            try {
                JSONObject json = new JSONObject(message);
                id = json.opt("id");
                handle(id, json.getString("method"), json.optJSONObject("params"));
            } catch (Exception e) {
                Logger.reportWarning(TAG, "Could not handle message from web app", e);
                // String.valueOf makes the error a string even when the exception has no message.
                reply(id, "error", String.valueOf(e.getMessage()));
            }
        });
    }

    private void handle(final Object id, String method, JSONObject params) throws JSONException {
        // Missing params become an empty object, so the opt lookups fall back to their defaults.
        if (params == null) {
            params = new JSONObject();
        }
        // Shared by the methods that wait for an activity. When the host calls it, it replies with
        // the result Intent's extras, or with JSON null.
        ActivityResultCallback resultCallback = data -> reply(id, "result", toJson(data));
        switch (method) {
            case "getSignedRequest":
                reply(id, "result", signedRequest);
                break;
            case "openUrl":
                handler.openUrl(params.optString("url", null));
                // Answers true as soon as the host has been asked to open the URL, not after
                // anything has loaded.
                reply(id, "result", true);
                break;
            case "openApp":
                // Without an appId in the params, the bridge's own app is looked up.
                ApplicationResponse.Entry entry = findAppEntry(params.optString("appId", appId));
                if (entry == null) {
                    reply(id, "error", "Unknown app");
                } else if (params.optBoolean("waitForResult")) {
                    handler.openAppActivity(entry, params.optString("data", null), params.optString("title", null), resultCallback);
                } else {
                    handler.openAppActivity(entry, params.optString("data", null));
                    reply(id, "result", true);
                }
                break;
            case "openHtml":
                // html is read with getString, so a message without it throws and gets an error
                // reply from postMessage.
                handler.openAppActivity(params.optString("title", null), params.getString("html"), resultCallback);
                break;
            case "selectRole":
                handler.openSelectRoleActivity(resultCallback);
                break;
            case "selectUsers":
                handler.openSelectUsersActivity(params, resultCallback);
                break;
            case "confirm":
                // The message and title default to an empty string, and the button labels to null.
                handler.showConfirmDialog(params.optString("message"), params.optString("title"),
                    params.optString("okLabel", null), params.optString("cancelLabel", null),
                    new ConfirmDialogCallback() {
                        @Override
                        public void onConfirm() {
                            reply(id, "result", true);
                        }

                        @Override
                        public void onCancel() {
                            reply(id, "result", false);
                        }
                    });
                break;
            default:
                reply(id, "error", "Unknown method: " + method);
        }
    }

    /**
     * Returns null when the current network has no stored app with this id or the app has no
     * entries; otherwise getBestAppEntry picks one of the entries.
     */
    private ApplicationResponse.Entry findAppEntry(String appEid) {
        ApplicationResponse app = dbHandler.getNetworkAppById(sharedStorageUtils.getNetworkEid(), appEid);
        if (app == null || app.getEntries() == null || app.getEntries().isEmpty()) {
            return null;
        }
        return ApiJsonResponseParsers.getBestAppEntry(app.getEntries(), false);
    }

    /** A cancelled activity gives null; otherwise every extra of the result becomes a field. */
    private static Object toJson(Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null) {
            return JSONObject.NULL;
        }
        JSONObject json = new JSONObject();
        for (String key : extras.keySet()) {
            try {
                // put with a null value removes the key, so values that JSONObject.wrap cannot
                // convert are also left out.
                json.put(key, JSONObject.wrap(extras.get(key)));
            } catch (JSONException ignored) {
                // a key that cannot be written is left out
            }
        }
        return json;
    }

    private void reply(Object id, String key, Object value) {
        try {
            JSONObject reply = new JSONObject();
            // Nulls become JSON null so that the id and the result or error key are always
            // present, since put with null would drop them. If building the reply fails, the
            // failure is logged and no reply is sent.
            reply.put("id", id == null ? JSONObject.NULL : id);
            reply.put(key, value == null ? JSONObject.NULL : value);
            handler.postReply(reply);
        } catch (JSONException e) {
            Logger.reportWarning(TAG, "Could not build reply", e);
        }
    }
}
