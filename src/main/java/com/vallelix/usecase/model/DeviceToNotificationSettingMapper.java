/*
 * Translates notification preferences in both directions between the DeviceResponse shape, keyed
 * by NotificationTypeResponse, and the NotificationSettings model, keyed by NotificationOptions.
 * fromDevice folds the per-type map into options, with several device types grouped under one
 * option, and converts the privacy level. toDevice does the reverse and copies the remaining
 * device fields unchanged from a target device. Grouped options read as on when any of their
 * device types is on, and are written back by giving every member type the option's value. The
 * class keeps no fields, so one instance can serve any number of calls.
 */
package com.vallelix.usecase.model;

import androidx.core.util.Pair;

import com.vallelix.module.data.model.api.response.DeviceResponse;
import com.vallelix.module.data.model.api.response.NotificationTypeResponse;
import com.vallelix.usecase.model.notification.NotificationSettings;
import com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions;

import java.util.HashMap;
import java.util.Map;

import static androidx.core.util.Pair.create;
import static com.vallelix.module.data.model.api.response.DeviceResponse.PrivacyLevel.HIGH;
import static com.vallelix.module.data.model.api.response.DeviceResponse.PrivacyLevel.LOW;
import static com.vallelix.module.data.model.api.response.DeviceResponse.PrivacyLevel.MEDIUM;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_ADDED_TO_GROUPS;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_ALSO_COMMENTED;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_EVENT_CANCELED;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_EVENT_DATE_TIME_CHANGED;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_EVENT_DETAILS_CHANGED;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_EVENT_INVITATION;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_EVENT_LOCATION_CHANGED;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_GROUP_INVITATION;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_GROUP_MEMBERSHIP_APPROVAL;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_GROUP_MEMBERSHIP_DENIAL;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_GROUP_MEMBERSHIP_REQUEST;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_JOURNEY_PARTICIPANT_ENROLLED;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_MENTION;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_NEW_COMMENT;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_NEW_REPLY_IN_THREAD;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_NEW_REPLY_IN_UPDATE;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_NEW_UPDATE_TO_USER;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_POLL_CREATED;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_POLL_ENDED;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_REMOVED_FROM_GROUPS;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_TASK_COMPLETED;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.ALERT_TASK_CREATED;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.NEWS;
import static com.vallelix.module.data.model.api.response.NotificationTypeResponse.PRIVATE_MESSAGE;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.COMMENTS_OTHER_UPDATES;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.COMMENTS_OWN_UPDATES;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.EVENTS_CHANGES;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.GROUP_MEMBERSHIP_CHANGES;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.JOURNEY_ENROLLMENT;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.POLLS_CHANGES;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.PRIVATE_MESSAGES;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.REPLIES_IN_THREAD;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.REPLIES_IN_UPDATE;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.TASK_COMPLETED;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.TASK_CREATED;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.TIMELINE_MENTIONS;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.TIMELINE_NETWORK_UPDATES;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.TIMELINE_NEWS;
import static com.vallelix.usecase.model.notification.NotificationSettings.NotificationOptions.TIMELINE_PROFILE_UPDATES;
import static com.vallelix.usecase.model.notification.NotificationSettings.PrivacyLevel.SHOW_ALL;
import static com.vallelix.usecase.model.notification.NotificationSettings.PrivacyLevel.SHOW_AUTHOR;
import static com.vallelix.usecase.model.notification.NotificationSettings.PrivacyLevel.SHOW_NOTHING;
import javax.inject.Inject;

public class DeviceToNotificationSettingMapper {
    @Inject
    DeviceToNotificationSettingMapper() {
    }

    /**
     * Builds the settings model from the device's notification-type map and privacy level; the
     * device is only read.
     */
    public NotificationSettings fromDevice(DeviceResponse deviceResponse) {
        return new NotificationSettings(
                mapToSettingsNotifications(deviceResponse),
                mapToSettingsPrivacyLevel(deviceResponse)
        );
    }

    /**
     * Returns a new DeviceResponse: the notification map and privacy level come from source, while
     * type, device id, whitelabel app, notification provider and app version are copied from
     * targetDevice. A null privacy level in source makes this throw IllegalArgumentException.
     */
    public DeviceResponse toDevice(NotificationSettings source, DeviceResponse targetDevice) {
        return new DeviceResponse(
                targetDevice.getType(),
                targetDevice.getDeviceId(),
                mapToDeviceNotifications(source),
                mapToDevicePrivacyLevel(source.getPrivacyLevel()),
                targetDevice.getWhitelabelApp(),
                targetDevice.getNotificationProvider(),
                targetDevice.getAppVersion()
        );
    }

    /**
     * Walks the device's type map in its iteration order and writes each mapped option into
     * settings as it goes; the helper reads settings to combine grouped types, so the put has to
     * happen inside the loop, before the next entry is examined.
     */
    private HashMap<NotificationOptions, Boolean> mapToSettingsNotifications(DeviceResponse deviceResponse) {
        final HashMap<NotificationOptions, Boolean> settings = new HashMap<>();
        for (final Map.Entry<NotificationTypeResponse, Boolean> notificationEntry : deviceResponse.getNotificationTypes().entrySet()) {
            final Pair<NotificationOptions, Boolean> optionEntry = mapDeviceEntryToNotificationSetting(settings, notificationEntry);

            // A null pair means the device type has no matching option, and that entry is dropped.
            if (optionEntry != null) {
                // A grouped option can be put several times; each later put replaces the value
                // with the combined one returned by the helper.
                settings.put(optionEntry.first, optionEntry.second);
            }
        }
        return settings;
    }

    /**
     * LOW maps to SHOW_ALL and MEDIUM to SHOW_AUTHOR; HIGH and any other constant share the
     * default and land on SHOW_NOTHING.
     */
    private NotificationSettings.PrivacyLevel mapToSettingsPrivacyLevel(DeviceResponse deviceResponse) {
        switch (deviceResponse.getPrivacyLevel()) {
            case LOW:
                return SHOW_ALL;
            case MEDIUM:
                return SHOW_AUTHOR;
            case HIGH:
            default:
                return SHOW_NOTHING;
        }
    }

    /**
     * Builds the device map from scratch; grouped options expand into several type keys, so the
     * result can hold more entries than the settings map.
     */
    private HashMap<NotificationTypeResponse, Boolean> mapToDeviceNotifications(NotificationSettings settings) {
        final HashMap<NotificationTypeResponse, Boolean> notifications = new HashMap<>();
        // Each option key appears once in the settings map, so every member type of a group gets
        // its value from that single option entry.
        for (final Map.Entry<NotificationOptions, Boolean> optionEntry : settings.getNotifications().entrySet()) {
            mapSettingsEntryToDeviceNotification(notifications, optionEntry);
        }
        return notifications;
    }

    /**
     * Reverses mapToSettingsPrivacyLevel but gives no fallback: null, and any constant without a
     * case, throw IllegalArgumentException.
     */
    private DeviceResponse.PrivacyLevel mapToDevicePrivacyLevel(NotificationSettings.PrivacyLevel notificationPrivacy) {
        if (notificationPrivacy == null) throw new IllegalArgumentException("Device privacy level cannot be null");

        switch (notificationPrivacy) {
            case SHOW_ALL:
                return LOW;
            case SHOW_AUTHOR:
                return MEDIUM;
            case SHOW_NOTHING:
                return HIGH;
            default:
                throw new IllegalArgumentException("Unsupported privacy level " + notificationPrivacy);
        }
    }

    /**
     * Decides which option one device entry feeds and the value it should take, given what earlier
     * entries already stored in settings; settings is only read here, and the caller does the put.
     */
    private Pair<NotificationOptions, Boolean> mapDeviceEntryToNotificationSetting(
            HashMap<NotificationOptions, Boolean> settings,
            Map.Entry<NotificationTypeResponse, Boolean> notificationEntry
    ) {
        final NotificationOptions option;
        final boolean multipleNotificationEntries;
        // Types listed alone map one to one; the grouped cases below share an option and set
        // multipleNotificationEntries so that their values are combined.
        switch (notificationEntry.getKey()) {
            case ALERT_MENTION:
                option = TIMELINE_MENTIONS;
                multipleNotificationEntries = false;
                break;
            case ALERT_NEW_UPDATE_TO_USER:
                option = TIMELINE_PROFILE_UPDATES;
                multipleNotificationEntries = false;
                break;
            case ALERT_NEW_COMMENT:
                option = COMMENTS_OWN_UPDATES;
                multipleNotificationEntries = false;
                break;
            case ALERT_ALSO_COMMENTED:
                option = COMMENTS_OTHER_UPDATES;
                multipleNotificationEntries = false;
                break;
            case ALERT_NEW_REPLY_IN_UPDATE:
                option = REPLIES_IN_UPDATE;
                multipleNotificationEntries = false;
                break;
            case ALERT_NEW_REPLY_IN_THREAD:
                option = REPLIES_IN_THREAD;
                multipleNotificationEntries = false;
                break;
            case PRIVATE_MESSAGE:
                option = PRIVATE_MESSAGES;
                multipleNotificationEntries = false;
                break;
            case NEWS:
                option = TIMELINE_NEWS;
                multipleNotificationEntries = false;
                break;
            case NEW_TIMELINE_UPDATE:
                option = TIMELINE_NETWORK_UPDATES;
                multipleNotificationEntries = false;
                break;

            case ALERT_GROUP_INVITATION:
            case ALERT_GROUP_MEMBERSHIP_REQUEST:
            case ALERT_GROUP_MEMBERSHIP_APPROVAL:
            case ALERT_GROUP_MEMBERSHIP_DENIAL:
            case ALERT_ADDED_TO_GROUPS:
            case ALERT_REMOVED_FROM_GROUPS:
                option = GROUP_MEMBERSHIP_CHANGES;
                multipleNotificationEntries = true;
                break;
            case ALERT_EVENT_LOCATION_CHANGED:
            case ALERT_EVENT_DATE_TIME_CHANGED:
            case ALERT_EVENT_CANCELED:
            case ALERT_EVENT_INVITATION:
            case ALERT_EVENT_DETAILS_CHANGED:
                option = EVENTS_CHANGES;
                multipleNotificationEntries = true;
                break;
            case ALERT_POLL_CREATED:
            case ALERT_POLL_ENDED:
                option = POLLS_CHANGES;
                multipleNotificationEntries = true;
                break;
            case ALERT_TASK_CREATED:
                option = TASK_CREATED;
                multipleNotificationEntries = true;
                break;
            case ALERT_TASK_COMPLETED:
                option = TASK_COMPLETED;
                multipleNotificationEntries = true;
                break;
            // Journey enrollment comes from a single type, so its value replaces rather than
            // combines.
            case ALERT_JOURNEY_PARTICIPANT_ENROLLED:
                option = JOURNEY_ENROLLMENT;
                multipleNotificationEntries = false;
                break;

            // Any type without a case gets a null option, which makes the method return null.
            default:
                option = null;
                multipleNotificationEntries = false;
        }

        // For an unmapped type the option is null; HashMap allows get with a null key and returns
        // null here, because no null key is ever stored.
        final Boolean shouldKeepPreviousDeviceValue = settings.get(option);
        final Boolean deviceSettingValue = notificationEntry.getValue();
        final Boolean settingActiveConsideringOtherEntries;
        // If there are multiple notifications mapped to the same "option", we activate it if any of them is active
        if (multipleNotificationEntries && shouldKeepPreviousDeviceValue != null) {
            // Example: ALERT_POLL_CREATED false arrives first and stores POLLS_CHANGES=false;
            // ALERT_POLL_ENDED true then finds false and stores false | true = true. In the
            // reverse order the result is true | false = true, so the outcome does not depend on
            // map order.
            settingActiveConsideringOtherEntries = shouldKeepPreviousDeviceValue | deviceSettingValue;
        } else {
            // This is the first entry for an option, or an option fed by a single type: the device
            // value is taken as is, and for single-type options it overwrites any stored value.
            settingActiveConsideringOtherEntries = deviceSettingValue;
        }

        return option != null ? create(option, settingActiveConsideringOtherEntries) : null;
    }

    /**
     * Writes one option's value into the device map, fanning grouped options out so every member
     * type gets the same value. Example: a device with only ALERT_GROUP_INVITATION on reads as
     * GROUP_MEMBERSHIP_CHANGES=true, and writing that back sets all six group types to true.
     */
    private static void mapSettingsEntryToDeviceNotification(
            HashMap<NotificationTypeResponse, Boolean> notifications,
            Map.Entry<NotificationOptions, Boolean> optionEntry
    ) {
        final Boolean option = optionEntry.getValue();
        // An option with no case here adds no entry, so the resulting map holds only the types
        // listed below.
        switch (optionEntry.getKey()) {
            case TIMELINE_PROFILE_UPDATES:
                notifications.put(ALERT_NEW_UPDATE_TO_USER, option);
                break;
            case TIMELINE_NEWS:
                notifications.put(NEWS, option);
                break;
            case TIMELINE_MENTIONS:
                notifications.put(ALERT_MENTION, option);
                break;
            case COMMENTS_OWN_UPDATES:
                notifications.put(ALERT_NEW_COMMENT, option);
                break;
            case REPLIES_IN_UPDATE:
                notifications.put(ALERT_NEW_REPLY_IN_UPDATE, option);
                break;
            case REPLIES_IN_THREAD:
                notifications.put(ALERT_NEW_REPLY_IN_THREAD, option);
                break;
            case COMMENTS_OTHER_UPDATES:
                notifications.put(ALERT_ALSO_COMMENTED, option);
                break;
            case PRIVATE_MESSAGES:
                notifications.put(PRIVATE_MESSAGE, option);
                break;
            case GROUP_MEMBERSHIP_CHANGES:
                notifications.put(ALERT_GROUP_INVITATION, option);
                notifications.put(ALERT_GROUP_MEMBERSHIP_APPROVAL, option);
                notifications.put(ALERT_GROUP_MEMBERSHIP_DENIAL, option);
                notifications.put(ALERT_GROUP_MEMBERSHIP_REQUEST, option);
                notifications.put(ALERT_ADDED_TO_GROUPS, option);
                notifications.put(ALERT_REMOVED_FROM_GROUPS, option);
                break;
            case EVENTS_CHANGES:
                // EVENTS_CHANGES writes the same five event types that the read side folds into
                // it.
                notifications.put(ALERT_EVENT_LOCATION_CHANGED, option);
                notifications.put(ALERT_EVENT_CANCELED, option);
                notifications.put(ALERT_EVENT_DATE_TIME_CHANGED, option);
                notifications.put(ALERT_EVENT_INVITATION, option);
                notifications.put(ALERT_EVENT_DETAILS_CHANGED, option);
                break;
            case POLLS_CHANGES:
                // Both poll types get the one POLLS_CHANGES value, matching the two poll cases
                // grouped on the read side.
                notifications.put(ALERT_POLL_CREATED, option);
                notifications.put(ALERT_POLL_ENDED, option);
                break;
            case TASK_CREATED:
                notifications.put(ALERT_TASK_CREATED, option);
                break;
            case TASK_COMPLETED:
                notifications.put(ALERT_TASK_COMPLETED, option);
                break;
            case JOURNEY_ENROLLMENT:
                notifications.put(ALERT_JOURNEY_PARTICIPANT_ENROLLED, option);
                break;
        }
    }
}
