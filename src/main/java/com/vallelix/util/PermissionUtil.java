/*
 * Checks and requests runtime permissions for camera, notifications and storage, and matches
 * permission names against a message's permission string. The ensure methods return the current
 * grant state. When a permission is missing, they either show a rationale Snackbar whose OK button
 * sends the request, or send the request at once. Requests go to a PermissionObserver when one is
 * given, and otherwise to ActivityCompat with a request code that the activity gets back in its
 * result callback.
 */
package com.vallelix.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.vallelix.VallelixApplication;
import com.vallelix.extensions.FrameworkExtensionsKt;
import com.vallelix.module.data.model.api.response.MessageResponse;

import java.util.ArrayList;
import java.util.List;

import nl.vallelix.ritualsconnect.R;

public class PermissionUtil {

    /**
     * Request codes that tell results apart in the activity's permission result callback.
     */
    public static final int REQUEST_CODE_ASK_STORAGE_PERMISSION = 200;
    public static final int REQUEST_CODE_ASK_CAMERA_PERMISSION = 201;
    public static final int REQUEST_CODE_ASK_NOTIFICATION_PERMISSION = 203;

    public static final String TAG = PermissionUtil.class.getSimpleName();

    public static boolean hasCameraPermission(final Activity activity) {
        return isPermissionGranted(activity, Manifest.permission.CAMERA);
    }

    public static boolean hasNotificationPermission(final Activity activity) {
        return isPermissionGranted(activity, Manifest.permission.POST_NOTIFICATIONS);
    }

    public static boolean hasStoragePermission(final Activity activity) {
        return isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean ensureStoragePermission(final Activity activity) {
        // On API 33 and later, storage counts as granted without asking.
        boolean granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || hasStoragePermission(activity);
        if (!granted) {
            onPermissionDenied(
                activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.REQUEST_STORAGE_PERMISSION,
                REQUEST_CODE_ASK_STORAGE_PERMISSION,
                null
            );
        }
        return granted;
    }

    public static boolean ensureCameraPermission(final Activity activity) {
        return ensureCameraPermission(activity, REQUEST_CODE_ASK_CAMERA_PERMISSION);
    }

    public static boolean ensureCameraPermission(final Activity activity, int requestCode) {
        return ensureCameraPermission(activity, requestCode, null);
    }

    /**
     * Sends the request directly, without checking the current state or offering a rationale.
     */
    public static void ensureNotificationPermission(final Activity activity, int requestCode) {
        requestSystemPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode, null);
    }

    public static boolean ensureCameraPermission(final Activity activity, PermissionObserver permissionObserver) {
        // The request code 0 has no effect here, because the observer path never uses the request
        // code.
        return ensureCameraPermission(activity, 0, permissionObserver);
    }

    /**
     * True means already granted. False means a rationale or a request has just been started, and
     * the result arrives later through the activity callback or the observer. The list can hold
     * several permissions, but here it only ever holds camera.
     */
    private static boolean ensureCameraPermission(final Activity activity, int requestCode, PermissionObserver permissionObserver) {
        List<String> deniedPermissions = new ArrayList<>();

        if (!hasCameraPermission(activity)) {
            deniedPermissions.add(Manifest.permission.CAMERA);
        }

        if (!deniedPermissions.isEmpty()) {
            onPermissionDenied(activity, deniedPermissions.toArray(new String[0]),
                    R.string.REQUEST_CAMERA_PERMISSION, requestCode, permissionObserver
            );
        }

        return deniedPermissions.isEmpty();
    }

    /**
     * Checks only the camera permission, whichever permission was asked for.
     */
    public static void showMessagePermissionGrantedOrDenied(Activity activity) {
        if (hasCameraPermission(activity)) {
            showMessagePermissionGranted();
        } else {
            showMessagePermissionDenied();
        }
    }

    public static void showMessagePermissionGranted() {
        Toast.makeText(VallelixApplication.getApplication(), R.string.PERMISSION_GRANTED, Toast.LENGTH_SHORT).show();
    }

    public static void showMessagePermissionDenied() {
        Toast.makeText(VallelixApplication.getApplication(), R.string.PERMISSION_DENIED, Toast.LENGTH_SHORT).show();
    }

    public static boolean isPermissionGranted(final Context context, final String permissionName) {
        // Special case: For writing to external storage on Android API 33 or later, apps don't
        // need the permission anymore, so we always return permission granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }

        return ContextCompat.checkSelfPermission(context, permissionName)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The rationale is shown if any of the permissions calls for it; otherwise the request is sent
     * at once.
     */
    private static void onPermissionDenied(Activity activity, String[] deniedPermissions,
                                           int permissionString, int requestCode,
                                           PermissionObserver permissionObserver
    ) {
        if (shouldShowRationale(activity, deniedPermissions)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "don't ask again" checkbox.
            showRationaleWithAction(activity, deniedPermissions, permissionString, requestCode, permissionObserver);
        } else {
            // Permission has not been granted yet. Request it directly.
            Log.i(TAG, deniedPermissions[0] + " permission has NOT been granted. Requesting permission.");
            requestSystemPermissions(activity, deniedPermissions, requestCode, permissionObserver);
        }
    }

    private static boolean shouldShowRationale(Activity activity, String[] deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }

        return false;
    }

    private static void showRationaleWithAction(final Activity activity, final String[] deniedPermissions,
                                                int permissionString, final int requestCode,
                                                PermissionObserver permissionObserver) {
        Log.i(TAG, "Displaying permission rationale to provide additional context.");
        // The indefinite Snackbar stays until dismissed, and the request is sent only when OK is
        // tapped.
        Snackbar snackbar = FrameworkExtensionsKt.makeSnackbar(activity, permissionString, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.ALERTVIEW_BUTTON_OK,
                view -> requestSystemPermissions(activity, deniedPermissions, requestCode, permissionObserver)
        );
        snackbar.show();
    }

    private static void requestSystemPermissions(Activity activity, String[] deniedPermissions, int requestCode, PermissionObserver permissionObserver) {
        // An observer takes precedence, and the request code is ignored in that case.
        if (permissionObserver != null)
            permissionObserver.requestPermissions(deniedPermissions);
        else
            ActivityCompat.requestPermissions(activity, deniedPermissions, requestCode);
    }

    /**
     * A null message or null metadata gives null available permissions, and therefore false.
     */
    public boolean hasAnyPermission(MessageResponse message, String... permissions) {
        String availablePermissions =
                message != null &&
                        message.getEndUserMetadata() != null ? message.getEndUserMetadata().getPermissions() : null;
        return hasAnyPermissions(availablePermissions, permissions);
    }

    /**
     * A plain substring test on one string. For example, available "camera,storage" with "storage"
     * gives true, and any name contained in a longer listed name also matches. Null available
     * permissions, or no names passed, give false.
     */
    public static boolean hasAnyPermissions(String availablePermissions, String... permissions) {
        if (availablePermissions != null) {
            for (String permission : permissions) {
                if (availablePermissions.contains(permission)) {
                    return true;
                }
            }
        }
        return false;
    }
}
