/*
 * Opens the About entry of the more menu and checks three things. The version label must read
 * "1.0", and a long press on the version row must show a "v1" toast. The support label must start
 * an ACTION_VIEW intent for the support URL.
 */
package com.vallelix.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.moremenu.MoreMenuTest;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SettingsAboutTest {

    /** Job 47, about: the more menu's About shows the version (long press: the version code); support opens the support page. */
    @Test
    public void aboutShowsVersionAndOpensSupport() {
        MoreMenuNavigationActivity about = MoreMenuTest.openEntry("About", MoreMenuNavigationActivity.class);
        // The label is waited for, then its text, because the screen fills in after it opens.
        TextView version = TestSession.waitFor(() -> (TextView) about.findViewById(R.id.versionNameLabel));
        TestSession.waitFor(() -> "1.0".contentEquals(version.getText()));
        about.findViewById(R.id.versionLayout).performLongClick();
        assertEquals("v1", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.supportLabel).performClick();
        Intent support = TestSession.nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        // The URL comes from the app's own string resource, so the check follows any change to it.
        assertEquals(about.getString(R.string.CONTACT_SUPPORT_URL), support.getDataString());
    }
}
