package com.vallelix.ui.activities;

import android.content.Intent;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * An activity that hosts React Native screens; the native modules call back into it.
 */
public interface ReactNativeActivity extends DefaultHardwareBackBtnHandler {

    void setTitle(String title);

    void startSelectUsersActivity(ReadableMap settings);

    /**
     * Turns the result a React screen finishes with into the activity's result data.
     */
    Intent translateResult(ReadableMap result);

    /**
     * Same signature as Activity.setResult and Activity.finish, so an Activity subclass fulfils
     * these without extra code.
     */
    void setResult(int resultCode, Intent data);

    void finish();
}
