/*
 * Checks app start in two ways. A fresh launch builds the application's component graph and shows
 * the launcher, whose login button starts SAML sign-in. A signed-in user whose access token has
 * expired is routed from the launcher to the main screen, where the token becomes valid again.
 */
package com.vallelix.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.VallelixApplication;
import com.vallelix.util.SharedStorageUtils;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AppStartTest {

    /** Job 1: the application builds its graph and the launcher shows; signing in starts from it. */
    @Test
    public void appStartsAndTheLauncherOpensSignIn() {
        // The component graph must already exist once the test application has started.
        assertNotNull(VallelixApplication.getAppComponent());

        // setup() drives the launcher through create, start and resume, so its views are laid out
        // before the lookup.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View login = launcher.findViewById(R.id.launcher_login_button);
        assertEquals(View.VISIBLE, login.getVisibility());

        login.performClick();
        // Robolectric records the started intent instead of launching it, so its target class can
        // be compared.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SamlLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Job 1: a returning user whose access token expired goes on to the main screen; the stored refresh token renews it. */
    @Test
    public void returningUserWithAnExpiredTokenIsSignedInAgain() {
        // Signing in leaves valid tokens in shared storage.
        TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        SharedStorageUtils storage = VallelixApplication.getAppComponent().getSharedStorageUtils();
        // Stores the same tokens again with an expiry value of 1, so the access token counts as
        // expired while the refresh token stays usable.
        storage.storeTokens(storage.getValidAccessToken(), storage.getValidRefreshToken(), 1);

        // The launcher reads storage to decide where to go. With a refresh token present it starts
        // MainActivity instead of sign-in.
        Intent main = TestSession.nextStarted(TestSession.open(LauncherActivity.class, new Intent()));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        TestSession.open(MainActivity.class, main);
        // The access token is valid again only after the main screen has renewed it with the
        // refresh token, so this is polled.
        TestSession.waitFor(storage::isAccessTokenValid);
    }
}
