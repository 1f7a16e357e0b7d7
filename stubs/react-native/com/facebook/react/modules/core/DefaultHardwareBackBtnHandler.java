// Stand-in for React Native's DefaultHardwareBackBtnHandler (react-android AARs are refused): the host's own back handling.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
