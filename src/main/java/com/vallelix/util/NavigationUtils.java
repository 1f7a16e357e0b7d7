/*
 * Starts app screens and outside apps through intents. It picks the login, network-selection or
 * main screen from the stored network id and any pending push. It opens view URIs with an optional
 * web fallback, the in-app web view screen, a calendar insert form and plain URIs. The only shared
 * state is the network id read through the app component. A missing handler ends in a false result
 * or a Toast, depending on the method.
 */
package com.vallelix.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.vallelix.VallelixApplication;
import com.vallelix.feature.activation.ActivateAccountActivity;
import com.vallelix.ui.activities.ExternalWebAppActivity;
import com.vallelix.ui.activities.LoginActivity;
import com.vallelix.ui.activities.MainActivity;
import com.vallelix.ui.activities.SamlLoginActivity;
import com.vallelix.ui.activities.SelectNetworkActivity;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;

import nl.vallelix.ritualsconnect.R;

public class NavigationUtils {

    public static final String TAG = NavigationUtils.class.getName();

    /**
     * Despite its name, this always opens the SAML login screen. The calling activity is not
     * finished, so it stays on the back stack.
     */
    public static void openDefaultOrSamlLoginActivity(Activity activity) {
        Intent loginActivityIntent = new Intent(activity, SamlLoginActivity.class);
        loginActivityIntent.addFlags(65536);
        activity.startActivity(loginActivityIntent);
    }

    public static void openSelectNetworkOrMainActivity(Activity activity) {
        openSelectNetworkOrMainActivity(activity, null);
    }

    /**
     * The selection screen opens only when no network id is stored and no push is pending; any
     * other case opens the main screen. For example, a null id with a push present still goes to
     * the main screen, carrying the push under "PUSH_MESSAGE". Only the main-screen branch
     * finishes the caller.
     */
    public static void openSelectNetworkOrMainActivity(Activity activity, Parcelable pushNotification) {
        SharedStorageUtils sharedStorageUtils = VallelixApplication.getAppComponent().getSharedStorageUtils();
        String networkEid = sharedStorageUtils.getNetworkEid();
        // Lets the selection screen know whether the user arrived straight from the login or
        // activation screens.
        boolean isFromLoginScreen = activity instanceof LoginActivity || activity instanceof ActivateAccountActivity;

        if (networkEid == null && pushNotification == null) {
            Intent intent = SelectNetworkActivity.getStartIntent(activity, true, true, isFromLoginScreen);
            activity.startActivity(intent);
        } else {
            Intent intent = MainActivity.getStartIntent(activity);
            if (pushNotification != null) {
                intent.putExtra("PUSH_MESSAGE", pushNotification);
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Try to launch an Android app by opening a uri. If no app handles it then try the fallback url if not empty.
     *
     * @return true on success.
     */
    public static boolean launchAndroidApp(Context context, String url, String webUrl, String urlParamData) {
        // A null or empty app url fails at once, and the web url is never tried.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Both urls get the same "data" query parameter, so the fallback carries the same payload
        // as the app link.
        url = UrlUtils.addQueryParam(url, "data", urlParamData);
        if (TextUtils.isEmpty(webUrl)) {
            // Turning null into "" lets the catch block decide the fallback with a single
            // emptiness check.
            webUrl = "";
        } else {
            webUrl = UrlUtils.addQueryParam(webUrl, "data", urlParamData);
        }

        // Try to open the url with the Android app.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed because the context may not be an Activity, and the platform requires
        // this flag when starting from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // With no fallback url, a missing handler for the app url means failure.
            if (TextUtils.isEmpty(webUrl)) {
                return false;
            }
            // Fallback to the web url.
            uri = Uri.parse(webUrl);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                return false;
            }
        }
        // True only means some handler accepted one of the intents; it does not mean the target
        // loaded anything.
        return true;
    }

    /**
     * Try to launch an Android app by opening a uri. If no app handles it then try the fallback url if not empty.
     * Inform the user by a Toast if neither could be opened.
     *
     * @return true on success.
     */
    public static boolean launchAndroidAppOrInform(Context context, String url, String webUrl, String urlParamData) {
        boolean success = launchAndroidApp(context, url, webUrl, urlParamData);
        if (!success) {
            Toast.makeText(context, R.string.EXTERNAL_APP_ERROR_NOT_FOUND, Toast.LENGTH_SHORT).show();
        }
        return success;
    }

    public static void loadExternalWebApp(Context context, String appEid, String appName, String appUrl, String networkEid) {
        Log.d(TAG, "loadExternalWebApp(): " + appName + ", " + appUrl);
        // Explicit intent to the in-app web view screen. The four values travel as string extras,
        // so the receiving screen must read these same keys.
        Intent intent = new Intent(context, ExternalWebAppActivity.class);

        intent.putExtra("APP_ID", appEid);
        intent.putExtra("APP_NAME", appName);
        intent.putExtra("APP_URL", appUrl);
        intent.putExtra("NETWORK_EID", networkEid);

        context.startActivity(intent);
    }

    public static void launchExternalNewEvent(Context context, LocalDate localDate, String title, String description) {
        // Start of the given day in the device's default time zone, as epoch milliseconds. Begin
        // and end are the same instant; the all-day flag makes the calendar show it as a whole
        // day, and FREE availability keeps it from blocking time.
        long epochTimeMillis = ZonedDateTime
                .of(localDate.atTime(0, 0), ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli();
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, epochTimeMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, epochTimeMillis)
                .putExtra(CalendarContract.Events.ALL_DAY, true)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_FREE)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no calendar app handles the insert, the helper catches the failure and shows a
            // Toast.
            startActivityOrInform(context, intent);
        } catch (DateTimeParseException e) {
            Log.e(TAG, "Could not start external Activity. Non-parsable birthday string: " + localDate.toString());
        }
    }


    /**
     * Any scheme is handed to the system; a missing handler gets the same Toast as in the other
     * launch methods.
     */
    public static void launchExternalUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityOrInform(context, intent);
    }

    /**
     * Catches only ActivityNotFoundException. It logs a warning without a stack trace and shows
     * the same error Toast used by launchAndroidAppOrInform.
     */
    private static void startActivityOrInform(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.reportWarningWithoutTrace(TAG, "Could not start external Activity", ex);
            Toast.makeText(context, R.string.EXTERNAL_APP_ERROR_NOT_FOUND, Toast.LENGTH_SHORT).show();
        }
    }
}
