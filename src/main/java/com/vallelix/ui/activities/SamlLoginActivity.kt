package com.vallelix.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.material.textfield.TextInputLayout
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.makeStatusBarTransparent
import com.vallelix.module.data.model.api.response.LoginInfoResponse
import com.vallelix.module.data.model.api.response.LoginInfoResponse.IdentityProvider
import com.vallelix.module.data.model.error.ApiError
import com.vallelix.storage.repository.auth.AuthRepository
import com.vallelix.util.Logger
import com.vallelix.util.NetworkUtils
import com.vallelix.util.UiUtils
import dagger.android.AndroidInjection
import java.io.Serializable
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

/**
 * Asks for the username first; its login info decides between the password form (LoginActivity)
 * and the identity provider's sign-in page (SamlWebViewActivity). Uses the login form's layout
 * without its password part.
 */
class SamlLoginActivity : AppCompatActivity() {

    @Inject
    lateinit var authRepository: AuthRepository

    private lateinit var usernameInputLayout: TextInputLayout
    private lateinit var usernameView: AutoCompleteTextView
    private lateinit var progressView: View
    private lateinit var loginButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        makeStatusBarTransparent()
        setContentView(R.layout.activity_login)

        // The shared login layout also holds the password field and the forgot-password link; both
        // are hidden because only the username is asked here.
        ActivityCompat.requireViewById<View>(this, R.id.login_password_textinputlayout).visibility = View.GONE
        ActivityCompat.requireViewById<View>(this, R.id.login_forgot_password_view).visibility = View.GONE
        usernameInputLayout = ActivityCompat.requireViewById(this, R.id.login_username_textinputlayout)
        usernameView = ActivityCompat.requireViewById(this, R.id.login_username)
        progressView = ActivityCompat.requireViewById(this, R.id.login_progress)
        // Hidden until a lookup starts.
        progressView.visibility = View.GONE
        loginButton = ActivityCompat.requireViewById(this, R.id.login_button)
        loginButton.setOnClickListener { attemptContinue() }
        // Returns true (consumed) only for Go or Enter, so other editor actions keep their default
        // handling.
        usernameView.setOnEditorActionListener { _, id, keyEvent ->
            UiUtils.isKeyboardActionGoOrEnter(id, keyEvent).also { if (it) attemptContinue() }
        }
    }

    private fun attemptContinue() {
        // Surrounding whitespace is dropped; an empty name shows the required-field error and
        // sends no request.
        val username = usernameView.text.toString().trim()
        if (username.isEmpty()) {
            usernameInputLayout.error = getString(R.string.ERROR_FIELD_REQUIRED)
            usernameView.requestFocus()
            return
        }
        usernameInputLayout.error = null
        UiUtils.hideSoftKeyboard(this)
        // The login button stays disabled until the lookup answers or fails.
        setLoading(true)
        authRepository.loginInfoForUsername(username, { onLoginInfo(username, it) }, { onLoginInfoError(it) })
    }

    private fun onLoginInfo(username: String, loginInfoResponse: LoginInfoResponse) {
        setLoading(false)
        // The push message this screen was started with is handed on to whichever screen comes
        // next.
        val pushMessage = intent.getParcelableExtra<Parcelable>("PUSH_MESSAGE")
        when (loginInfoResponse.identityProvider) {
            IdentityProvider.DEFAULT -> startActivity(
                Intent(this, LoginActivity::class.java)
                    .putExtra("USERNAME", username)
                    .putExtra("PUSH_MESSAGE", pushMessage)
            )
            IdentityProvider.SAML2 -> startActivity(
                Intent(this, SamlWebViewActivity::class.java)
                    .putExtra("IPD_URL", loginInfoResponse.idpUrl)
                    .putExtra("FORM_JSON", HashMap(loginInfoResponse.form.orEmpty()) as Serializable)
                    .putExtra("PUSH_MESSAGE", pushMessage)
            )
            else -> {
                // Any other provider value leaves the user on this screen with a generic login
                // error.
                Logger.reportWarning(TAG, "Unknown identity provider")
                Toast.makeText(applicationContext, R.string.ERROR_LOGGING_IN, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun onLoginInfoError(throwable: Throwable) {
        setLoading(false)
        if (throwable is ApiError && throwable.code == ApiError.Code.NO_CONNECTION) {
            // The snackbar's action reruns the lookup with whatever username is in the field at
            // that moment.
            NetworkUtils.showNoConnectionSnackbar(this) { attemptContinue() }
        } else {
            ErrorHandler.handleError(this, throwable)
        }
    }

    private fun setLoading(loading: Boolean) {
        progressView.visibility = if (loading) View.VISIBLE else View.GONE
        loginButton.isEnabled = !loading
    }

    companion object {
        private const val TAG = "SamlLoginActivity"
    }
}
