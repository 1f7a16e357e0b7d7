// Stand-in for Airship's ActionsNotificationExtender (com.urbanairship, not served): pushes here define no action buttons, so it adds none.
package com.urbanairship.push.notifications;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.urbanairship.push.PushMessage;

public class ActionsNotificationExtender implements NotificationCompat.Extender {
    public ActionsNotificationExtender(Context context, PushMessage message, int notificationId) {
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        return builder;
    }
}
