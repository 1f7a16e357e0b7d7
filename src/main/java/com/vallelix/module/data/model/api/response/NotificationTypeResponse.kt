/*
 * Maps the notification type strings found in API responses to enum constants, for Gson to use on
 * deserialization. Gson matches each JSON value against the @SerializedName string, not the
 * constant name, so renaming a constant is harmless but editing a string changes which JSON value
 * it accepts.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

enum class NotificationTypeResponse {
    @SerializedName("alert_mention")
    ALERT_MENTION,

    @SerializedName("alert_new_update_to_user")
    ALERT_NEW_UPDATE_TO_USER,

    @SerializedName("alert_new_comment")
    ALERT_NEW_COMMENT,

    /**
     * Like news and new_timeline_update, this wire value has no alert_ prefix, so the prefix
     * cannot be used to tell the groups apart.
     */
    @SerializedName("private_message")
    PRIVATE_MESSAGE,

    @SerializedName("news")
    NEWS,

    @SerializedName("alert_group_invitation")
    ALERT_GROUP_INVITATION,

    @SerializedName("alert_group_membership_approval")
    ALERT_GROUP_MEMBERSHIP_APPROVAL,

    @SerializedName("alert_group_membership_denial")
    ALERT_GROUP_MEMBERSHIP_DENIAL,

    @SerializedName("alert_group_membership_request")
    ALERT_GROUP_MEMBERSHIP_REQUEST,

    @SerializedName("alert_added_to_groups")
    ALERT_ADDED_TO_GROUPS,

    @SerializedName("alert_removed_from_groups")
    ALERT_REMOVED_FROM_GROUPS,

    @SerializedName("alert_event_location_changed")
    ALERT_EVENT_LOCATION_CHANGED,

    @SerializedName("alert_event_canceled")
    ALERT_EVENT_CANCELED,

    @SerializedName("alert_event_date_time_changed")
    ALERT_EVENT_DATE_TIME_CHANGED,

    @SerializedName("alert_event_invitation")
    ALERT_EVENT_INVITATION,

    @SerializedName("alert_event_details_changed")
    ALERT_EVENT_DETAILS_CHANGED,

    @SerializedName("alert_event_reinstated")
    ALERT_EVENT_REINSTATED,

    @SerializedName("alert_also_commented")
    ALERT_ALSO_COMMENTED,

    @SerializedName("alert_new_reply_in_update")
    ALERT_NEW_REPLY_IN_UPDATE,

    @SerializedName("alert_new_reply_in_thread")
    ALERT_NEW_REPLY_IN_THREAD,

    @SerializedName("new_timeline_update")
    NEW_TIMELINE_UPDATE,

    @SerializedName("alert_poll_created")
    ALERT_POLL_CREATED,

    @SerializedName("alert_poll_ended")
    ALERT_POLL_ENDED,

    @SerializedName("alert_task_created")
    ALERT_TASK_CREATED,

    @SerializedName("alert_task_completed")
    ALERT_TASK_COMPLETED,

    /**
     * The wire string ends in _notification while the constant drops that suffix, so searching
     * code for the JSON value will not find the constant name.
     */
    @SerializedName("alert_task_overdue_notification")
    ALERT_TASK_OVERDUE,

    /**
     * The JSON value alert_task_reminder_notification maps to ALERT_TASK_OVERDUE_REMINDER;
     * serializing this constant with Gson writes that same string back.
     */
    @SerializedName("alert_task_reminder_notification")
    ALERT_TASK_OVERDUE_REMINDER,

    @SerializedName("alert_journey_participant_enrolled")
    ALERT_JOURNEY_PARTICIPANT_ENROLLED
}
