/*
 * Builds the Android notification for each Airship push and keeps a running count per push key.
 * getPushId turns a push into that key: the conversationEID for "conversation" pushes, otherwise
 * the type value. createNotification uses the key to pick icon and channel and to bump the count
 * shown as the notification number. getNextId hashes the key, so later pushes with the same key
 * replace the earlier notification. IntentReceiver calls resetCount when a notification is opened
 * or dismissed, and the static map is shared by every factory instance for the life of the
 * process.
 */
package com.vallelix.controller.push;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.ActionsNotificationExtender;
import com.urbanairship.push.notifications.NotificationFactory;
import com.urbanairship.util.NotificationIdGenerator;
import com.urbanairship.util.UAStringUtil;

import java.util.HashMap;
import java.util.Map;

import nl.vallelix.ritualsconnect.R;

public class CustomNotificationFactory extends NotificationFactory {

    public static final String TAG = "com.vallelix.controller.push.CustomNotificationFactory";
    /**
     * Keyed by push key; a push with no key is counted under the null key, which HashMap allows.
     */
    private static final Map<String, Integer> messageCounts = new HashMap<>();

    public CustomNotificationFactory(Context context) {
        super(context);
    }

    /**
     * Example: type "conversation" with conversationEID "c42" gives "c42", type "news" gives
     * "news", and a bundle without type gives null.
     */
    public static String getPushId(PushMessage pushObject) {
        String id = pushObject.getPushBundle().getString("type");
        if ("conversation".equals(id)) {
            id = pushObject.getPushBundle().getString("conversationEID");
        }
        return id;
    }
    /**
     * The first call for "c42" stores and returns 1, and the next returns 2. After
     * resetCount("c42") stores 0, the following call returns 1 again.
     */
    public static int incrementCount(String id) {
        Integer count = messageCounts.get(id);
        if (count == null) {
            count = 1;
        } else {
            count++;
        }
        messageCounts.put(id, count);
        return count;
    }

    public static void resetCount(String id) {
        messageCounts.put(id, 0);
    }

    public static void resetCount(PushMessage pushObject) {
        try {
            messageCounts.put(getPushId(pushObject), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public Notification createNotification(PushMessage pushMessage, int notificationId) {
        // Require an alert to build the notification
        if (UAStringUtil.isEmpty(pushMessage.getAlert())) {
            // Without alert text there is nothing to display, so null is returned and no
            // notification is built.
            return null;
        }

        // Create a NotificationCompat.Builder
        NotificationCompat.Builder builder = createNotificationBuilder(pushMessage, notificationId, null);

        builder.setContentTitle(getContext().getString(R.string.app_name));
        builder.setContentText(pushMessage.getAlert());
        // Private visibility hides the alert text on a secure lock screen. The public version
        // attached below, holding only the icon and app name, is shown there instead.
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(pushMessage.getAlert()));
        builder.setAutoCancel(true);
        int color = ContextCompat.getColor(getContext(), R.color.push_notification_background);
        builder.setColor(color);

        builder.setDefaults(Notification.DEFAULT_ALL);

        try {

            String id = pushMessage.getPushBundle().getString("type");
            if ("conversation".equals(id)) {
                id = pushMessage.getPushBundle().getString("conversationEID");
                builder.setSmallIcon(R.drawable.ic_notification_message);
                builder.setChannelId(CustomAutoPilot.PRIVATE_MESSAGES_CHANNEL);
                // Below Android O there are no channels, so maximum priority stands in for the
                // high importance of the private messages channel.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    builder.setPriority(NotificationCompat.PRIORITY_MAX);
                }
                NotificationCompat.Builder publicBuilder = new NotificationCompat.Builder(getContext(), CustomAutoPilot.PRIVATE_MESSAGES_CHANNEL);
                publicBuilder.setSmallIcon(R.drawable.ic_notification_message)
                        .setContentTitle(getContext().getString(R.string.app_name));

                builder.setPublicVersion(publicBuilder.build());
            } else {
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setChannelId(CustomAutoPilot.GENERAL_CHANNEL);

                NotificationCompat.Builder publicBuilder = new NotificationCompat.Builder(getContext(), CustomAutoPilot.GENERAL_CHANNEL);
                publicBuilder.setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(getContext().getString(R.string.app_name));

                builder.setPublicVersion(publicBuilder.build());
            }
            // Runs after either branch, so each notification shows its key's running count. An
            // exception earlier in the try block skips the number, but the notification is still
            // built.
            builder.setNumber(incrementCount(id));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Add any notification extensions
        builder.extend(new ActionsNotificationExtender(getContext(), pushMessage, notificationId));

        return builder.build();
    }

    @Override
    public int getNextId(PushMessage pushMessage) {
        try {
            // Equal keys give equal IDs, so a new message in the same conversation replaces its
            // old notification. A null key throws here and falls back to a freshly generated ID.
            return getPushId(pushMessage).hashCode();
        }catch (Exception e){
            e.printStackTrace();
            return NotificationIdGenerator.nextID();
        }
    }
}
