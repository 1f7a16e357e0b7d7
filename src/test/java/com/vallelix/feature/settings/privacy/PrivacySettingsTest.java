/*
 * Flips the share e-mail switch on the privacy screen for an account in the second network, then
 * polls the user's server settings until the privacy value matches the new choice.
 */
package com.vallelix.feature.settings.privacy;

import android.widget.CompoundButton;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.moremenu.MoreMenuTest;
import com.vallelix.feature.settings.BackendHttp;
import com.vallelix.feature.settings.SettingsRoot;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PrivacySettingsTest {

    /** Job 45: the share-e-mail switch sets who sees the user's e-mail address, stored on the server. */
    @Test
    public void shareEmailSwitchIsStored() {
        PrivacySettingsActivity activity = TestSession.open(PrivacySettingsActivity.class,
                SettingsRoot.clickAndFollow(SettingsRoot.open("jo@example.org", "secret864", "Meadow Labs"), R.id.privacyLabel));
        CompoundButton share = (CompoundButton) MoreMenuTest.waitForText(activity, "Show my e-mail address");
        // The switch's state is read only after it becomes enabled, so the first state loaded is
        // the one recorded.
        TestSession.waitFor(share::isEnabled);
        boolean shared = share.isChecked();
        share.performClick();
        BackendHttp jo = BackendHttp.as("jo@example.org", "secret864");
        // Turning sharing off should store "none", and turning it on should store "network".
        String expected = shared ? "none" : "network";
        // The whole privacy JSON is searched as text, so the value may sit under any key within
        // it.
        TestSession.waitFor(() -> jo.get("networks/net2/users/u-jo2/settings").getAsJsonObject().get("privacy").toString().contains(expected));
    }
}
