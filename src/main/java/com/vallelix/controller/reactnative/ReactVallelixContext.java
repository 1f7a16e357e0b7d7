/*
 * Answers JS with a map of session identifiers: the network id and current user id from shared
 * storage, the environment's name and the push provider's id. The values are read on each call, so
 * a change of network or user shows up on the next request.
 */
package com.vallelix.controller.reactnative;

import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.vallelix.Environment;
import com.vallelix.VallelixApplication;
import com.vallelix.controller.push.PushProvider;
import com.vallelix.storage.IDBHandler;
import com.vallelix.util.SharedStorageUtils;

import javax.inject.Inject;

/**
 * Tells React screens the session they run in: network, user, environment and push id.
 */
public class ReactVallelixContext extends ReactContextBaseJavaModule {

    @Inject
    IDBHandler dbHandler;
    @Inject
    SharedPreferences preferences;
    @Inject
    SharedStorageUtils sharedStorageUtils;
    @Inject
    PushProvider pushProvider;
    @Inject
    Environment environment;

    public ReactVallelixContext(ReactApplicationContext reactContext) {
        super(reactContext);
        VallelixApplication.getAppComponent().inject(this);
    }

    @Override
    public String getName() {
        return "SAVallelixContext";
    }

    @ReactMethod
    public void getContext(Promise promise) {
        // The keys are networkEid, userEid, environment and pushId. The promise is only ever
        // resolved here; this method has no rejection path.
        WritableMap context = new WritableNativeMap();
        context.putString("networkEid", sharedStorageUtils.getNetworkEid());
        context.putString("userEid", sharedStorageUtils.getCurrentUserEid());
        context.putString("environment", environment.getName());
        context.putString("pushId", pushProvider.getPushID());
        promise.resolve(context);
    }
}
