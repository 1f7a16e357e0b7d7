package com.vallelix.feature.settings.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.controller.push.FirebaseMessagingService;
import com.vallelix.feature.settings.BackendHttp;
import com.vallelix.feature.settings.SettingsRoot;
import com.vallelix.feature.settings.notification.group.GroupNotificationSettingsActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class NotificationSettingsTest {

    /**
     * Jo belongs to both Harbor Works and Meadow Labs. The network name picks which one is opened.
     */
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
        // Each row drills down into the same list, so the three clicks must come in this order.
        row(activity, "Push notifications").performClick();
        row(activity, "Updates").performClick();
        row(activity, "Group notifications").performClick();
        GroupNotificationSettingsActivity groups = TestSession.open(GroupNotificationSettingsActivity.class, TestSession.nextStarted(activity));
        SettingsRoot.row(groups.getWindow().getDecorView(), R.id.groupNotificationSettingsList, "Night shift")
                .findViewById(R.id.groupNotificationViewSwitcher).performClick();
        // Only the user's own groups are listed: Jo is not in the book club.
        assertNull(TestSession.viewWithText(groups.findViewById(R.id.groupNotificationSettingsList), "Book club"));
        BackendHttp jo = BackendHttp.as("jo@example.org", "secret864");
        // The switch for Night shift is expected to clear notificationsEnabled on group g7 for Jo.
        TestSession.waitFor(() -> !jo.get("networks/net1/groups/g7").getAsJsonObject().getAsJsonObject("_user").get("notificationsEnabled").getAsBoolean());
    }

    /** Job 43: push notifications per section: the chats section's mentions switch is flipped on this device's settings on the server. */
    @Test
    public void pushMentionsSwitchInChats() {
        NotificationSettingsActivity activity = open("Harbor Works");
        // Firebase hands the app its token, and the app registers the device with the server.
        Robolectric.setupService(FirebaseMessagingService.class).onNewToken("fcm-jo");
        row(activity, "Push notifications").performClick();
        row(activity, "Chats").performClick();
        android.widget.CompoundButton mentions = row(activity, "Mentions").findViewById(R.id.itemSettingSwitch);
        // The starting state is read so the test flips whatever is set.
        boolean on = mentions.isChecked();
        mentions.performClick();
        BackendHttp jo = BackendHttp.as("jo@example.org", "secret864");
        // String.valueOf turns the JSON boolean into "true" or "false". A missing key gives "null"
        // and never matches.
        TestSession.waitFor(() -> String.valueOf(jo.get("my-devices/fcm-jo").getAsJsonObject()
                .getAsJsonObject("notificationTypes").get("alert_mention")).equals(String.valueOf(!on)));
    }

    private static String emailSetting(BackendHttp user, String type) {
        // notifications maps each type to the list of channels it is sent on.
        return String.valueOf(user.get("networks/net1/users/u-jo/settings").getAsJsonObject().getAsJsonObject("notifications").get(type));
    }

    /** Job 43: e-mail notifications per section: in chats, mentions (on from an earlier visit) are switched off, then chats on; the second change keeps the first. */
    @Test
    public void emailSwitchesInChatsKeepEachOther() {
        BackendHttp jo = BackendHttp.as("jo@example.org", "secret864");
        // Seeds mentions as on by e-mail before the screen loads them.
        jo.post("networks/net1/users/u-jo/settings", "{\"notifications\":{\"alert_mention\":[\"email\"]}}");
        NotificationSettingsActivity activity = open("Harbor Works");
        row(activity, "E-mail notifications").performClick();
        row(activity, "Chats").performClick();
        View mentions = row(activity, "Mentions");
        mentions.findViewById(R.id.itemSettingSwitch).performClick();
        // Once stored, the screen lists what the app now holds: mentions off.
        com.vallelix.controller.adapter.DelegatableAdapter list =
                (com.vallelix.controller.adapter.DelegatableAdapter) ((androidx.recyclerview.widget.RecyclerView) mentions.getParent()).getAdapter();
        // The second switch waits until the first change is held, or it could send the old mention
        // value back.
        TestSession.waitFor(() -> list.getItems().contains(new NotificationSettingUiModel.NotificationItemUiModel(
                com.vallelix.module.data.model.domain.NotificationItem.MENTION, false, "Mentions")));
        row(activity, "Chats").findViewById(R.id.itemSettingSwitch).performClick();
        // The Chats switch is stored under private_message.
        TestSession.waitFor(() -> emailSetting(jo, "private_message").equals("[\"email\"]"));
        // "[]" means mentions stayed off after the second save.
        assertEquals("[]", emailSetting(jo, "alert_mention"));
    }

    private static int icon(NotificationSettingsActivity activity, int id) {
        // Index 2 is the end-side compound drawable. 0 means no icon, which is a step that was not
        // run.
        android.graphics.drawable.Drawable d = ((TextView) activity.findViewById(id)).getCompoundDrawables()[2];
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** Diagnostics run step by step and stop at the first failing one: here, no Firebase token after the permission check. */
    @Test
    public void diagnosticsStopAtTheFirstFailingStep() {
        NotificationSettingsActivity activity = open("Harbor Works");
        row(activity, "Push notifications").performClick();
        row(activity, "Notification diagnostics").performClick();
        View run = TestSession.waitFor(() -> activity.findViewById(R.id.buttonRunTests));
        // Robolectric's notification manager throws for a channel without a group (a device answers null): give them one.
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Every existing channel is moved into one group before the run.
        manager.createNotificationChannelGroup(new NotificationChannelGroup("all", "All"));
        for (NotificationChannel channel : manager.getNotificationChannels()) {
            channel.setGroup("all");
            manager.createNotificationChannel(channel);
        }
        run.performClick();
        // Waits for the failing step's icon and for the run button to be enabled again at the end.
        TestSession.waitFor(() -> icon(activity, R.id.textSettings) != 0 && run.isEnabled());
        assertEquals(R.drawable.ic_baseline_check_24, icon(activity, R.id.textPermissions));
        assertEquals(R.drawable.ic_small_close, icon(activity, R.id.textSettings));
        // The step after the failing one never runs, so it has no icon.
        assertEquals(0, icon(activity, R.id.textDnd));
    }
}
