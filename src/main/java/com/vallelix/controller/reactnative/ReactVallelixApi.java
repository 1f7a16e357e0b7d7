/*
 * Gives JS the API base URL and an access token in one map. The token is fetched from shared
 * storage on first use and reused on later calls, while the base URL is read from the environment
 * every time.
 */
package com.vallelix.controller.reactnative;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.vallelix.Environment;
import com.vallelix.VallelixApplication;
import com.vallelix.util.SharedStorageUtils;

import javax.inject.Inject;

/**
 * Tells React screens where the API is and with which token to call it; the token is read once
 * and kept until destroy.
 */
public class ReactVallelixApi extends ReactContextBaseJavaModule {

    @Inject
    Environment environment;
    @Inject
    SharedStorageUtils sharedStorageUtils;

    private String accessToken;

    public ReactVallelixApi(ReactApplicationContext reactContext) {
        super(reactContext);
        VallelixApplication.getAppComponent().inject(this);
    }

    @Override
    public String getName() {
        return "SAVallelixApi";
    }

    @ReactMethod
    public void getApiConfig(Promise promise) {
        // If storage had no valid token, the field stays null and the next call tries again.
        // destroy clears the field, so the next call after it reads storage afresh.
        if (accessToken == null) {
            accessToken = sharedStorageUtils.getValidAccessToken();
        }
        WritableMap config = new WritableNativeMap();
        config.putString("apiBaseUrl", environment.getApiBaseUrl());
        config.putString("accessToken", accessToken);
        promise.resolve(config);
    }

    public void destroy() {
        accessToken = null;
    }
}
