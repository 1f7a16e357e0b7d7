/*
 * Decides where the app goes on launch and hands any tapped push notification on to the next
 * screen. onCreate first tells the feature-toggle repository about the launch. It then parses a
 * JSON push payload from the "extra" string extra and stores it back on the launching intent as
 * "PUSH_MESSAGE". With a valid refresh token it forwards at once and finishes; otherwise it shows
 * the launcher layout with login and register buttons. The navigation methods here read
 * "PUSH_MESSAGE" back from getIntent() and pass it along. The login-info callbacks re-enable the
 * login button that getLoginInfoAndOpenScreen disables, and pick a SAML web view or the credential
 * login screen.
 */
package com.vallelix.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.vallelix.Environment;
import com.vallelix.EnvironmentBridge;
import com.vallelix.VallelixApplication;
import com.vallelix.controller.push.PushMessage;
import com.vallelix.error.ErrorHandler;
import com.vallelix.extensions.ContextExtensionsKt;
import com.vallelix.extensions.FrameworkExtensionsKt;
import com.vallelix.module.data.model.api.response.LoginInfoResponse;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.service.NavigationService;
import com.vallelix.storage.repository.auth.AuthRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.util.Logger;
import com.vallelix.util.NavigationUtils;
import com.vallelix.util.NetworkUtils;
import com.vallelix.util.SharedStorageUtils;

import dagger.android.AndroidInjection;

import java.io.Serializable;
import java.util.Map;

import javax.inject.Inject;

import nl.vallelix.ritualsconnect.R;

public class LauncherActivity extends AppCompatActivity {

    public static final String TAG = LauncherActivity.class.getName();

    @Inject
    AuthRepository authRepository;

    @Inject
    SharedStorageUtils sharedStorageUtils;

    @Inject
    NavigationService navigationService;

    @Inject
    Environment environment;

    @Inject
    FeatureToggleRepositoryCo featureToggleRepositoryCo;

    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate so that sharedStorageUtils and the other
        // injected fields are set before the rest of onCreate reads them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // Called before the token check, so the launch is reported on both branches.
        onAppLaunched();

        // handle push notification
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("extra")) {
            try {
                // The parsed message is put back on this activity's own intent, so every later
                // getIntent() lookup in this class finds it without parsing again.
                PushMessage message = new Gson().fromJson(extras.getString("extra"), PushMessage.class);
                getIntent().putExtra("PUSH_MESSAGE", message);
                Logger.debug(TAG, "Tapped push message: " + message.toString());
            } catch (Exception e) {
                // A malformed payload, or a null message whose toString throws, is only logged;
                // the launch continues as if no push had been tapped.
                Logger.reportWarning(TAG, "Error reading payload of push notification", e);
            }
        }

        // if the refresh token is valid navigate to the network selection or main screen
        if (sharedStorageUtils.isRefreshTokenValid()) {
            // On this branch no layout is inflated and loginButton stays null, so the login-info
            // methods below depend on the else branch having run.
            NavigationUtils.openSelectNetworkOrMainActivity(this, getIntent().getParcelableExtra("PUSH_MESSAGE"));
            // Finishing removes the launcher from the back stack, so Back from the next screen
            // does not return to an empty launcher.
            finish();
        } else {
            FrameworkExtensionsKt.makeStatusBarTransparent(this);
            setContentView(R.layout.activity_launcher);
            loginButton = findViewById(R.id.launcher_login_button);
            Button registerButton = findViewById(R.id.launcher_register_button);
            View regularLoginButton = findViewById(R.id.regular_login_button);

            // Which login screen opens is decided inside NavigationUtils, not by the login-info
            // flow further down.
            loginButton.setOnClickListener(v -> {
                NavigationUtils.openDefaultOrSamlLoginActivity(this);
            });

            String url = getString(R.string.register_account_link);
            registerButton.setOnClickListener(v -> {
                Intent openURL = new Intent(Intent.ACTION_VIEW);
                openURL.setData(Uri.parse(url));
                // The link is opened in a new task, separate from this activity.
                openURL.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ContextExtensionsKt.startActivityOrInform(this, openURL);
            });

            // The click listener is attached regardless, but the button is only made visible when
            // the link resource is non-empty; with an empty string it keeps the layout's
            // visibility.
            if (!TextUtils.isEmpty(url)) {
                registerButton.setVisibility(View.VISIBLE);
            }

            // Hidden from the start; its listener only has an effect if something makes the view
            // visible again.
            regularLoginButton.setVisibility(View.GONE);
            regularLoginButton.setOnClickListener(v -> navigateToLoginActivity());
            setEnvironmentInfo();
        }
    }

    private void onAppLaunched() {
        featureToggleRepositoryCo.onAppLaunched();
    }

    /**
     * Public with a single View parameter, the signature Android needs for a method named in a
     * layout's android:onClick attribute.
     */
    public void launchEnvironmentChooser(View view) {
        EnvironmentBridge.launch(getSupportFragmentManager());
    }

    //region Environment
    public void setEnvironmentInfo() {
        EnvironmentBridge.setEnvironmentInfo(this, environment);
    }
    //endregion

    //region Get user for a specific screen
    //region private utilities

    private void getLoginInfoAndOpenScreen() {
        // The button stays disabled while the request runs; both the success and the failure
        // callback re-enable it. The username passed to the request is null.
        loginButton.setEnabled(false);
        authRepository.loginInfoForUsername(null, this::openMatchingLoginScreen, this::showErrorOnLoginInfo);
    }
    //endregion

    private void openMatchingLoginScreen(LoginInfoResponse loginInfoResponse) {
        Log.d(TAG, "Login-info API request succeeded.");
        loginButton.setEnabled(true);

        // UNKNOWN shows a toast and keeps the user here, SAML2 opens the web view with the
        // provider's URL and form fields, and DEFAULT opens the username/password screen.
        switch (loginInfoResponse.getIdentityProvider()) {
            case UNKNOWN: {
                Logger.reportWarning(TAG, "Unknown identity provider");
                displayErrorMessage();
                break;
            }
            case SAML2: {
                navigateToSamlWebViewActivity(
                        loginInfoResponse.getIdpUrl(),
                        loginInfoResponse.getForm()
                );
                break;
            }
            case DEFAULT: {
                navigateToLoginActivity();
                break;
            }
        }

    }

    private void displayErrorMessage() {
        // Built with the application context, so the toast does not hold a reference to this
        // activity.
        Toast.makeText(VallelixApplication.getApplication(), getString(R.string.ERROR_LOGGING_IN), Toast.LENGTH_LONG).show();
    }

    private void showErrorOnLoginInfo(Throwable throwable) {
        Log.d(TAG, "Login-info API request failed.");
        loginButton.setEnabled(true);
        // Only an ApiError with code NO_CONNECTION gets the snackbar, whose action repeats the
        // whole login-info request; every other throwable goes to the shared ErrorHandler.
        if (throwable instanceof ApiError && ((ApiError)throwable).getCode().equals(ApiError.Code.NO_CONNECTION)) {
            NetworkUtils.showNoConnectionSnackbar(this, v -> {
                getLoginInfoAndOpenScreen();
            });
        } else {
            ErrorHandler.handleError(this, throwable);
        }
    }
    //endregion

    private void navigateToSamlWebViewActivity(String ipdUrl, Map<String,String> form) {
        Intent samlIntent = new Intent(this, SamlWebViewActivity.class);
        samlIntent.putExtra("IPD_URL", ipdUrl);
        // The cast succeeds only if the map implementation is Serializable (a HashMap, for
        // example); otherwise it throws ClassCastException here.
        samlIntent.putExtra("FORM_JSON", (Serializable) form);
        Parcelable pushMessage = getIntent().getParcelableExtra("PUSH_MESSAGE");
        // The push message is copied only when one was parsed in onCreate, so the SAML screen sees
        // no "PUSH_MESSAGE" extra otherwise.
        if (pushMessage != null) {
            samlIntent.putExtra("PUSH_MESSAGE", pushMessage);
        }
        startActivity(samlIntent);
    }

    private void navigateToLoginActivity() {
        Intent loginActivity = new Intent(this, LoginActivity.class);
        Parcelable pushMessage = getIntent().getParcelableExtra("PUSH_MESSAGE");
        if (pushMessage != null) {
            loginActivity.putExtra("PUSH_MESSAGE", pushMessage);
        }
        // Suppresses the transition animation when switching to the login screen.
        loginActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(loginActivity);
    }

}
