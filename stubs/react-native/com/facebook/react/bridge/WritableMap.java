// Stand-in for React Native's WritableMap (react-android AARs are refused).
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putArray(String key, ReadableArray value);
}
