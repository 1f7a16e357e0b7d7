/*
 * Shows an external web app, whose URL, title, id and network come from intent extras, inside a
 * web view, and exposes an auth bridge object to the page's JavaScript. onCreate reads the extras,
 * builds the toolbar, creates the bridge from the network's base URL and then sets up the web
 * view, which registers the bridge and loads the first page. Every navigation passes through
 * loadUrl, which keeps the bridge's current URL in step with what the web view shows. Start and
 * stop log analytics events tagged with the app id. Bridge errors come back through onError as
 * toasts and a logged warning.
 */
package com.vallelix.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.vallelix.controller.web_app.VallelixNativeAppAuthBridge;
import com.vallelix.module.data.model.error.LocalError;
import com.vallelix.usecase.GetNetworkUseCase;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.usecase.kvi.Event;
import com.vallelix.util.FileUtils;
import com.vallelix.util.Logger;
import com.vallelix.util.NetworkColorUtils;
import com.vallelix.util.NetworkColors;
import com.vallelix.util.UiUtils;

import dagger.android.AndroidInjection;

import im.delight.android.webview.AdvancedWebView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import nl.vallelix.ritualsconnect.R;

public class ExternalWebAppActivity extends AppCompatActivity implements AdvancedWebView.Listener, VallelixNativeAppAuthBridge.ErrorListener {

    public static final String TAG = ExternalWebAppActivity.class.getName();

    @Inject GetNetworkUseCase getNetworkUseCase;
    @Inject AnalyticsWrapper analyticsWrapper;

    private String appId;

    private VallelixNativeAppAuthBridge nativeAppAuthBridge;

    private AdvancedWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so getNetworkUseCase and analyticsWrapper are
        // already set when the bridge is built below.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_web_app);

        // Disable the ability to pull down to refresh
        findViewById(R.id.swipeRefreshLayout).setEnabled(false);

        Intent intent = getIntent();
        // Kept in a field because trackApp reads it each time the activity starts or stops.
        appId = intent.getStringExtra(Extra.APP_ID);
        String appName = intent.getStringExtra(Extra.APP_NAME);
        String appUrl = intent.getStringExtra(Extra.APP_URL);
        String networkEid = intent.getStringExtra(Extra.NETWORK_EID);

        if (TextUtils.isEmpty(appUrl)) {
            Log.e(TAG, "Error: The external app URL is null.");
            finish();
        }

        initToolbar(appName);
        // The bridge gets the base URL of the network looked up by the EID extra. It must exist
        // before initWebView, which hands it to the web view.
        nativeAppAuthBridge = new VallelixNativeAppAuthBridge(this, getNetworkUseCase.getNetwork(networkEid).getBaseUrl(), this);
        initWebView(appUrl);
    }

    /**
     * Loads the URL and tells the bridge it is now the current one, so the two stay in step. The
     * null checks turn this into a no-op once onDestroy has cleared both fields.
     */
    public void loadUrl(String urlString) {
        if (webView != null) {
            webView.loadUrl(urlString);
        }

        if (nativeAppAuthBridge != null) {
            nativeAppAuthBridge.setCurrentUrl(urlString);
        }
    }

    private void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The close icon is tinted with the network's toolbar foreground color so that it matches
        // the toolbar text.
        int actionBarColor = NetworkColors.getInstance().getToolbarFgColor();
        Drawable leftIconDrawable = ContextCompat.getDrawable(this, R.drawable.ic_clear_default);
        leftIconDrawable.setColorFilter(new PorterDuffColorFilter(actionBarColor, PorterDuff.Mode.SRC_ATOP));
        actionBar.setHomeAsUpIndicator(leftIconDrawable);

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, toolbar);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView(String url) {
        webView = findViewById(R.id.webView);
        webView.setListener(this, this);
        // Registered before the first load, so page scripts can reach the bridge under this name.
        // Both DOM storage and JavaScript are enabled below for the page.
        webView.addJavascriptInterface(nativeAppAuthBridge, "VallelixNativeAppAuth");
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Calling loadUrl and returning true keeps every link inside this web view. It also sends
        // each in-page navigation through loadUrl, so the bridge's current URL follows it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                loadUrl(urlString);
                return true;
            }
        });
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        loadUrl(url);
    }

    @Override
    public void onPause() {
        webView.onPause();
        // Writes pending cookies to storage while paused, so the web session is kept if the
        // process is later ended.
        CookieManager.getInstance().flush();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so each visible period logs one open event and one close event.
        trackApp("Open external app");
    }

    @Override
    protected void onStop() {
        trackApp("Close external app");
        super.onStop();
    }

    private void trackApp(String eventName) {
        // A one-entry map holding only appId. The value is null if the APP_ID extra was absent.
        Map<String, String> appParams = new HashMap<String, String>() {{
            put("appId", appId);
        }};
        analyticsWrapper.logEvent(new Event.SimpleEvent(eventName, appParams), false);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Releases the web view. Nulling it and the bridge makes any later loadUrl call do
            // nothing.
            webView.destroy();
            webView = null;
        }

        nativeAppAuthBridge = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards results so the web view can receive the outcome of activities it started.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's own history. Only when there is no earlier page does
        // default handling run and leave the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Hides the keyboard before the up button's default navigation runs.
            UiUtils.hideSoftKeyboard(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDownloadRequested(final String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        // Downloads are handed to FileUtils with the page's suggested file name and MIME type.
        FileUtils.downloadFile(this, url, suggestedFilename, mimeType);
    }

    @Override
    public void onPageStarted(final String url, Bitmap favicon) {
        //Nothing to do here.
    }

    @Override
    public void onPageFinished(String url) {
        //Nothing to do here.
    }

    @Override
    public void onPageError(int errorCode, final String description, final String failingUrl) {
        //Nothing to do here.
    }

    @Override
    public void onExternalPageRequest(final String url) {
        //Nothing to do here.
    }

    @Override
    public void onError(Exception e) {
        // Only a LocalError with the SECURITY code shows its own friendly message. Any other
        // LocalError or exception shows the generic text. Every error, whatever its kind, is also
        // reported as a warning.
        if (e instanceof LocalError) {
            LocalError localError = (LocalError) e;
            if (localError.getCode() == LocalError.Code.SECURITY) {
                showSecurityError(localError.getFriendlyMessage());
            } else {
                showGenericError();
            }
        } else {
            showGenericError();
        }

        Logger.reportWarning(TAG, "An error is thrown from " + VallelixNativeAppAuthBridge.class.getName(), e);
    }

    private void showSecurityError(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private void showGenericError() {
        Toast.makeText(getApplicationContext(), getString(R.string.GENERAL_ERROR_DESCRIPTION), Toast.LENGTH_LONG).show();
    }

}
