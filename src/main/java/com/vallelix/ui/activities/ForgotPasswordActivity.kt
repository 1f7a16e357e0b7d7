/*
 * Lets a user request a password-reset email. The address field is prefilled from the launching
 * intent's "USERNAME" extra and autocompletes from stored usernames. Every text change revalidates
 * the address and enables the reset button only for a non-empty, valid email, while a tap or the
 * keyboard Go/Enter action revalidates the trimmed text before calling the repository. While the
 * request runs the form fades out and a progress bar fades in. Success shows a toast and closes
 * the screen, and failure maps the error to a field message or a toast and brings the form back.
 */
package com.vallelix.ui.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.vallelix.extensions.makeStatusBarTransparent
import com.vallelix.module.data.model.error.ApiError
import com.vallelix.storage.repository.user.UserRepository
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.UiUtils
import com.vallelix.util.ValidationUtils
import com.vallelix.util.helper.SimpleTextWatcher
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityForgotPasswordBinding

class ForgotPasswordActivity : Activity() {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private lateinit var binding: ActivityForgotPasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit repository and storage fields are
        // set before initEmailView reads them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        makeStatusBarTransparent()
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initEmailView()
        binding.resetPasswordButton.setOnClickListener { attemptRequestPassword() }
        binding.backToLoginButtonView.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        setProgressVisibility(false)
    }

    private fun initEmailView() {
        // A missing extra gives null, which onEmailChanged treats as empty: it shows the
        // required-field error and disables the button.
        intent.getStringExtra("USERNAME")?.trim().also {
            binding.emailTextView.setText(it)
            // The text watcher is only attached further down, so setText does not reach it and
            // this explicit call is what validates the prefilled value.
            onEmailChanged(it)
        }

        val adapter =
            ArrayAdapter(
                this,
                android.R.layout.simple_dropdown_item_1line,
                sharedStorageUtils.usernamesForLoginAutocomplete
            )
        binding.emailTextView.setAdapter(adapter)

        binding.emailTextView.addTextChangedListener(object : SimpleTextWatcher {
            override fun afterTextChanged(editable: Editable) {
                onEmailChanged(editable.toString())
            }
        })
        binding.emailTextView.setOnEditorActionListener { _, actionId, event ->
            if (UiUtils.isKeyboardActionGoOrEnter(actionId, event)) {
                attemptRequestPassword()
                true
            } else {
                false
            }
        }
    }

    /**
     * This is live validation on every edit. It marks the field without taking focus, and the
     * button stays disabled until ValidationUtils accepts the address.
     */
    private fun onEmailChanged(email: String?) {
        when {
            (email.isNullOrEmpty()) -> {
                showEmailErrorNonIntrusively(getString(R.string.ERROR_FIELD_REQUIRED))
                binding.resetPasswordButton.isEnabled = false
            }
            (!ValidationUtils.isValidEmail(email)) -> {
                showEmailErrorNonIntrusively(getString(R.string.ERROR_INVALID_EMAIL))
                binding.resetPasswordButton.isEnabled = false
            }
            else -> {
                clearEmailError()
                binding.resetPasswordButton.isEnabled = true
            }
        }
    }

    private fun attemptRequestPassword() {
        UiUtils.hideSoftKeyboard(this)
        val email = binding.emailTextView.text.toString().trim()
        binding.emailTextView.setText(email)

        // Unlike live validation, a failure here also moves focus to the field.
        when {
            email.isEmpty() -> showEmailError(getString(R.string.ERROR_FIELD_REQUIRED))
            !ValidationUtils.isValidEmail(email) -> showEmailError(getString(R.string.ERROR_INVALID_EMAIL))
            else -> {
                clearEmailError()
                requestPasswordReset(email)
            }
        }
    }

    /**
     * Visibility is set at once and again in onAnimationEnd, while alpha animates to 0 or 1 over
     * the platform short animation time; true hides the form and shows the progress bar, false
     * does the reverse.
     */
    private fun setProgressVisibility(isProgressVisible: Boolean) {
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime)
        binding.scrollView.visibility = if (isProgressVisible) GONE else VISIBLE
        binding.scrollView.animate().setDuration(shortAnimTime.toLong()).alpha(
                (if (isProgressVisible) 0 else 1).toFloat()
        ).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.scrollView.visibility = if (isProgressVisible) GONE else VISIBLE
            }
        })
        binding.progressBar.visibility = if (isProgressVisible) VISIBLE else GONE
        binding.progressBar.animate().setDuration(shortAnimTime.toLong()).alpha(
                (if (isProgressVisible) 1 else 0).toFloat()
        ).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.progressBar.visibility = if (isProgressVisible) VISIBLE else GONE
            }
        })
    }

    private fun requestPasswordReset(email: String) {
        setProgressVisibility(true)
        // Each outcome ends the progress state: onSuccess by finishing the activity, onError by
        // restoring the form.
        userRepository.forgotPassword(email, { onSuccess() }, { throwable -> onError(throwable) })
    }

    private fun onSuccess() {
        // A result can arrive after the activity has started finishing, and in that case no toast
        // or finish is issued.
        if (isFinishing) return

        Toast.makeText(applicationContext, R.string.FORGOT_PASSWORD_ALERT_SUCCESS_DESCRIPTION, Toast.LENGTH_LONG)
                .show()
        finish()
    }

    private fun onError(t: Throwable) {
        if (isFinishing) return

        // An unknown address becomes a field error. Any other ApiError is reported as a connection
        // problem, and every non-ApiError throwable as a generic request failure.
        if (t is ApiError && t.code == ApiError.Code.UNKNOWN_EMAIL_ADDRESS) {
            showEmailError(getString(R.string.ERROR_UNKNOWN_EMAIL_ADDRESS))
        } else if (t is ApiError) {
            Toast.makeText(applicationContext, R.string.ERROR_NO_CONNECTION, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(applicationContext, R.string.ERROR_REQUESTING_PASSWORD, Toast.LENGTH_LONG).show()
        }
        setProgressVisibility(false)
    }

    private fun showEmailErrorNonIntrusively(error: String) {
        // The tint is applied only when no error is already shown, so switching from the required
        // error to the invalid error just swaps the text.
        if (binding.emailTextInputLayout.error == null) {
            binding.emailTextView.background.setColorFilter(
                ContextCompat.getColor(this, R.color.error),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        binding.emailTextInputLayout.error = error
    }

    private fun showEmailError(error: String) {
        showEmailErrorNonIntrusively(error)
        binding.emailTextView.requestFocus()
    }

    private fun clearEmailError() {
        binding.emailTextInputLayout.error = null
        // Multiplying by white leaves the background colours unchanged, which undoes the error
        // tint.
        binding.emailTextView.background.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
    }

    companion object {
        @JvmField
        val TAG: String = ForgotPasswordActivity::class.java.name
    }
}
