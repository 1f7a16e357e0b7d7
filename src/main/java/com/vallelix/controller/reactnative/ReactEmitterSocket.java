/*
 * Bridges the emitter socket to React Native. The constructor registers this module as a listener
 * for every socket status, each change is pushed to JS as an emitterStatus event, and JS can query
 * the status or send events. destroy removes the same registrations; until it runs, the socket
 * keeps a reference to this module.
 */
package com.vallelix.controller.reactnative;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.vallelix.VallelixApplication;
import com.vallelix.service.emitter.EmitterSocket;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Tells React screens the socket's status (as "emitterStatus" events) and sends their events
 * through the socket.
 */
public class ReactEmitterSocket extends ReactContextBaseJavaModule implements EmitterSocket.StatusListener {

    @Inject
    EmitterSocket emitterSocket;

    public ReactEmitterSocket(ReactApplicationContext reactContext) {
        super(reactContext);
        VallelixApplication.getAppComponent().inject(this);
        for (EmitterSocket.Status status : EmitterSocket.Status.values()) {
            emitterSocket.addStatusListener(status, this);
        }
    }

    @Override
    public String getName() {
        return "SAEmitterSocket";
    }

    @Override
    public void onStatusChange() {
        WritableMap event = new WritableNativeMap();
        // The callback carries no status, so the socket's current status is read at delivery time
        // and sent by its enum name.
        event.putString("status", emitterSocket.getStatus().name());
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("emitterStatus", event);
    }

    @ReactMethod
    public void getStatus(Promise promise) {
        promise.resolve(emitterSocket.getStatus().name());
    }

    @ReactMethod
    public void emit(String event, String data, Promise promise) {
        try {
            // data must be the text of a JSON object. An array, a plain value or malformed text
            // throws, the promise rejects with EmitterError, and nothing is sent.
            emitterSocket.emit(event, new JSONObject(data));
            promise.resolve(null);
        } catch (JSONException e) {
            promise.reject("EmitterError", e.getMessage());
        }
    }

    public void destroy() {
        for (EmitterSocket.Status status : EmitterSocket.Status.values()) {
            emitterSocket.removeStatusListener(status, this);
        }
    }
}
