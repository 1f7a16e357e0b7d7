/*
 * Sets up a WebView that must live in an Activity: it runs JavaScript, keeps DOM and database
 * storage, accepts third-party cookies, loads links in place and passes new-window requests to a
 * listener. When a page asks for a file, the chrome client saves the page's callback and, once
 * camera permission is held, opens a chooser offering a gallery picker plus a camera capture into
 * a temp file. The host Activity must forward its activity and permission results to this view,
 * which answers the saved callback with a Uri or null and then clears its state. The callbacks and
 * photo path are shared fields, so only one file request is pending at a time.
 */
package com.vallelix.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallelix.util.ImageUtils;
import com.vallelix.util.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import nl.vallelix.ritualsconnect.R;

public class AppWebView extends WebView {
    private static final String TAG = AppWebView.class.getSimpleName();

    private WebViewWindowListener webViewWindowListener;

    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbackArray;
    private String cameraPhotoPath;

    public static final int INPUT_FILE_REQUEST_CODE = 602;

    /**
     * Held weakly so this view does not keep the Activity alive; get() returns null once the
     * Activity has been collected.
     */
    private WeakReference<Activity> activityWeakReference;

    public AppWebView(Context context) {
        super(context);
        init(context);
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Layout previews have no Activity, so setup is skipped there and the view stays a plain
        // WebView.
        if (isInEditMode()) {
            return;
        }

        // The chooser is started with Activity.startActivityForResult, so any other Context is
        // rejected at construction.
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("External webview can only be used in an activity. (For now)");
        }

        activityWeakReference = new WeakReference<>((Activity) context);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into this same view and returning true keeps navigation here
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                Log.d(TAG, "WebChromeClient - onCreateWindow()");

                // The listener's answer is returned as-is to WebView, so true means the host takes
                // over resultMsg.
                return webViewWindowListener.createWindow(resultMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // An earlier request still waiting is answered with null before it is replaced, so
                // that page request ends as cancelled.
                if (filePathCallbackArray != null) {
                    filePathCallbackArray.onReceiveValue(null);
                }

                filePathCallbackArray = filePathCallback;

                showFileChooser();

                // Returning true tells WebView this class will answer the callback later, even
                // while permission is still being asked for.
                return true;
            }
        });

        setFocusable(true);
        setFocusableInTouchMode(true);
        setSaveEnabled(true);

        final WebSettings webSettings = getSettings();

        // File access is turned off for all three settings, so pages cannot reach local files
        // through this view.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportMultipleWindows(true);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        final CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptThirdPartyCookies(this, true);
    }

    private void showFileChooser() {
        Activity activity = activityWeakReference.get();
        try {
            // When this returns false nothing is launched here; onRequestPermissionsResult calls
            // showFileChooser again once permission is granted.
            if(PermissionUtil.ensureCameraPermission(activity)){
                activity.startActivityForResult(createChooserIntent(), INPUT_FILE_REQUEST_CODE);
            }
        } catch (IOException e) {
            // If the temp file cannot be made, the page's request is answered with null and
            // dropped so it does not stay pending.
            e.printStackTrace();
            filePathCallbackArray.onReceiveValue(null);
            filePathCallbackArray = null;
        }
    }

    private Intent createChooserIntent() throws IOException {
        Activity activity = activityWeakReference.get();
        final File cameraTempFile = ImageUtils.createEmptyPrivateImageFile(activity);
        final Intent cameraIntent = ImageUtils.getCaptureImageIntent(activity, cameraTempFile);

        // The file: prefix lets the path be parsed as a Uri later; an absolute path /a/b.jpg is
        // stored as file:/a/b.jpg.
        cameraPhotoPath = "file:" + cameraTempFile.getAbsolutePath();

        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");

        // The camera entry is added only when some app can handle the capture intent; otherwise
        // the chooser offers just the gallery picker.
        Intent[] intentArray = new Intent[0];
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            intentArray = new Intent[1];
            intentArray[0] = cameraIntent;
        }

        // The gallery intent is the chooser's main target and the camera intent an extra initial
        // entry, so both show in one list.
        final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.IMAGE_PICKER_TITLE));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        return chooserIntent;
    }

    /**
     * With RESULT_OK, a gallery pick returns its data string as the Uri, while a result with no
     * Intent, or an Intent without a data string, falls back to cameraPhotoPath. Any other result
     * answers the pending callback with null.
     */
    private void processFilePathCallbacks(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(data.getData());
                } else if (filePathCallbackArray != null) {
                    // Stays null when no Uri can be built, so the page receives a cancelled
                    // choice.
                    Uri[] result = null;
                    if (data.getDataString() == null) {
                        if (!TextUtils.isEmpty(cameraPhotoPath)) {
                            result = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    } else {
                        String dataString = data.getDataString();
                        if (!TextUtils.isEmpty(dataString)) {
                            result = new Uri[]{Uri.parse(data.getDataString())};
                        }
                    }

                    filePathCallbackArray.onReceiveValue(result);
                }
            } else if (!TextUtils.isEmpty(cameraPhotoPath)) {
                if (filePathCallback != null) {
                    Uri result = Uri.parse(cameraPhotoPath);
                    filePathCallback.onReceiveValue(result);
                } else if (filePathCallbackArray != null) {
                    filePathCallbackArray.onReceiveValue(new Uri[]{Uri.parse(cameraPhotoPath)});
                }
            } else {
                clearFilePathCallbacks();
            }
        } else {
            clearFilePathCallbacks();
        }

        // Runs on every branch, so the next onShowFileChooser starts with no leftover callback or
        // photo path.
        nullifyPaths();
    }

    /**
     * Only answers the callbacks; the fields are reset separately by nullifyPaths.
     */
    private void clearFilePathCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        if (filePathCallbackArray != null) {
            filePathCallbackArray.onReceiveValue(null);
        }
    }

    private void nullifyPaths() {
        filePathCallback = null;
        filePathCallbackArray = null;
        cameraPhotoPath = null;
    }

    /**
     * requestCode is not read, so any result forwarded here is handled as the file chooser's
     * answer.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        processFilePathCallbacks(resultCode, data);
    }

    /**
     * Called by the host after a permission request; with camera permission the chooser opens for
     * the waiting callback, otherwise that callback is answered with null and dropped.
     */
    public void onRequestPermissionsResult() {
        Activity activity = activityWeakReference.get();
        if(PermissionUtil.hasCameraPermission(activity)) {
            PermissionUtil.showMessagePermissionGranted();
            showFileChooser();
        } else {
            PermissionUtil.showMessagePermissionDenied();
            filePathCallbackArray.onReceiveValue(null);
            filePathCallbackArray = null;
        }
    }

    public void setWebViewWindowListener(WebViewWindowListener windowListener) {
        this.webViewWindowListener = windowListener;
    }

    public interface WebViewWindowListener {
        boolean createWindow(Message resultMsg);
    }
}
