// Stand-in for Airship's PushManager (com.urbanairship, not served): keeps the push settings; no channel is registered.
package com.urbanairship.push;

import com.urbanairship.push.notifications.NotificationFactory;

public class PushManager {
    private boolean userNotificationsEnabled;
    private NotificationFactory notificationFactory;

    public void setUserNotificationsEnabled(boolean enabled) { userNotificationsEnabled = enabled; }

    public boolean getUserNotificationsEnabled() { return userNotificationsEnabled; }

    public void setNotificationFactory(NotificationFactory factory) { notificationFactory = factory; }

    public NotificationFactory getNotificationFactory() { return notificationFactory; }
}
