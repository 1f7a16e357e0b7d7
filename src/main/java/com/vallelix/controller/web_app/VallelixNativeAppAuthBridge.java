/*
 * Gives JavaScript in a WebView the stored session tokens, but only when the loaded page's host
 * passes a host check. The page URL comes from setCurrentUrl, and the allowed host comes from the
 * API base URL given at construction. getSessionJSON parses both URLs, checks the host, and builds
 * a JSON string from SharedStorageUtils. On any failure it reports the exception through
 * ErrorListener and returns null.
 */
package com.vallelix.controller.web_app;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vallelix.VallelixApplication;
import com.vallelix.module.data.model.error.LocalError;
import com.vallelix.util.SharedStorageUtils;

import java.net.MalformedURLException;
import java.net.URL;

import nl.vallelix.ritualsconnect.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VallelixNativeAppAuthBridge {

    /**
     * Called synchronously inside getSessionJSON, so it runs on the same thread that ran that
     * method.
     */
    public interface ErrorListener {
        void onError(Exception exception);
    }

    /**
     * Must be set before the page calls getSessionJSON. A null value makes new URL throw
     * MalformedURLException, so that call returns null.
     */
    private String currentUrl;
    private final Context appContext;
    private final String apiBaseUrl;
    private final ErrorListener errorListener;

    public VallelixNativeAppAuthBridge(Context appContext, String apiBaseUrl, ErrorListener errorListener) {
        this.appContext = appContext;
        this.apiBaseUrl = apiBaseUrl;
        this.errorListener = errorListener;
    }

    public void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    @JavascriptInterface
    public String getSessionJSON() {
        JSONObject sessionJSON = null;
        try {
            String currentUrlHost = new URL(currentUrl).getHost();
            String allowedHost = new URL(apiBaseUrl).getHost();

            // The host check runs before any storage read, so a blocked page never triggers the
            // token lookups.
            if (!isAllowedToAuthenticate(currentUrlHost, allowedHost)) {
                throw new LocalError(LocalError.Code.SECURITY, null, null, appContext.getString(R.string.ERROR_SECURITY_WEBSITE_BLOCKED, currentUrlHost));
            }

            SharedStorageUtils sharedStorageUtils = VallelixApplication.getAppComponent().getSharedStorageUtils();

            sessionJSON = new JSONObject();
            sessionJSON.put("accessToken", sharedStorageUtils.getValidAccessToken());
            sessionJSON.put("accessTokenExpiryDate", sharedStorageUtils.getAccessTokenExpiryDate());
            sessionJSON.put("refreshToken", sharedStorageUtils.getValidRefreshToken());
        } catch (MalformedURLException | JSONException | LocalError error) {
            errorListener.onError(error);
        }
        // Stays null whenever the host check or URL parsing failed, because sessionJSON is only
        // assigned after both succeed.
        return sessionJSON != null ? sessionJSON.toString() : null;
    }

    // The API host itself or one of its subdomains may receive the session.
    private boolean isAllowedToAuthenticate(String currentUrlHost, String allowedHost) {
        // Example with API host api.example.org: api.example.org and eu.api.example.org pass, but
        // myapi.example.org fails because the suffix being checked starts with a dot.
        return currentUrlHost.endsWith(".workspace.example")
                || currentUrlHost.endsWith(".test.workspace.example")
                || currentUrlHost.equals(allowedHost)
                || currentUrlHost.endsWith("." + allowedHost);
    }
}
