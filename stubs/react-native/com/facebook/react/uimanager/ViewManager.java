// Stand-in for React Native's ViewManager (react-android AARs are refused): makes the native view for a JavaScript tag.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);
}
