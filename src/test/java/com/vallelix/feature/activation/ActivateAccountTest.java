/*
 * Follows an account activation from sign-in to the server record. Signing in with the test
 * credentials leads to network selection, which starts the activation screen. That screen is
 * checked for prefilled fields and hidden consent boxes, then filled in and submitted. The result
 * is verified twice: by the next screen started and by reading the user back from the backend with
 * the new password.
 */
package com.vallelix.feature.activation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.ui.activities.MainScreenTest;
import com.vallelix.ui.activities.SelectNetworkActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivateAccountTest {

    /** Job 4: a user invited by a printed letter has no network yet; activating the account joins it. */
    @Test
    public void activatesTheAccountAndJoinsTheNetwork() {
        // The two-argument signIn returns an intent that opens network selection; with no network
        // to pick, that screen goes straight on to activation.
        SelectNetworkActivity select = TestSession.open(SelectNetworkActivity.class, TestSession.signIn("dora@example.org", "printed-42"));
        Intent activate = TestSession.nextStarted(select);
        assertEquals(ActivateAccountActivity.class.getName(), activate.getComponent().getClassName());

        ActivateAccountActivity screen = TestSession.open(ActivateAccountActivity.class, activate);
        EditText firstName = screen.findViewById(R.id.firstNameEditText);
        // First name and email arrive prefilled from the account, so the test fills in only the
        // last name and the passwords.
        assertEquals("Dora", firstName.getText().toString());
        assertEquals("dora@example.org", ((EditText) screen.findViewById(R.id.emailEditText)).getText().toString());
        // With both consent boxes hidden, the button can become enabled without ticking anything.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.termsConditionCheckbox).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.privacyCheckbox).getVisibility());
        android.view.View button = screen.findViewById(R.id.activateAccountButton);
        ((EditText) screen.findViewById(R.id.lastNameEditText)).setText("Novak");
        ((EditText) screen.findViewById(R.id.passwordEditText)).setText("Dock-2027!");
        ((EditText) screen.findViewById(R.id.confirmPasswordEditText)).setText("Dock-2027?");
        // A confirmation that differs by one character keeps the button disabled; waitFor polls
        // until that state holds.
        TestSession.waitFor(() -> !button.isEnabled());
        ((EditText) screen.findViewById(R.id.confirmPasswordEditText)).setText("Dock-2027!");
        // Once the confirmation matches the password, the button must become enabled.
        TestSession.waitFor(button::isEnabled);
        button.performClick();

        // A successful activation returns to network selection.
        assertEquals(SelectNetworkActivity.class.getName(), TestSession.nextStarted(screen).getComponent().getClassName());
        // Reading the user with the new password proves that it was set, and the record must now
        // be active and hold the entered family name.
        JsonObject me = MainScreenTest.api("dora@example.org", "Dock-2027!", "networks/net1/users/u-dora");
        assertEquals("active", me.get("userState").getAsString());
        assertEquals("Novak", me.getAsJsonObject("name").get("familyName").getAsString());
    }
}
