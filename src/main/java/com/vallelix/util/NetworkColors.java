/*
 * Holds the app-wide colour set: resource defaults plus colours taken from the current network's
 * theme. One lazily built shared instance loads the theme by looking up the stored network id in
 * the database. updateColorsFromTheme recomputes the theme colours in place, so the shared
 * instance can be refreshed without rebuilding it. Foreground colours are black or white, chosen
 * by the brightness of their background.
 */
package com.vallelix.util;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.vallelix.VallelixApplication;
import com.vallelix.dagger.components.AppComponent;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.storage.IDBHandler;

import nl.vallelix.ritualsconnect.R;

public class NetworkColors {

    /**
     * Created on the first getInstance call, without synchronisation.
     */
    private static NetworkColors networkColors;

    private int defaultLinkColor;
    private int defaultButtonColor;
    private int defaultPrimaryTextColor;
    private int defaultToolbarBgColor;
    private int defaultToolbarFgColor;

    private int networkLinkColor;
    private int networkButtonColor;
    private int toolbarFgColor;
    private int toolbarBgColor;
    private int statusBarColor;

    /**
     * The stored id is read only once. A missing id or an unknown network gives a null theme,
     * which means all defaults. Later network changes must be applied through
     * updateColorsFromTheme on this instance.
     */
    public static NetworkColors getInstance() {
        if (networkColors == null) {
            VallelixApplication application = VallelixApplication.getApplication();
            AppComponent appComponent = VallelixApplication.getAppComponent();
            String currentNetworkEid = appComponent.getSharedStorageUtils().getNetworkEid();
            IDBHandler dbHandler = appComponent.dbHandler();
            NetworkResponse currentNetwork = currentNetworkEid != null ? dbHandler.getNetwork(currentNetworkEid) : null;
            NetworkResponse.Theme networkTheme = currentNetwork != null ? currentNetwork.getTheme() : null;
            networkColors = new NetworkColors(application, networkTheme);
        }
        return networkColors;
    }

    public NetworkColors(Context applicationContext, NetworkResponse.Theme networkTheme) {
        // Defaults must be set first, because updateColorsFromTheme falls back to them.
        initDefaultColors(applicationContext);
        updateColorsFromTheme(networkTheme);
    }

    private void initDefaultColors(Context context) {
        defaultLinkColor = ContextCompat.getColor(context, R.color.linkColor);
        defaultButtonColor = ContextCompat.getColor(context, R.color.buttonPrimary);
        defaultPrimaryTextColor = ContextCompat.getColor(context, R.color.message_primary_text_color);

        defaultToolbarBgColor = ContextCompat.getColor(context, R.color.main_toolbar_background);
        // Black text on a light default toolbar, white on any other.
        defaultToolbarFgColor = ColorUtil.getColorBrightness(defaultToolbarBgColor) == ColorBrightness.LIGHT ? Color.BLACK : Color.WHITE;
    }

    public void updateColorsFromTheme(NetworkResponse.Theme theme) {

        String headerColor = theme != null ? theme.getHeaderColor() : null;
        // A missing or empty header colour falls back to the default toolbar background. A
        // non-empty one goes through Color.parseColor, which accepts forms such as "#RRGGBB".
        toolbarBgColor = headerColor != null && !headerColor.isEmpty() ? Color.parseColor(headerColor) : defaultToolbarBgColor;
        ColorBrightness toolbarColorBrightness = ColorUtil.getColorBrightness(toolbarBgColor);
        toolbarFgColor = toolbarColorBrightness == ColorBrightness.LIGHT ? Color.BLACK : Color.WHITE;
        // The status bar gets a darkened toolbar colour, except when the toolbar is exactly black,
        // in which case it gets a lightened one.
        statusBarColor = ColorUtil.alterColorBrightness(
                toolbarBgColor != Color.BLACK ? ColorBrightness.DARK : ColorBrightness.LIGHT,
                toolbarBgColor
        );

        // When a theme is present, these two colours always come from it; the defaults apply only
        // when the theme is null.
        networkLinkColor = theme != null ? Color.parseColor(theme.getLinkColor()) : defaultLinkColor;
        networkButtonColor = theme != null ? Color.parseColor(theme.getButtonColor()) : defaultButtonColor;
    }

    public int getDefaultPrimaryTextColor() {
        return defaultPrimaryTextColor;
    }

    public int getDefaultToolbarFgColor() {
        return defaultToolbarFgColor;
    }

    public int getNetworkLinkColor() {
        return networkLinkColor;
    }

    public int getNetworkButtonColor() {
        return networkButtonColor;
    }

    public int getToolbarBgColor() {
        return toolbarBgColor;
    }

    public int getToolbarFgColor() {
        return toolbarFgColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }
}
