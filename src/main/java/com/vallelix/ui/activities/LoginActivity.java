/*
 * Username/password login screen. onCreate binds the views, and attemptLogin validates a trimmed
 * username and the password before performLogin calls LoginUseCase. Success moves on and logs an
 * analytics event; failure is mapped to an inline field error, a toast or a timed lockout dialog.
 * The lockout shares the timer and dialog fields with onStop. showTooManyAttemptsError disables
 * the form, and the countdown's onFinish re-enables it, or onStop does if the screen stops first.
 * A "USERNAME" extra prefills and locks the username field, and "PUSH_MESSAGE" is passed on when
 * navigating forward.
 */
package com.vallelix.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.vallelix.VallelixApplication;
import com.vallelix.extensions.FrameworkExtensionsKt;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.module.data.model.error.AuthenticationError;
import com.vallelix.usecase.LoginUseCase;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.usecase.kvi.Event;
import com.vallelix.util.NavigationUtils;
import com.vallelix.util.SharedStorageUtils;
import com.vallelix.util.UiUtils;
import com.vallelix.util.ValidationUtils;

import dagger.android.AndroidInjection;

import java.util.List;

import javax.inject.Inject;

import nl.vallelix.ritualsconnect.R;

public class LoginActivity extends AppCompatActivity {

    @Inject
    LoginUseCase loginUseCase;

    @Inject
    SharedStorageUtils sharedStorageUtils;

    @Inject
    AnalyticsWrapper analyticsWrapper;

    private TextInputLayout usernameInputLayout;
    private TextInputLayout passwordInputLayout;
    private AutoCompleteTextView usernameView;
    private EditText passwordView;
    private View loginFormView;
    private View progressView;
    private Button loginButton;

    /**
     * Null until the first lockout; the timer is replaced on each new lockout, and the dialog is
     * reset to null when dismissed by onStop or onFinish.
     */
    private CountDownTimer timer;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        FrameworkExtensionsKt.makeStatusBarTransparent(this);
        setContentView(R.layout.activity_login);

        usernameInputLayout = findViewById(R.id.login_username_textinputlayout);
        usernameInputLayout.setErrorEnabled(true);
        usernameView = findViewById(R.id.login_username);
        passwordInputLayout = findViewById(R.id.login_password_textinputlayout);
        passwordInputLayout.setErrorEnabled(true);
        passwordView = findViewById(R.id.login_password);
        // Go or Enter on the password keyboard submits the form; returning true consumes the
        // action so the default handling does not also run.
        passwordView.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (UiUtils.isKeyboardActionGoOrEnter(id, keyEvent)) {
                attemptLogin();
                return true;
            }
            return false;
        });

        // When this extra is non-empty the username is shown fixed and the user only types a
        // password.
        String passedUsername = getIntent().getStringExtra("USERNAME");
        initUsernameView(passedUsername);
        // Clearing both errors up front also applies the white MULTIPLY filter to the field
        // backgrounds.
        setUsernameError(null);
        setPasswordError(null);

        loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(v -> attemptLogin());

        loginFormView = findViewById(R.id.login_form_scrall);
        progressView = findViewById(R.id.login_progress);

        findViewById(R.id.login_forgot_password_view).setOnClickListener(v -> {
            openForgetPassword();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling the countdown would leave the form locked with nothing to unlock it, so the
        // form is re-enabled here.
        if (timer != null) {
            timer.cancel();
            setLoginEnabled(true);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The dialog is dismissed and dropped when the screen stops so no window stays attached to
        // a stopped activity.
        dialog = null;
    }

    private void initUsernameView(String passedUsername) {
        // A missing or empty name enables autocomplete from stored usernames and opens the
        // keyboard on the username field; a given name is shown disabled in the hint color, with
        // the keyboard requested for the password field.
        if (TextUtils.isEmpty(passedUsername)) {
            List<String> usernames = sharedStorageUtils.getUsernamesForLoginAutocomplete();
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                            LoginActivity.this,
                            android.R.layout.simple_dropdown_item_1line,
                            usernames
            );
            usernameView.setAdapter(adapter);
            UiUtils.showSoftKeyboard(LoginActivity.this, usernameView);
        } else {
            usernameView.setText(passedUsername);
            usernameView.setEnabled(false);
            usernameView.setTextColor(ContextCompat.getColor(this, R.color.loginTextViewColorHint));
            passwordView.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void attemptLogin() {
        UiUtils.hideSoftKeyboard(this);

        String username = usernameView.getText().toString();
        String password = passwordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        username = username.trim();
        // The trimmed text is written back, so " ann " becomes "ann" both on screen and in the
        // login request.
        usernameView.setText(username);

        // The password is checked before the username, so when both fail focus ends on the
        // username field, the last focusView assigned.
        if (TextUtils.isEmpty(password)) {
            setPasswordError(getString(R.string.ERROR_FIELD_REQUIRED));
            focusView = passwordView;
            cancel = true;
        } else if (!ValidationUtils.INSTANCE.isValidPassword(password)) {
            setPasswordError(getString(R.string.ERROR_SHORT_PASSWORD));
            focusView = passwordView;
            cancel = true;
        } else {
            setPasswordError(null);
        }

        if (TextUtils.isEmpty(username)) {
            setUsernameError(getString(R.string.ERROR_FIELD_REQUIRED));
            focusView = usernameView;
            cancel = true;
        } else {
            setUsernameError(null);
        }

        // focusView is non-null here, because every branch that sets cancel also sets focusView.
        if (cancel) {
            focusView.requestFocus();
        } else {
            showProgress(true);
            performLogin(username, password);
        }
    }

    //region private utilities
    private void performLogin(final String username, String password) {
        // Both callbacks hide the progress view first, so the form is shown again whatever the
        // outcome.
        loginUseCase.login(username, password, new LoginUseCase.Listener() {
            @Override
            public void onSuccess() {
                LoginActivity.this.showProgress(false);
                navigateUserToNextScreen();
                // The analytics event is logged only on success, after navigation has been
                // started; this activity is not finished.
                analyticsWrapper.logEvent(Event.Login.INSTANCE, true);
            }

            @Override
            public void onFailure(Throwable error) {
                LoginActivity.this.showProgress(false);
                onLoginFailed(error);
            }
        });
    }

    private void onLoginFailed(Throwable error) {
        if (error instanceof AuthenticationError) {
            AuthenticationError authenticationError = (AuthenticationError) error;
            int backOffPeriod = authenticationError.getBackoffTime();

            // INVALID_GRANT with a positive backoff counts as a lockout, otherwise it is a
            // wrong-credentials error. RATE_LIMITED shows nothing when the backoff is 0 or less.
            // UNKNOWN shows a toast and then reaches default, which adds nothing. Other values
            // show no feedback.
            switch (authenticationError.getError()) {
                case INVALID_GRANT:
                    if (backOffPeriod > 0) {
                        showTooManyAttemptsError(backOffPeriod);
                    } else {
                        showCredentialError();
                    }
                    break;
                case RATE_LIMITED:
                    if (backOffPeriod > 0) {
                        showTooManyAttemptsError(backOffPeriod);
                    }
                    break;
                case UNKNOWN:
                    showGenericErrorMessage(R.string.ERROR_LOGGING_IN);
                default:
                    break;
            }
        } else if (error instanceof ApiError) {
            switch (((ApiError) error).getCode()) {
                case NO_CONNECTION:
                    showGenericErrorMessage(R.string.ERROR_NO_CONNECTION);
                default:
                    break;
            }
        }
    }

    private void showGenericErrorMessage(int stringId) {
        // Uses the application context so the toast outlives this activity if it closes.
        Toast.makeText(VallelixApplication.getApplication(), getString(stringId), Toast.LENGTH_LONG).show();
    }

    private void showTooManyAttemptsError(int backOffPeriod) {
        // The form is disabled before the dialog opens; the countdown started by
        // showLoginDisabledDialog re-enables it when it finishes.
        setLoginEnabled(false);
        showLoginDisabledDialog(backOffPeriod);
    }

    private void showCredentialError() {
        setPasswordError(
                getString(R.string.LOGIN_VALIDATION_EMAIL)
        );
        // The rejected password is cleared and focused so the user can retype it straight away.
        passwordView.setText("");
        passwordView.requestFocus();
    }

    private void navigateUserToNextScreen() {
        // The push message, or null if none was passed in, is forwarded with the navigation call.
        NavigationUtils.openSelectNetworkOrMainActivity(this, getIntent().getParcelableExtra("PUSH_MESSAGE"));
    }
    //endregion

    public void showProgress(final boolean show) {
        // Visibility is set before each fade and again in onAnimationEnd, so the final state holds
        // once the alpha animation ends. Each call replaces the previous end listener on the
        // view's animator.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        loginFormView.animate()
                .setDuration(shortAnimTime)
                .alpha(show ? 0f : 1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                });

        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate()
                .setDuration(shortAnimTime)
                .alpha(show ? 1f : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
    }

    public void setLoginEnabled(boolean enabled) {
        // Returns early if called before onCreate has bound the views.
        if (loginButton == null) {
            return;
        }
        usernameView.setEnabled(enabled);
        passwordView.setEnabled(enabled);

        if (enabled) {
            loginButton.setOnClickListener(v -> attemptLogin());
            loginButton.setAlpha(1f);
        } else {
            // The disabled button stays clickable, but its listener calls
            // showLoginDisabledDialog(0), which returns at once because 0 is below 1; the lower
            // alpha is the only visible cue.
            loginButton.setAlpha(0.6f);
            loginButton.setOnClickListener(v -> showLoginDisabledDialog(0));
        }

    }

    public void showLoginDisabledDialog(int backOffPeriodInSeconds) {
        // A period under 1 second shows no dialog and starts no timer, and neither does a
        // finishing activity.
        if (backOffPeriodInSeconds < 1 || isFinishing()) {
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        dialogBuilder.setTitle(getString(R.string.LOGIN_DISABLED_DIALOG_TITLE));
        dialogBuilder.setMessage(getString(R.string.LOGIN_DISABLED_MESSAGE, String.valueOf(backOffPeriodInSeconds)));
        dialogBuilder.setPositiveButton(R.string.FORGOR_PASSWORD_RESET_BUTTON, (dialog, which) -> {
            openForgetPassword();
        });
        dialogBuilder.setNegativeButton(getString(R.string.ALERTVIEW_BUTTON_OK), null);
        dialog = dialogBuilder.create();
        dialog.show();

        // Any earlier countdown is cancelled so only one timer updates the dialog field and
        // re-enables the form.
        if (timer != null) {
            timer.cancel();
        }
        // The seconds are converted to long milliseconds, so 30 becomes 30000 ms with a tick each
        // 1000 ms; the long multiply keeps large values from overflowing int.
        timer = new CountDownTimer(backOffPeriodInSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 29600 ms remaining is shown as 29 seconds.
                dialog.setMessage(getString(R.string.LOGIN_DISABLED_MESSAGE, String.valueOf(millisUntilFinished / 1000L)));
            }

            @Override
            public void onFinish() {
                // When the backoff ends the dialog is dismissed if still open and the form is
                // unlocked.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
                setLoginEnabled(true);
            }
        };
        timer.start();
    }

    private void openForgetPassword() {
        setUsernameError(null);
        setPasswordError(null);
        Intent forgotPasswordActivity = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        // The current username text, possibly empty, is passed on as the "USERNAME" extra.
        forgotPasswordActivity.putExtra("USERNAME", usernameView.getText().toString());
        startActivity(forgotPasswordActivity);
    }

    /**
     * A null error clears the message and tints the background white with MULTIPLY; any text shows
     * the message and paints the background in the error color with SRC_ATOP.
     */
    private void setUsernameError(String error) {
        usernameInputLayout.setError(error);
        if (error == null) {
            usernameView.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            usernameView.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.error), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Works like setUsernameError, applied to the password layout and field.
     */
    private void setPasswordError(String error) {
        passwordInputLayout.setError(error);
        if (error == null) {
            passwordView.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            passwordView.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.error), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
