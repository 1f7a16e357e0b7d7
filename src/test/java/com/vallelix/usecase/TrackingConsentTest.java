/*
 * Signs a user in and waits for the tracking consent dialog, then presses its positive button. It
 * then polls the backend as that user until the user record says tracking was accepted, and polls
 * the app's shared storage until its tracking flag is on. The two checks together cover both the
 * server call and the local switch that accepting must trigger.
 */
package com.vallelix.usecase;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.VallelixApplication;
import com.vallelix.feature.settings.BackendHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TrackingConsentTest {

    /** Job 42: a network that tracks usage asks a user who has not answered; accepting is stored on the server and switches analytics on. */
    @Test
    public void consentPromptAcceptsTracking() {
        TestSession.signIn("hana@example.org", "secret246", "Signal Point");
        // Only the newest dialog is inspected, and it counts only while it is showing and its
        // window holds the text "Help us improve"; otherwise the lambda gives null.
        AlertDialog prompt = TestSession.waitFor(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing()
                    && TestSession.viewWithText(d.getWindow().getDecorView(), "Help us improve") != null ? (AlertDialog) d : null;
        });
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendHttp hana = BackendHttp.as("hana@example.org", "secret246");
        // The acceptance is read back from the server record under
        // networks/net-signal/users/u-hana, with that user's own credentials, not from the app's
        // state.
        TestSession.waitFor(() -> "accepted".equals(hana.get("networks/net-signal/users/u-hana").getAsJsonObject()
                .get("allowTrackingBehaviour").getAsString()));
        TestSession.waitFor(() -> VallelixApplication.getAppComponent().getSharedStorageUtils().isMixpanelTrackingEnabled());
    }
}
