// Stand-in for React Native's ReadableArray (react-android AARs are refused).
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    String getString(int index);
}
