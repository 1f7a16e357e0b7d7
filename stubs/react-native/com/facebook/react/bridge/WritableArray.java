// Stand-in for React Native's WritableArray (react-android AARs are refused).
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushString(String value);
}
