/*
 * Tests three parts of sign-in. The full path runs from the launcher through the username on the
 * SAML screen and the password form to network selection. A wrong password sets an error and
 * clears the field. Forgot-password first rejects an unknown address, then succeeds with a known
 * one and shows a toast.
 */
package com.vallelix.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LoginTest {

    /** Job 2: launcher, username on the SAML screen, password on the login form, then the network list. */
    @Test
    public void logsInWithUsernameAndPassword() {
        LauncherActivity launcher = TestSession.open(LauncherActivity.class, new Intent());
        launcher.findViewById(R.id.launcher_login_button).performClick();
        SamlLoginActivity saml = TestSession.open(SamlLoginActivity.class, TestSession.nextStarted(launcher));
        ((EditText) saml.findViewById(R.id.login_username)).setText(" anna@example.org ");
        saml.findViewById(R.id.login_button).performClick();
        Intent form = TestSession.nextStarted(saml);
        assertEquals(LoginActivity.class.getName(), form.getComponent().getClassName());

        // The form is opened with the intent the SAML screen started.
        LoginActivity login = TestSession.open(LoginActivity.class, form);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret123");
        login.findViewById(R.id.login_button).performClick();
        Intent next = TestSession.nextStarted(login);
        assertEquals(SelectNetworkActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsClearedAndFlagged() {
        // The USERNAME extra lets the password form open directly, without the launcher and SAML
        // steps.
        Intent form = new Intent().putExtra("USERNAME", "anna@example.org");
        LoginActivity login = TestSession.open(LoginActivity.class, form);
        EditText password = login.findViewById(R.id.login_password);
        password.setText("wrong-password");
        login.findViewById(R.id.login_button).performClick();
        TextInputLayout layout = login.findViewById(R.id.login_password_textinputlayout);
        // The error appears only after the backend answers, so it is polled.
        TestSession.waitFor(() -> layout.getError() != null);
        assertEquals("The e-mail address or password is wrong", layout.getError().toString());
        // After a failed attempt the password field is left empty.
        assertEquals("", password.getText().toString());
    }

    @Test
    public void forgotPasswordSendsTheLink() {
        LoginActivity login = TestSession.open(LoginActivity.class, new Intent().putExtra("USERNAME", "ben@example.org"));
        login.findViewById(R.id.login_forgot_password_view).performClick();
        Intent forgot = TestSession.nextStarted(login);
        ForgotPasswordActivity screen = TestSession.open(ForgotPasswordActivity.class, forgot);
        EditText email = screen.findViewById(R.id.emailTextView);
        // The email field is prefilled from the USERNAME extra passed to the login form.
        assertEquals("ben@example.org", email.getText().toString());
        // An unknown address gets an error, and the screen stays open.
        email.setText("nobody@example.org");
        screen.findViewById(R.id.resetPasswordButton).performClick();
        TextInputLayout layout = screen.findViewById(R.id.emailTextInputLayout);
        TestSession.waitFor(() -> layout.getError() != null);
        assertEquals(screen.getString(R.string.ERROR_UNKNOWN_EMAIL_ADDRESS), layout.getError().toString());
        email.setText("ben@example.org");
        screen.findViewById(R.id.resetPasswordButton).performClick();
        // On success the screen finishes, and the success text shows as the latest toast.
        TestSession.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.FORGOT_PASSWORD_ALERT_SUCCESS_DESCRIPTION), ShadowToast.getTextOfLatestToast());
    }
}
