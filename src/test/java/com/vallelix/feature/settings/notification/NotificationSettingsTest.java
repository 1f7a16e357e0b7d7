package com.vallelix.feature.settings.notification;

import android.content.Intent;
import android.view.View;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.settings.BackendHttp;
import com.vallelix.feature.settings.SettingsRoot;
import com.vallelix.feature.settings.notification.group.GroupNotificationSettingsActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class NotificationSettingsTest {

    private static NotificationSettingsActivity open(String network) {
        Intent next = SettingsRoot.clickAndFollow(SettingsRoot.open("jo@example.org", "secret864", network), R.id.notificationsLabel);
        return TestSession.open(NotificationSettingsActivity.class, next);
    }

    private static View row(NotificationSettingsActivity activity, String text) {
        return SettingsRoot.row(activity.getWindow().getDecorView(), R.id.notificationSettingsList, text);
    }

    /** Job 43: push notifications, updates, group notifications: a group's notifications are switched off per group. */
    @Test
    public void groupNotificationsSwitchOffPerGroup() {
        NotificationSettingsActivity activity = open("Harbor Works");
        row(activity, "Push notifications").performClick();
        row(activity, "Updates").performClick();
        row(activity, "Group notifications").performClick();
        GroupNotificationSettingsActivity groups = TestSession.open(GroupNotificationSettingsActivity.class, TestSession.nextStarted(activity));
        SettingsRoot.row(groups.getWindow().getDecorView(), R.id.groupNotificationSettingsList, "Night shift")
                .findViewById(R.id.groupNotificationViewSwitcher).performClick();
        BackendHttp jo = BackendHttp.as("jo@example.org", "secret864");
        TestSession.waitFor(() -> !jo.get("networks/net1/groups/g7").getAsJsonObject().getAsJsonObject("_user").get("notificationsEnabled").getAsBoolean());
    }
}
