/*
 * Drives the do-not-disturb settings reached from the notification settings screen, for an account
 * in the second network. Each UI change is confirmed by polling that user's dnd resource through
 * BackendHttp. First the switch is turned on and off, then schedule mode is chosen and start and
 * end times are picked. pickTime clicks a time row, waits for its TimePickerDialog, sets the time
 * and confirms. stored reads one string field from the dnd resource.
 */
package com.vallelix.feature.settings.dnd;

import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.moremenu.MoreMenuTest;
import com.vallelix.feature.settings.BackendHttp;
import com.vallelix.feature.settings.SettingsRoot;
import com.vallelix.feature.settings.notification.NotificationSettingsActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DndSettingsTest {

    private static void pickTime(NotificationSettingsActivity activity, String row, int hour, int minute) {
        ((View) MoreMenuTest.waitForText(activity, row).getParent()).performClick();
        // Only a showing picker is accepted, so the dismissed Start picker is not mistaken for the
        // End picker.
        TimePickerDialog picker = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (TimePickerDialog) ShadowDialog.getLatestDialog() : null);
        // The stored form is zero-padded HH:mm, so updateTime(6, 45) is saved as "06:45".
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String stored(BackendHttp jo, String key) {
        return jo.get("networks/net2/users/u-jo2/dnd").getAsJsonObject().get(key).getAsString();
    }

    /** Job 44: do not disturb is switched on, then off, from the notification settings; then a schedule from 21:30 to 06:45 is picked; the server stores each. */
    @Test
    public void doNotDisturbIsSwitchedOnAndOff() {
        NotificationSettingsActivity activity = TestSession.open(NotificationSettingsActivity.class,
                SettingsRoot.clickAndFollow(SettingsRoot.open("jo@example.org", "secret864", "Meadow Labs"), R.id.notificationsLabel));
        SettingsRoot.row(activity.getWindow().getDecorView(), R.id.notificationSettingsList, "Do not disturb").performClick();
        CheckBox dnd = TestSession.waitFor(() -> {
            CheckBox box = activity.findViewById(R.id.dndSettingsDndCheckbox);
            return box != null && box.isShown() ? box : null;
        });
        dnd.performClick();
        BackendHttp jo = BackendHttp.as("jo@example.org", "secret864");
        // The server must report dndEnabled true before the box is touched again.
        TestSession.waitFor(() -> jo.get("networks/net2/users/u-jo2/dnd").getAsJsonObject().get("dndEnabled").getAsBoolean());
        // Waiting for the box to be checked and enabled lets the second click act on the settled
        // box.
        TestSession.waitFor(() -> dnd.isChecked() && dnd.isEnabled());
        dnd.performClick();
        TestSession.waitFor(() -> !jo.get("networks/net2/users/u-jo2/dnd").getAsJsonObject().get("dndEnabled").getAsBoolean());
        // Schedule mode is chosen before the Start and End rows are used.
        MoreMenuTest.waitForText(activity, "On a schedule").performClick();
        pickTime(activity, "Start", 21, 30);
        TestSession.waitFor(() -> "21:30".equals(stored(jo, "start")));
        pickTime(activity, "End", 6, 45);
        TestSession.waitFor(() -> "06:45".equals(stored(jo, "end")));
        // Start is read again after End is saved, so saving End must not overwrite Start.
        assertEquals("21:30", stored(jo, "start"));
    }
}
