// Stand-in for Airship's NotificationFactory (com.urbanairship, not served): builds the notification for a push.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;
import com.urbanairship.util.NotificationIdGenerator;

public class NotificationFactory {
    public static final String DEFAULT_CHANNEL = "com.urbanairship.default";

    private final Context context;

    public NotificationFactory(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }

    public NotificationCompat.Builder createNotificationBuilder(PushMessage message, int notificationId, NotificationCompat.Style style) {
        AirshipConfigOptions options = UAirship.shared().getAirshipConfigOptions();
        // Only the alert text, icon and accent color are set; Airship's factory also applies other
        // settings of the push, such as its title.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL)
                .setContentText(message.getAlert())
                .setSmallIcon(options.notificationIcon)
                .setColor(options.notificationAccentColor);
        if (style != null) builder.setStyle(style);
        return builder;
    }

    public Notification createNotification(PushMessage message, int notificationId) {
        return createNotificationBuilder(message, notificationId, null).build();
    }

    public int getNextId(PushMessage message) {
        return NotificationIdGenerator.nextID();
    }
}
