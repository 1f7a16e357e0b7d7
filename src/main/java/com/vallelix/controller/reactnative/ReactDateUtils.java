/*
 * Lets JS format epoch milliseconds through Android's DateUtils, and resolves each promise with a
 * string.
 */
package com.vallelix.controller.reactnative;

import android.text.format.DateUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Formats times for React screens the way the device formats them.
 */
public class ReactDateUtils extends ReactContextBaseJavaModule {

    public ReactDateUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SADateUtils";
    }

    @ReactMethod
    public void formatDateTime(double millis, Promise promise) {
        // JS numbers arrive as doubles, so the cast to long drops any fractional milliseconds. The
        // flags ask for both date and time, formatted for the device's locale and clock setting.
        promise.resolve(DateUtils.formatDateTime(getReactApplicationContext(), (long) millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
    }

    @ReactMethod
    public void getRelativeTime(double millis, Promise promise) {
        // The span is measured from the current time, so a value one hour back reads as something
        // like "1 hour ago".
        promise.resolve(DateUtils.getRelativeTimeSpanString((long) millis).toString());
    }
}
