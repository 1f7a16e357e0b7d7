// Stand-in for Airship's AirshipReceiver (com.urbanairship, not served): a broadcast receiver that hands each Airship event to its callback.
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.push.PushMessage;

public class AirshipReceiver extends BroadcastReceiver {
    public static final String ACTION_CHANNEL_CREATED = "com.urbanairship.push.CHANNEL_CREATED";
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
    public static final String ACTION_CHANNEL_REGISTRATION_FAILED = "com.urbanairship.push.CHANNEL_REGISTRATION_FAILED";
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
    public static final String EXTRA_PUSH_MESSAGE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_BUTTON_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID";

    public static class NotificationInfo {
        private final PushMessage message;
        private final int notificationId;

        public NotificationInfo(PushMessage message, int notificationId) {
            this.message = message;
            this.notificationId = notificationId;
        }

        public PushMessage getMessage() { return message; }

        public int getNotificationId() { return notificationId; }
    }

    /**
     * Holds only the button id, while Airship's ActionButtonInfo also tells whether the button is
     * a foreground one and gives its remote input.
     */
    public static class ActionButtonInfo {
        private final String buttonId;

        public ActionButtonInfo(String buttonId) { this.buttonId = buttonId; }

        public String getButtonId() { return buttonId; }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        Bundle push = intent.getBundleExtra(EXTRA_PUSH_MESSAGE);
        PushMessage message = new PushMessage(push != null ? push : new Bundle());
        NotificationInfo info = new NotificationInfo(message, intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1));
        String buttonId = intent.getStringExtra(EXTRA_BUTTON_ID);
        switch (action) {
            case ACTION_CHANNEL_CREATED: onChannelCreated(context, intent.getStringExtra(EXTRA_CHANNEL_ID)); break;
            case ACTION_CHANNEL_UPDATED: onChannelUpdated(context, intent.getStringExtra(EXTRA_CHANNEL_ID)); break;
            case ACTION_CHANNEL_REGISTRATION_FAILED: onChannelRegistrationFailed(context); break;
            case ACTION_PUSH_RECEIVED:
                boolean posted = info.getNotificationId() != -1;
                onPushReceived(context, message, posted);
                if (posted) onNotificationPosted(context, info);
                break;
            case ACTION_NOTIFICATION_OPENED:
                // The returned boolean is ignored here, whereas Airship launches the app itself
                // when the callback returns false.
                if (buttonId == null) onNotificationOpened(context, info);
                else onNotificationOpened(context, info, new ActionButtonInfo(buttonId));
                break;
            case ACTION_NOTIFICATION_DISMISSED: onNotificationDismissed(context, info); break;
            default:
        }
    }

    protected void onChannelCreated(Context context, String channelId) {
    }

    protected void onChannelUpdated(Context context, String channelId) {
    }

    protected void onChannelRegistrationFailed(Context context) {
    }

    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
    }

    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        return false;
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
        return false;
    }

    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
    }
}
