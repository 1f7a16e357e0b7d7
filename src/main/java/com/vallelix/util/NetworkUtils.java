/*
 * Networking helpers: a User-Agent string with platform and device details plus an optional
 * white-label id, a connectivity check, a no-connection Snackbar and WebView cookie clearing. The
 * User-Agent and instance connectivity methods use the context and Environment given to the
 * constructor; the rest are static.
 */
package com.vallelix.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;

import com.google.android.material.snackbar.Snackbar;
import com.vallelix.Environment;
import com.vallelix.extensions.FrameworkExtensionsKt;

import nl.vallelix.ritualsconnect.R;

public class NetworkUtils {

    public static final String TAG = NetworkUtils.class.getName();

    private final Context applicationContext;
    private final Environment environment;

    public NetworkUtils(Context applicationContext, Environment environment) {
        this.applicationContext = applicationContext;
        this.environment = environment;
    }

    public String getUserAgent() {
        // The white-label part starts with "; ", so without an id the string ends in "MODEL;)" and
        // with one it ends in "MODEL; whitelabelApp: id;)".
        return "android-client/575 (android-version: " + Build.VERSION.SDK_INT + "; app-version: " +
                "8.11.15; device: " + Build.BRAND + " " + Build.MODEL + getWhitelableAppIdParameter() + ";)";
    }

    private String getWhitelableAppIdParameter() {
        String appId = environment.getWhiteLabelAppId();
        // Expects a non-null id; an empty one adds nothing.
        return !appId.isEmpty() ? "; whitelabelApp: " + appId : "";
    }

    public boolean isConnectedToInternet() {
        return isConnectedToInternet(applicationContext);
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A missing service or a null network
     * list gives false.
     */
    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * With a retry listener, the Snackbar stays open with a Retry action; without one it is
     * switched to a long, self-dismissing duration. Any exception is logged rather than thrown, so
     * the result may be null or a Snackbar that was never shown.
     */
    public static Snackbar showNoConnectionSnackbar(Activity activity, View.OnClickListener retryListener) {
        Snackbar snackbar = null;
        try {
            snackbar = FrameworkExtensionsKt.makeSnackbar(activity, R.string.TOAST_NO_INTERNET, Snackbar.LENGTH_INDEFINITE);
            if (retryListener != null) {
                snackbar.setAction(R.string.RETRY_BUTTON_TITLE, retryListener);
            } else {
                snackbar.setDuration(Snackbar.LENGTH_LONG);
            }
            snackbar.show();
        } catch (Exception ex) {
            Logger.reportWarning(TAG, "Problem showing Snackbar", ex);
        }
        return snackbar;
    }

    public static void clearCookies() {
        // removeAllCookies with a null callback works asynchronously; flush then writes the cookie
        // store to storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
