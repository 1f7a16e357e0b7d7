/*
 * Exposes a native horizontal progress bar to React Native as RCTHorizontalProgressBar: each
 * instance is inflated from a layout resource, and its inner ProgressBar is tinted with the
 * default colour before being returned.
 */
package com.vallelix.controller.reactnative;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.vallelix.util.NetworkColorUtils;

import nl.vallelix.ritualsconnect.R;

public class HorizontalProgressBarManager extends SimpleViewManager<View> {

    @Override
    public String getName() {
        return "RCTHorizontalProgressBar";
    }

    @Override
    public View createViewInstance(ThemedReactContext reactContext) {
        LayoutInflater inflater = (LayoutInflater) reactContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own layout params are not applied.
        View result = inflater.inflate(R.layout.view_horizontal_progress_bar, null);
        NetworkColorUtils.setDefaultProgressBarColor((ProgressBar) result.findViewById(R.id.horizontalProgressBar));
        return result;
    }
}
