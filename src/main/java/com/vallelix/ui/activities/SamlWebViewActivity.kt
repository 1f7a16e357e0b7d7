package com.vallelix.ui.activities

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.vallelix.Environment
import com.vallelix.error.ErrorHandler
import com.vallelix.storage.repository.auth.AuthRepository
import com.vallelix.util.NavigationUtils
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * Shows the identity provider's sign-in page: the login-info form is posted to the IdP url. When
 * the IdP sends the browser back to the auth server with a refresh token in the url, that token is
 * exchanged for the session's tokens and the app goes on as after a password login.
 */
class SamlWebViewActivity : AppCompatActivity() {

    @Inject
    lateinit var authRepository: AuthRepository

    @Inject
    lateinit var environment: Environment

    /**
     * Both shouldOverrideUrlLoading and onPageStarted can report the same url, so only the first
     * starts an exchange. Failure clears the flag to allow another try.
     */
    private var isSigningIn = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                onUrl(request.url)

            override fun onPageStarted(view: WebView, url: String, favicon: android.graphics.Bitmap?) {
                // Loads that never pass through shouldOverrideUrlLoading, such as the first load,
                // are caught here.
                onUrl(Uri.parse(url))
            }
        }

        // Without an IdP url there is nothing to show, so the activity closes.
        val idpUrl = intent.getStringExtra("IPD_URL") ?: return finish()
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val form = intent.getSerializableExtra("FORM_JSON") as? Map<String, String>
        if (form.isNullOrEmpty()) {
            webView.loadUrl(idpUrl)
        } else {
            // The form is sent URL-encoded, e.g. {a=1, b=x y} gives "a=1&b=x%20y".
            val body = Uri.Builder().apply { form.forEach { (key, value) -> appendQueryParameter(key, value) } }
                .build().encodedQuery.orEmpty()
            webView.postUrl(idpUrl, body.toByteArray())
        }
    }

    /** True when the url is the auth server's answer carrying the refresh token. */
    private fun onUrl(url: Uri): Boolean {
        val refreshToken = url.getQueryParameter("refresh_token")
        // Only a url starting with authBaseUrl and carrying refresh_token counts; every other url
        // loads normally.
        if (refreshToken == null || !url.toString().startsWith(environment.authBaseUrl)) return false
        if (!isSigningIn) {
            isSigningIn = true
            authRepository.loginWithRefreshToken(refreshToken, {
                // Navigation happens before finish, so the next screen is started from this
                // activity.
                NavigationUtils.openSelectNetworkOrMainActivity(this, intent.getParcelableExtra<Parcelable>("PUSH_MESSAGE"))
                finish()
            }) {
                isSigningIn = false
                ErrorHandler.handleError(this, it)
            }
        }
        return true
    }
}
