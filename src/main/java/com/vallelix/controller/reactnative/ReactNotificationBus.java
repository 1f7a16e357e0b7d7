/*
 * Lets JS subscribe to named notification bus channels. Each channel gets one listener, which is
 * kept in a map and registered on the bus, and every message it receives goes to JS with its
 * channel name and the data as text. unsubscribe removes and deregisters that listener, and
 * destroy does the same for every channel still held.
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
import com.vallelix.service.NotificationBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * Forwards the notification bus's messages on the channels React screens subscribe to as
 * "notification" events.
 */
public class ReactNotificationBus extends ReactContextBaseJavaModule {

    @Inject
    NotificationBus notificationBus;

    /**
     * Keyed by channel name; it holds the exact listener object the bus received, because
     * deregistering needs that same instance.
     */
    private final Map<String, NotificationBus.ChannelListener> listeners = new ConcurrentHashMap<>();

    public ReactNotificationBus(ReactApplicationContext reactContext) {
        super(reactContext);
        VallelixApplication.getAppComponent().inject(this);
    }

    @Override
    public String getName() {
        return "SANotificationBus";
    }

    @ReactMethod
    public void subscribe(String channel) {
        // A repeated subscribe to the same channel is ignored, so JS gets each message once per
        // channel rather than once per call.
        if (listeners.containsKey(channel)) {
            return;
        }
        NotificationBus.ChannelListener listener = data -> {
            WritableMap event = new WritableNativeMap();
            event.putString("channel", channel);
            event.putString("data", data.toString());
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("notification", event);
        };
        listeners.put(channel, listener);
        notificationBus.subscribe(channel, listener);
    }

    @ReactMethod
    public void unsubscribe(String channel) {
        NotificationBus.ChannelListener listener = listeners.remove(channel);
        if (listener != null) {
            notificationBus.unsubscribe(channel, listener);
        }
    }

    public void destroy() {
        // The concurrent map's key set allows removal during iteration, so unsubscribe can remove
        // each entry while the loop runs.
        for (String channel : listeners.keySet()) {
            unsubscribe(channel);
        }
    }
}
