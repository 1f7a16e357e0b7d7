/*
 * Turns failures from API and authentication calls into user feedback: toasts, a no-connection
 * snackbar, a terms-of-service dialog or a forced logout. handleError first lets
 * handleCommonErrors act on session-expiry errors and stops if they are handled. If not, it picks
 * a reaction from the ApiError code, and any other Throwable gets a general message. Class-wide
 * static state holds the current snackbar, so duplicates are not shown, and the last toast, which
 * is kept only while setIsKeepingLastToast(true) is in effect. The public error entry points are
 * synchronized on the class.
 */
package com.vallelix.error;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.vallelix.VallelixApplication;
import com.vallelix.dagger.components.AppComponent;
import com.vallelix.feature.legaldocuments.TosDialogFragment;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.module.data.model.error.AuthenticationError;
import com.vallelix.storage.IDBHandler;
import com.vallelix.ui.fragments.ContentHiderDialogFragment;
import com.vallelix.util.Logger;
import com.vallelix.util.NetworkUtils;
import com.vallelix.util.SharedStorageUtils;

import kotlin.Unit;

import nl.vallelix.ritualsconnect.R;

public class ErrorHandler {

    private static final String TAG = "ErrorHandler";

    /**
     * Kept so that handleNoConnectionError does not stack a second snackbar while one is still
     * shown or queued.
     */
    private static Snackbar noConnectionSnackbar;

    /**
     * Written only while isKeepingLastToast is true; after the flag is cleared, getLastToast still
     * returns the toast recorded last.
     */
    private static Toast lastToast;
    private static boolean isKeepingLastToast;

    /**
     * NO_CONNECTION and TOS_NOT_ACCEPTED show their own UI and leave toast null. Every other
     * branch builds a long toast on the application context, and that toast is shown once at the
     * end. The activity is needed for string lookups, the breadcrumb and the dialogs.
     */
    @SuppressLint("ShowToast")
    public static synchronized void handleError(FragmentActivity activity, Throwable error) {
        Logger.logBreadcrumbs(TAG, TAG + " handleError() " + activity.getClass().getSimpleName() + " " + error.toString());

        if (ErrorHandler.handleCommonErrors(activity, error)) {
            return;
        }

        Toast toast = null;

        if (error instanceof ApiError) {

            switch (((ApiError) error).getCode()) {
                case NO_CONNECTION:
                    ErrorHandler.handleNoConnectionError(activity, null);
                    break;

                case SOCKET_TIMEOUT:
                    toast = Toast.makeText(VallelixApplication.getApplication(), R.string.ERROR_SERVER_TIMEOUT, Toast.LENGTH_LONG);
                    break;

                case SERVER_DOWN:
                    // SERVER_DOWN, GENERIC_ERROR, unlisted codes and non-API errors are reported
                    // as warnings. A timeout or an unparsable reply only shows a toast.
                    Logger.reportWarning(TAG, null, error);
                    toast = Toast.makeText(VallelixApplication.getApplication(), activity.getString(R.string.ERROR_SENDING_REQUEST), Toast.LENGTH_LONG);
                    break;

                case UNEXPECTED_REPLY:
                    toast = Toast.makeText(VallelixApplication.getApplication(), R.string.ERROR_PARSING_DATA, Toast.LENGTH_LONG);
                    break;

                case TOS_NOT_ACCEPTED:
                    displayAcceptTosDialog(activity);
                    break;

                case GENERIC_ERROR: {
                    Logger.reportWarning(TAG, null, error);
                    String friendlyMessage = ((ApiError) error).getFriendlyMessage();
                    final String message = friendlyMessage != null ? friendlyMessage : activity.getString(R.string.ERROR_SENDING_REQUEST);
                    toast = Toast.makeText(VallelixApplication.getApplication(), message, Toast.LENGTH_LONG);
                    break;
                }

                // A friendly message from the server wins. Otherwise the numeric code is mapped to
                // a localized string; a code of -42, for example, looks up ERROR_CODE_42.
                default: {
                    Logger.reportWarning(TAG, null, error);
                    ApiError apiError = ((ApiError) error);
                    String friendlyMessage = apiError.getFriendlyMessage();
                    final String message = friendlyMessage != null ? friendlyMessage : findMessageForErrorCode(activity, apiError.getCode().value());
                    toast = Toast.makeText(VallelixApplication.getApplication(), message, Toast.LENGTH_LONG);
                    break;
                }
            }
        } else { // unknown error
            Logger.reportWarning(TAG, null, error);
            toast = Toast.makeText(VallelixApplication.getApplication(), R.string.GENERAL_ERROR_DESCRIPTION, Toast.LENGTH_LONG);
        }

        // toast is null here when the branch showed a snackbar or dialog instead.
        if (toast != null) {
            toast.show();
            trySetLastToast(toast);
        }
    }

    /**
     * Returns true only for an ApiError with INVALID_TOKEN or an AuthenticationError with
     * INVALID_GRANT, after showing the session-expired toast and logging out. Other errors return
     * false, and the only side effect is the breadcrumb.
     */
    public static synchronized boolean handleCommonErrors(Activity activity, Throwable throwable) {
        Logger.logBreadcrumbs(TAG, TAG + " handleCommonErrors() " + activity.getClass().getSimpleName());

        if (throwable instanceof ApiError) {

            switch (((ApiError) throwable).getCode()) {
                case INVALID_TOKEN:
                    Logger.logBreadcrumbs(TAG, TAG + " handleCommonErrors() INVALID_TOKEN " + activity.getClass().getSimpleName());
                    onAuthenticationError(activity, throwable);
                    return true;
            }

        } else if (throwable instanceof AuthenticationError) {

            switch (((AuthenticationError) throwable).getError()) {
                case INVALID_GRANT:
                    Logger.logBreadcrumbs(TAG, TAG + " handleCommonErrors() INVALID_GRANT " + activity.getClass().getSimpleName());
                    onAuthenticationError(activity, throwable);
                    return true;

            }
        }

        return false;
    }

    /**
     * Looks up a string resource named after the absolute code in the app package, and
     * getIdentifier yields 0 when that name does not exist. For a code of -42 with no
     * ERROR_CODE_42 resource, the result is ERROR_WITH_CODE formatted with the signed text "-42".
     */
    public static String findMessageForErrorCode(Activity activity, int code) {

        Resources resource = activity.getResources();
        String localizedErrorMessage;
        int absCode = Math.abs(code);

        int stringId = resource.getIdentifier("ERROR_CODE_" + absCode, "string", VallelixApplication.getApplication().getPackageName());

        if (stringId > 0) {
            localizedErrorMessage = resource.getString(stringId);
        } else {
            localizedErrorMessage = resource.getString(R.string.ERROR_WITH_CODE, String.valueOf(code));
        }

        return localizedErrorMessage;
    }

    /**
     * A new snackbar is created only when none exists yet or the last one is no longer shown or
     * queued. Otherwise this call's retry listener is dropped and the existing snackbar stays.
     */
    public static synchronized void handleNoConnectionError(Activity activity, View.OnClickListener onRetryListener) {
        if (noConnectionSnackbar == null || !noConnectionSnackbar.isShownOrQueued()) {
            noConnectionSnackbar = NetworkUtils.showNoConnectionSnackbar(activity, onRetryListener);
        }
    }


    /**
     * Returns early if a TOS dialog is already attached, so repeated errors don't open several
     * dialogs. The terms-pending flag is stored before the network is checked, so it stays set
     * even on the logout paths below.
     */
    public static void displayAcceptTosDialog(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        if (fragmentManager.findFragmentByTag(TosDialogFragment.TAG) != null) {
            return;
        }

        AppComponent component = VallelixApplication.getAppComponent();
        SharedStorageUtils sharedStorageUtils = component.getSharedStorageUtils();
        String networkEid = sharedStorageUtils.getNetworkEid();
        sharedStorageUtils.storeIsTermsPending(true);
        if (networkEid != null) {
            IDBHandler dbHandler = component.dbHandler();
            NetworkResponse networkResponse = dbHandler.getNetwork(networkEid);

            if (networkResponse != null) {
                // The non-cancelable content hider is shown before the TOS dialog so that it sits
                // beneath it. The TOS dismiss listener removes it, but only while it is still
                // added, because dismissing a detached fragment would fail.
                final ContentHiderDialogFragment contentHiderDialog = ContentHiderDialogFragment.getInstance(networkResponse.getName());
                contentHiderDialog.setCancelable(false);
                contentHiderDialog.show(fragmentManager, ContentHiderDialogFragment.TAG);
                final TosDialogFragment dialog = TosDialogFragment.getInstance(networkEid, networkResponse.getName());
                dialog.setTosDialogDismissListener(() -> {
                    if (contentHiderDialog.isAdded()) {
                        contentHiderDialog.dismiss();
                    }

                    // The listener is a Kotlin function type, so it must return Unit.
                    return Unit.INSTANCE;
                });
                dialog.setCancelable(false);
                dialog.show(fragmentManager, TosDialogFragment.TAG);
            } else {
                Logger.logBreadcrumbs(TAG, TAG + " displayAcceptTosDialog() - couldn't load network from DB");
                // Without the current network record no dialog can be built, so the user is logged
                // out.
                forceLogout(activity, new Throwable("displayAcceptTosDialog() - couldn't load network from DB"));
            }
        } else {
            Logger.logBreadcrumbs(TAG, TAG + " displayAcceptTosDialog() - networkEid is null");
            forceLogout(activity, new Throwable("displayAcceptTosDialog() - networkEid is null"));
        }
    }

    public static Toast getLastToast() {
        return lastToast;
    }

    private static void trySetLastToast(final Toast toast) {
        if (isKeepingLastToast) {
            lastToast = toast;
        }
    }

    public static void setIsKeepingLastToast(boolean isKeepingLastToast) {
        ErrorHandler.isKeepingLastToast = isKeepingLastToast;
    }

    /**
     * Shows and records the session-expired toast first, so the message appears even though the
     * logout right after it can leave the current screen.
     */
    private static void onAuthenticationError(final Activity activity, Throwable throwable) {

        Toast toast = Toast.makeText(VallelixApplication.getApplication(), activity.getString(R.string.ERROR_SESSION_EXPIRED), Toast.LENGTH_LONG);
        toast.show();
        trySetLastToast(toast);

        forceLogout(activity, throwable);
    }

    /**
     * The activity is not used; the warning is reported and the logout is handed to the
     * application's navigation service.
     */
    private static void forceLogout(@SuppressWarnings("unused") Activity activity, Throwable throwable) {
        Logger.reportWarning(TAG, TAG + " forceLogout()", throwable);

        VallelixApplication.getNavigationService().logOut();
    }
}
