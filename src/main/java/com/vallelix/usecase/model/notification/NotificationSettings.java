/*
 * Holds a user's notification switches, one per option, plus a privacy level. It offers two ways
 * to get a complete map: a default where every option is on, or a copy of an existing, possibly
 * partial map where each absent option is added as off. The constructor stores the given map by
 * reference and the getter returns that same map.
 */
package com.vallelix.usecase.model.notification;

import java.util.HashMap;
import java.util.Map;

public class NotificationSettings {

    /**
     * Value given to options missing from the map, so an absent option reads as disabled, whereas
     * the defaults enable everything.
     */
    private static final boolean NOTIFICATIONS_EMPTY_VALUE = false;

    public enum PrivacyLevel {
        SHOW_NOTHING, SHOW_AUTHOR, SHOW_ALL
    }

    public enum NotificationOptions {
        TIMELINE_NETWORK_UPDATES, TIMELINE_PROFILE_UPDATES, TIMELINE_NEWS, TIMELINE_MENTIONS,
        COMMENTS_OWN_UPDATES, COMMENTS_OTHER_UPDATES, REPLIES_IN_UPDATE, REPLIES_IN_THREAD,
        PRIVATE_MESSAGES, GROUP_MEMBERSHIP_CHANGES, EVENTS_CHANGES, POLLS_CHANGES, TASK_CREATED, TASK_COMPLETED,
        JOURNEY_ENROLLMENT
    }

    private Map<NotificationOptions, Boolean> notifications;
    private final PrivacyLevel privacyLevel;

    public NotificationSettings(Map<NotificationOptions, Boolean> notifications, PrivacyLevel privacyLevel) {
        this.notifications = notifications;
        this.privacyLevel = privacyLevel;
    }

    /**
     * Example: the result maps all 15 options to true and uses SHOW_ALL.
     */
    public static NotificationSettings getDefaultSettings() {
        Map<NotificationOptions, Boolean> notifications = new HashMap<>();
        for (NotificationOptions option : NotificationOptions.values()) {
            notifications.put(option, Boolean.TRUE);
        }
        return new NotificationSettings(notifications, PrivacyLevel.SHOW_ALL);
    }

    public PrivacyLevel getPrivacyLevel() {
        return privacyLevel;
    }

    public Map<NotificationOptions, Boolean> getNotifications() {
        return notifications;
    }

    public NotificationSettings withFilledMissingValues() {
        // A null map is replaced on this object itself, not only in the copy, so a later
        // getNotifications on this instance returns the empty map instead of null.
        if (notifications == null) {
            notifications = new HashMap<>();
        }
        Map<NotificationOptions, Boolean> newNotifications = getNotificationsWithEmptyValuesForMissing(notifications);
        return new NotificationSettings(newNotifications, getPrivacyLevel());
    }

    private Map<NotificationOptions, Boolean> getNotificationsWithEmptyValuesForMissing(final Map<NotificationOptions, Boolean> notifications) {
        final NotificationOptions[] options = NotificationOptions.values();
        final Map<NotificationOptions, Boolean> notificationsWithValues = new HashMap<>(options.length);
        notificationsWithValues.putAll(notifications);

        // Keys already present keep their value, even a null one. For example,
        // {PRIVATE_MESSAGES=true} becomes 15 entries, with the other 14 set to false.
        for (final NotificationOptions option : options) {
            if (!notificationsWithValues.containsKey(option)) {
                notificationsWithValues.put(option, NOTIFICATIONS_EMPTY_VALUE);
            }
        }
        return notificationsWithValues;
    }
}
