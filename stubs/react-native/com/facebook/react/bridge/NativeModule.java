// Stand-in for React Native's NativeModule (react-android AARs are refused).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
