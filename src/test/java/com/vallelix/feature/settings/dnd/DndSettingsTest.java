package com.vallelix.feature.settings.dnd;

import android.widget.CheckBox;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.settings.BackendHttp;
import com.vallelix.feature.settings.SettingsRoot;
import com.vallelix.feature.settings.notification.NotificationSettingsActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DndSettingsTest {

    /** Job 44: do not disturb is switched on, then off, from the notification settings; the server stores each. */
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
        TestSession.waitFor(() -> jo.get("networks/net2/users/u-jo2/dnd").getAsJsonObject().get("dndEnabled").getAsBoolean());
        TestSession.waitFor(() -> dnd.isChecked() && dnd.isEnabled());
        dnd.performClick();
        TestSession.waitFor(() -> !jo.get("networks/net2/users/u-jo2/dnd").getAsJsonObject().get("dndEnabled").getAsBoolean());
    }
}
