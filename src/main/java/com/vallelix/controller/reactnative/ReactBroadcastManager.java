/*
 * A React Native module that turns a JS call carrying an action string into a broadcast Intent and
 * sends it; nothing is returned to JS.
 */
package com.vallelix.controller.reactnative;

import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Lets React screens send a broadcast to the app's own receivers.
 */
public class ReactBroadcastManager extends ReactContextBaseJavaModule {

    public ReactBroadcastManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SABroadcastManager";
    }

    @ReactMethod
    public void sendBroadcast(String action) {
        ReactApplicationContext context = getReactApplicationContext();
        // setPackage limits delivery to receivers inside this app's own package.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }
}
