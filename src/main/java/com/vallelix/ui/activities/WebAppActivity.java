/*
 * Runs an external web app inside a WebView. onCreate either loads static HTML from the intent or
 * asks the repository for a signed request. When signing succeeds, the activity registers a
 * JavaScript bridge and loads a parent page. That page embeds the app in a sandboxed iframe, POSTs
 * the signed fields to the app URL, relays iframe messages from the expected host to the bridge,
 * and sends replies back through postMessageToFrame. The bridge calls back into the activity to
 * open child activities, dialogs and URLs, and their results return through one stored callback.
 * Popup windows get one nested WebView, and downloads go to DownloadManager.
 */
package com.vallelix.ui.activities;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.vallelix.VallelixApplication;
import com.vallelix.controller.web_app.VallelixAppApiBridge;
import com.vallelix.controller.web_app.VallelixAppApiBridge.ActivityResultCallback;
import com.vallelix.controller.web_app.VallelixAppApiBridge.ConfirmDialogCallback;
import com.vallelix.controller.web_app.VallelixAppApiBridge.ReplyHandler;
import com.vallelix.error.ErrorHandler;
import com.vallelix.extensions.ContextExtensionsKt;
import com.vallelix.extensions.FrameworkExtensionsKt;
import com.vallelix.module.data.model.ModelExtensions;
import com.vallelix.module.data.model.api.response.ApplicationResponse;
import com.vallelix.storage.repository.app.AppRepository;
import com.vallelix.storage.repository.app.AppRepository.SignedRequestListener;
import com.vallelix.ui.view.AppWebView;
import com.vallelix.ui.view.AppWebView.WebViewWindowListener;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.usecase.kvi.Event;
import com.vallelix.util.Logger;
import com.vallelix.util.NetworkColorUtils;
import com.vallelix.util.PermissionUtil;
import com.vallelix.util.UiUtils;
import com.vallelix.util.UrlUtils;

import dagger.android.AndroidInjection;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import nl.vallelix.ritualsconnect.R;

import org.json.JSONObject;

/**
 * Acts as the repository's signing listener (onSuccess, onFailure), as the handler the bridge
 * calls back into (open*, postReply, showConfirmDialog), and as the window listener of AppWebView
 * (createWindow).
 */
public class WebAppActivity extends AppCompatActivity implements SignedRequestListener, ReplyHandler, WebViewWindowListener {

    public static final String TAG = WebAppActivity.class.getSimpleName();

    /**
     * onActivityResult routes this code, together with 503 and 8, to the same stored callback.
     */
    private static final int APP_ACTIVITY_REQUEST_CODE = 601;

    @Inject
    AnalyticsWrapper analyticsWrapper;

    @Inject
    AppRepository repository;

    /**
     * Holds the callback of the most recent open* call that expects a result; each such call
     * replaces it, so only one pending result has somewhere to go.
     */
    private ActivityResultCallback callback;

    private AppWebView webView;

    /**
     * At most one popup exists at a time: createWindow sets it, and back navigation or onDestroy
     * removes and destroys it.
     */
    private WebView popupWebView;

    /**
     * Set in onSuccess before loadApp, because getParentFrameHtml writes this host into the page's
     * origin check.
     */
    private String appHost;

    /**
     * Read in onCreate and attached to each analytics event by trackApp.
     */
    private String appId;

    /**
     * Keeps the last download request so a storage permission grant can enqueue it again.
     */
    private DownloadManager.Request request;

    /**
     * Builds a page that shows a spinner and submits a hidden POST form at once. Each map entry
     * becomes one hidden input, and keys, values and the action are HTML-encoded. For example, the
     * entry a -> "x&y" becomes name="a" value="x&amp;y". An empty map posts a form with no fields.
     */
    private static String getLoaderHtml(String action, Map<String, String> data) {
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            fields.append("<input ") //
                .append("name=\"").append(TextUtils.htmlEncode(entry.getKey())).append("\" ") //
                .append("type=\"hidden\" ") //
                .append("value=\"").append(TextUtils.htmlEncode(entry.getValue())).append("\"") //
                .append(">");
        }

        String form = "<form action=\"" + TextUtils.htmlEncode(action) + "\" id=\"form\" method=\"POST\">" //
            + fields //
            + "</form>";

        return "<html>" //
            + "<head><link href=\"https://static.vallelix.io/base.css\" rel=\"stylesheet\" type=\"text/css\"></link></head>" //
            + "<body>" //
            + "<div class=\"spinner home pth\">" //
            + "<div class=\"bounce bounce1\"></div>" //
            + "<div class=\"bounce bounce2\"></div>" //
            + "<div class=\"bounce bounce3\"></div>" //
            + "</div>" //
            + form //
            + "<script>" //
            + "document.getElementById('form').submit();" //
            + "</script>" //
            + "</body>" //
            + "</html>";
    }

    private String getParentFrameHtml(String appUrl, String signedRequest) {
        // Hosts the app in a sandboxed iframe and relays its messages from the app host to the bridge.
        String html = getLoaderHtml(appUrl, UrlUtils.deparam(signedRequest));
        // appHost and the loader page go through JSONObject.quote, so they land in the script as
        // JavaScript string literals. The handler drops messages with no source or from the page
        // itself, and checks the origin's hostname against appHost. It then stores the full
        // origin, so postMessageToFrame replies only to that origin, and replies before the first
        // accepted message are dropped. The iframe starts at about:blank and the loader is written
        // into it, so the form submission navigates the iframe rather than the parent.
        return "<html>" //
            + "  <head>"
            + "    <style>"
            + "    html, body, iframe {"
            + "      border: none;"
            + "      height: 100%;"
            + "      margin: 0;"
            + "      width: 100%;"
            + "    }"
            + "    </style>"
            + "  </head>"
            + "  <body>" //
            + "    <iframe id=\"iframe\" sandbox=\"allow-forms allow-same-origin allow-scripts allow-popups\" src=\"about:blank\"></iframe>"
            + "    <script>" //
            + "    window.addEventListener('message', function(event) {"
            + "      if (!event.source || event.source === window) {"
            + "        return;"
            + "      }"
            + "      if (parseURL(event.origin).hostname !== " + JSONObject.quote(appHost) + ") {"
            + "        console.log('Received message from unrecognized origin: ' + event.origin + "
            + "                    ' (expected: ' + " + JSONObject.quote(appHost) + " + ')');"
            + "        return;"
            + "      }"
            + "      appOrigin = event.origin;"
            + "      VallelixAppApiBridge.postMessage(JSON.stringify(event.data));"
            + "    });"
            + "    var appOrigin = null;"
            + "    function postMessageToFrame(message) {"
            + "      if (appOrigin) {"
            + "        document.getElementById('iframe').contentWindow.postMessage(message, appOrigin);"
            + "      }"
            + "    }"
            + getUrlParserJs()
            + "    const iframeDocument = document.getElementById('iframe').contentWindow.document;"
            + "    iframeDocument.open('text/html', 'replace');"
            + "    iframeDocument.write(" + JSONObject.quote(html) + ");"
            + "    iframeDocument.close();"
            + "    </script>"
            + "  </body>"
            + "</html>";
    }

    /**
     * The result arrives asynchronously in onSuccess or onFailure, because this activity is passed
     * as the listener. Both onCreate and the snackbar's retry action call this.
     */
    private void getSignedRequest() {
        Intent intent = getIntent();
        String appData = intent.getStringExtra("APP_DATA");
        String appId = intent.getStringExtra("APP_ID");
        String networkId = intent.getStringExtra("NETWORK_EID");
        String appPosition = intent.getStringExtra("APP_POSITION");

        repository.signRequest(networkId, appId, appPosition, VallelixApplication.getDefaultLocaleTag(), appData, this);
    }

    /**
     * Delegates with null app data, which the six-argument overload stores as an empty string.
     */
    public static Intent getStartIntent(Context context, String networkId, String appId, String appName, String position) {
        return getStartIntent(context, networkId, appId, appName, position, null);
    }

    /**
     * No APP_CONTENT extra is set, so onCreate for this intent takes the signed-request path.
     */
    public static Intent getStartIntent(Context context, String networkId, String appId, String appName, String position, String appData) {
        Intent intent = new Intent(context, WebAppActivity.class);
        intent.putExtra("APP_DATA", appData == null ? "" : appData);
        intent.putExtra("APP_ID", appId);
        intent.putExtra("APP_NAME", appName);
        intent.putExtra("APP_POSITION", position);
        intent.putExtra("NETWORK_EID", networkId);
        return intent;
    }

    /**
     * Sets APP_CONTENT, so the started activity shows this HTML directly and skips signing. APP_ID
     * and NETWORK_EID are copied from this activity's intent, and a null title becomes an empty
     * string.
     */
    private Intent getStartIntent(String title, String content) {
        Intent appIntent = getIntent();
        String appId = appIntent.getStringExtra("APP_ID");
        String networkId = appIntent.getStringExtra("NETWORK_EID");

        Intent intent = new Intent(this, WebAppActivity.class);
        intent.putExtra("APP_ID", appId);
        intent.putExtra("APP_NAME", title == null ? "" : title);
        intent.putExtra("APP_CONTENT", content);
        intent.putExtra("NETWORK_EID", networkId);
        return intent;
    }

    /**
     * An explicit title wins over the entry's label for the default locale. The position comes
     * from the entry, and APP_ID and NETWORK_EID come from this activity's intent.
     */
    private Intent getStartIntent(ApplicationResponse.Entry application, String data, String title) {
        Intent appIntent = getIntent();
        String appId = appIntent.getStringExtra("APP_ID");
        String networkId = appIntent.getStringExtra("NETWORK_EID");

        String appName = title != null ? title : ModelExtensions.findLabelWithFailSafe(application, VallelixApplication.getDefaultLocaleTag());

        return WebAppActivity.getStartIntent(this, networkId, appId, appName, application.getPosition(), data);
    }

    /**
     * The title comes from APP_NAME. setSupportActionBar must run before getSupportActionBar, or
     * the action bar used for the up button would not be this toolbar.
     */
    private void initToolbar() {
        String appName = getIntent().getStringExtra("APP_NAME");
        Toolbar toolbar = findViewById(R.id.app_toolbar);
        toolbar.setTitle(appName);
        UiUtils.setToolbarElevation(toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, toolbar);
    }

    /**
     * Registers the download handler and makes this activity receive popup-window requests through
     * createWindow.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        webView = findViewById(R.id.app_webview);

        // Hand downloads started in the web app to the DownloadManager
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The request is stored in the field before downloadFile, so the permission-result
                // branch can enqueue it later.
                String fileName = getFileName(contentDisposition);
                request = new DownloadManager.Request(Uri.parse(url));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                downloadFile(request);
            }

            private String getFileName(String contentDisposition) {
                // Extract the quoted filename from the Content-Disposition header
                if (contentDisposition != null && contentDisposition.contains("filename=")) {
                    // The offset 9 is the length of "filename=". For example, attachment;
                    // filename="report;v2.pdf" gives the value "report;v2.pdf" and then the name
                    // report;v2.pdf.
                    String value = contentDisposition.substring(contentDisposition.indexOf("filename=") + 9).trim();
                    // A quoted name ends at its closing quote and may hold ';'; an unquoted one ends at ';'
                    String name = value.startsWith("\"") ? value.substring(1).replaceFirst("\".*", "") : value.replaceFirst(";.*", "").trim();
                    // Keep only the last path segment so the file stays in the Downloads folder
                    name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
                    // An empty name, or "." and "..", would not name a file in the folder, so they
                    // fall through to the default.
                    if (!name.isEmpty() && !name.equals(".") && !name.equals("..")) {
                        return name;
                    }
                }
                // If no filename is found, use a default filename
                return "download";
            }
        });
        // Window-creation requests from pages reach createWindow in this class.
        webView.setWebViewWindowListener(this);
    }

    /**
     * Nothing is enqueued when the service is missing or ensureStoragePermission returns false. In
     * the second case, the 200 branch of onRequestPermissionsResult enqueues the stored request
     * once permission is present.
     */
    private void downloadFile(DownloadManager.Request request) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            if (PermissionUtil.ensureStoragePermission(this)) {
                downloadManager.enqueue(request);
            }
        }
    }

    private void loadApp(String appUrl, String signedRequest) {
        // '%' is replaced before '#'. The other order would turn the '%23' just written into
        // '%2523'.
        String html = getParentFrameHtml(appUrl, signedRequest);
        // The bridge is registered in onSuccess before this call, so it already exists when the
        // generated page starts posting messages to it.
        // '%' and '#' are escaped, so loadData does not read them as URL syntax.
        webView.loadData(html.replace("%", "%25").replace("#", "%23"), "text/html", null);
    }

    /**
     * Base64 encoding means loadData never reads '%' or '#' in the content as URL syntax.
     */
    private void loadStaticContent(String appContent) {
        String html = Base64.encodeToString(appContent.getBytes(), Base64.NO_PADDING);
        webView.loadData(html, "text/html", "base64");
    }

    /**
     * The resultCode is not checked, so the callback receives the data Intent as delivered,
     * including null when the child returns none. Code 602 is forwarded whole to the web view, and
     * unknown codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 503:
            case 8:
            case APP_ACTIVITY_REQUEST_CODE:
                if (callback != null) {
                    callback.setResult(data);
                }
                break;

            case 602:
                webView.onActivityResult(requestCode, resultCode, data);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back first walks the popup's history and then closes the popup. After that it walks the main
     * page's history, and only then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (popupWebView != null) {
            if (popupWebView.canGoBack()) {
                popupWebView.goBack();
            } else {
                webView.removeView(popupWebView);
                popupWebView.destroy();
                popupWebView = null;
            }
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Injection runs before super.onCreate so the injected fields are ready. The web view is set
     * up before either load path uses it, and the presence of APP_CONTENT chooses static HTML over
     * signing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        initToolbar();
        initWebView();
        Intent intent = getIntent();
        appId = intent.getStringExtra("APP_ID");
        String content = intent.getStringExtra("APP_CONTENT");
        if (content != null) {
            loadStaticContent(content);
        } else {
            getSignedRequest();
        }
    }

    /**
     * Paired with onStop, so every visible period produces an open and a close event for this
     * appId.
     */
    @Override
    protected void onStart() {
        super.onStart();
        trackApp("Open external app");
    }

    @Override
    protected void onStop() {
        trackApp("Close external app");
        super.onStop();
    }

    /**
     * The double-brace initializer creates an anonymous HashMap subclass that holds the single
     * appId entry.
     */
    private void trackApp(String value) {
        Event.SimpleEvent event = new Event.SimpleEvent(value, new HashMap<String, String>() {{
            put("appId", appId);
        }});
        analyticsWrapper.logEvent(event, false);
    }

    /**
     * The popup goes first because it is a child of webView. webView is then detached from its
     * layout parent before destroy. Nulling it makes later onSuccess, onFailure and postReply
     * calls return early.
     */
    @Override
    public void onDestroy() {
        if (popupWebView != null) {
            webView.removeView(popupWebView);
            popupWebView.destroy();
            popupWebView = null;
        }
        if (webView != null) {
            LinearLayout parent = findViewById(R.id.activity_app_web_view);
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Signing can finish after destruction, which the null check covers. Errors that
     * handleCommonErrors accepts end here. Anything else shows an indefinite snackbar whose retry
     * starts signing again.
     */
    @Override
    public void onFailure(Throwable t) {
        if (webView == null) {
            return;
        }

        if (ErrorHandler.handleCommonErrors(this, t)) {
            return;
        }

        FrameworkExtensionsKt.makeSnackbar(this, R.string.ERROR_FAILED_TO_LOAD_WEB_APP, Snackbar.LENGTH_INDEFINITE)//
            .setAction(R.string.RETRY_BUTTON_TITLE, v -> getSignedRequest())//
            .show();
    }

    /**
     * Flushing the cookie store on pause writes the web app's cookies to persistent storage.
     */
    @Override
    public void onPause() {
        webView.onPause();
        if (popupWebView != null) {
            popupWebView.onPause();
        }
        CookieManager.getInstance().flush();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        if (popupWebView != null) {
            popupWebView.onResume();
        }
    }

    /**
     * Only hides the keyboard for the up button; the superclass still handles the navigation.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            UiUtils.hideSoftKeyboard(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * appHost must be set and the bridge registered before loadApp, because the generated page
     * uses both as soon as it runs. Any throwable, such as a malformed appUrl, is logged and shown
     * through onFailure.
     */
    @Override
    public void onSuccess(String appUrl, String signedRequest) {
        if (webView == null) {
            return;
        }

        try {
            URL url = new URL(appUrl);
            appHost = url.getHost();

            String appId = getIntent().getStringExtra("APP_ID");

            VallelixAppApiBridge bridge = new VallelixAppApiBridge(this, appId, signedRequest);
            VallelixApplication.getAppComponent().inject(bridge);
            webView.addJavascriptInterface(bridge, "VallelixAppApiBridge");

            loadApp(appUrl, signedRequest);
        } catch (Throwable t) {
            Logger.reportWarning(TAG, "Could not load app", t);
            onFailure(t);
        }
    }

    /**
     * Uses startActivity, so no result or callback is involved.
     */
    @Override
    public void openAppActivity(ApplicationResponse.Entry app, String data) {
        startActivity(getStartIntent(app, data, null));
    }

    /**
     * Replaces any earlier pending callback, which onActivityResult will call with this child's
     * result.
     */
    @Override
    public void openAppActivity(ApplicationResponse.Entry app, String data, String title, ActivityResultCallback callback) {
        startActivityForResult(getStartIntent(app, data, title), APP_ACTIVITY_REQUEST_CODE);
        this.callback = callback;
    }

    /**
     * Opens the given HTML as static content in a new instance of this activity, with the result
     * going to the callback.
     */
    @Override
    public void openAppActivity(String title, String html, ActivityResultCallback callback) {
        startActivityForResult(getStartIntent(title, html), APP_ACTIVITY_REQUEST_CODE);
        this.callback = callback;
    }

    /**
     * Code 503 is one of the codes onActivityResult sends to the stored callback.
     */
    @Override
    public void openSelectRoleActivity(ActivityResultCallback callback) {
        startActivityForResult(SelectRoleActivity.getStartIntent(this), 503);
        overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
        this.callback = callback;
    }

    /**
     * Passes the data object and this activity's network id. Result code 8 routes the selection
     * back to the stored callback.
     */
    @Override
    public void openSelectUsersActivity(JSONObject data, ActivityResultCallback callback) {
        String networkId = getIntent().getStringExtra("NETWORK_EID");
        startActivityForResult(SelectUsersActivity.Companion.newIntent(this, networkId, data), 8);
        overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
        this.callback = callback;
    }

    /**
     * Null or empty URLs are ignored. Otherwise an ACTION_VIEW intent goes through
     * startActivityOrInform.
     */
    @Override
    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ContextExtensionsKt.startActivityOrInform(this, intent);
        }
    }

    /**
     * The reply's JSON text becomes an object literal in the script. It runs in the parent page,
     * and postMessageToFrame there forwards it to the iframe once appOrigin is known.
     */
    @Override
    public void postReply(JSONObject reply) {
        if (webView != null) {
            String message = "window.postMessageToFrame(" + reply + ");";
            webView.loadUrl("javascript:" + message);
        }
    }

    /**
     * Empty or null labels fall back to the standard OK and Cancel strings. Each button forwards
     * to the matching callback method.
     */
    @Override
    public void showConfirmDialog(String message, String title, String okLabel, String cancelLabel, ConfirmDialogCallback callback) {
        String okText = TextUtils.isEmpty(okLabel) ? getResources().getString(R.string.ALERTVIEW_BUTTON_OK) : okLabel;
        String cancelText = TextUtils.isEmpty(cancelLabel) ? getResources().getString(R.string.ALERTVIEW_BUTTON_CANCEL) : cancelLabel;
        new AlertDialog.Builder(this).setMessage(message).setTitle(title)
            .setPositiveButton(
                okText,
                (dialog, which) -> callback.onConfirm())
            .setNegativeButton(
                cancelText,
                (dialog, which) -> callback.onCancel())
            .show();
    }

    /**
     * Code 201 is forwarded to the web view. Code 200 rechecks storage permission and, if granted,
     * retries the stored download.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 201:
                webView.onRequestPermissionsResult();
                break;

            case 200:
                if (PermissionUtil.hasStoragePermission(this)) {
                    PermissionUtil.showMessagePermissionGranted();
                    if (request != null) {
                        downloadFile(request);
                    }
                } else {
                    PermissionUtil.showMessagePermissionDenied();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Only one popup is allowed. Returning false refuses the window when one already exists or the
     * main view is gone. The new AppWebView is added as a child of the main view with the same
     * layout params. The transport hands it to the requesting page before it is tracked as the
     * popup.
     */
    @Override
    public boolean createWindow(Message resultMsg) {
        if (webView != null && popupWebView == null) {
            WebView newWebView = new AppWebView(webView.getContext());
            newWebView.setLayoutParams(webView.getLayoutParams());
            webView.addView(newWebView);

            WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            popupWebView = newWebView;

            return true;
        }

        return false;
    }

    /**
     * An anchor element parses the URL, so the message handler can read its hostname.
     */
    private String getUrlParserJs() {
        return "function parseURL(url) {" //
            + "    var parser = document.createElement('a');" //
            + "    parser.href = url;" //
            + "    return parser" //
            + "}";
    }
}
