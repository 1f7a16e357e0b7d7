/*
 * Models one alert parsed by Gson from a JSON API response, where @SerializedName binds the wire
 * keys "EID", "_embedded" and "read" to the Kotlin property names. The eid and type values fulfil
 * the IApiObject contract. The nested Embedded object carries resources linked to the alert, such
 * as the app, a message, the originators, groups or a journey. AlertType lists the alert kinds by
 * their wire strings. Every property is a val, so read state changes by producing a new instance
 * through withIsRead.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

data class AlertResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String,
    @SerializedName("_embedded")
    val embedded: Embedded?,
    val author: UserResponse?,
    val comment: MessageResponse?,
    val alertType: AlertType?,
    @SerializedName("read")
    val isRead: Boolean,
    val body: String?,
    val appData: String?,
    val created: ZonedDateTime,
    val numOriginators: Int,
    val numCoalesced: Int,
    val minutesBefore: Int,
) : IApiObject {

    /**
     * Mirrors the "_embedded" JSON object; every member is nullable and mutable, so any resource
     * absent from the payload is left null.
     */
    class Embedded(
        var app: ApplicationResponse?,
        var message: MessageResponse?,
        var comment: MessageResponse?,
        var originators: List<UserResponse>?,
        var group: GroupResponse?,
        var groups: List<GroupResponse>?,
        var journey: JourneyResponse?,
    )

    enum class AlertType {
        @SerializedName("also_commented") ALSO_COMMENTED,
        @SerializedName("like") LIKE,
        @SerializedName("mention") MENTION,
        @SerializedName("new_comment") NEW_COMMENT,
        @SerializedName("new_reply_in_update") NEW_REPLY_IN_UPDATE,
        @SerializedName("new_reply_in_thread") NEW_REPLY_IN_THREAD,
        @SerializedName("new_update_to_user") NEW_UPDATE_TO_USER,
        @SerializedName("message_unpinned") ALERT_MESSAGE_UNPINNED,
        @SerializedName("message_pin_changed") ALERT_MESSAGE_PIN_CHANGED,
        @SerializedName("added_to_groups") ADDED_TO_GROUPS,
        @SerializedName("group_invitation") GROUP_INVITATION,
        @SerializedName("group_invitation_acceptation") GROUP_INVITATION_ACCEPTATION,
        @SerializedName("group_invitation_declination") GROUP_INVITATION_DECLINATION,
        @SerializedName("group_membership_request") GROUP_MEMBERSHIP_REQUEST,
        @SerializedName("group_membership_approval") GROUP_MEMBERSHIP_APPROVAL,
        @SerializedName("group_membership_denial") GROUP_MEMBERSHIP_DENIAL,
        @SerializedName("removed_from_groups") REMOVED_FROM_GROUPS,
        @SerializedName("orphaned_group") ORPHANED_GROUP,
        @SerializedName("app") APP,
        @SerializedName("message_activity_comment") MESSAGE_ACTIVITY_COMMENT,
        @SerializedName("video_processing_complete") VIDEO_PROCESSING_COMPLETE,
        @SerializedName("event_invitation") EVENT_INVITATION,
        @SerializedName("event_canceled") EVENT_CANCELED,
        @SerializedName("event_date_time_changed") EVENT_DATE_TIME_CHANGED,
        @SerializedName("event_location_changed") EVENT_LOCATION_CHANGED,
        @SerializedName("event_details_changed") EVENT_DETAILS_CHANGED,
        @SerializedName("event_reminder_notification") EVENT_REMINDER_NOTIFICATION,
        @SerializedName("poll_created") ALERT_POLL_CREATED,
        @SerializedName("poll_ended") ALERT_POLL_ENDED,
        @SerializedName("scheduled_news_published") SCHEDULED_NEWS_PUBLISHED,
        @SerializedName("duplication_process_succeeded") DUPLICATED_NEWS_SUCCESS,
        @SerializedName("duplication_process_failed") DUPLICATED_NEWS_FAILED,
        @SerializedName("task_created") TASK_CREATED,
        @SerializedName("task_completed") TASK_COMPLETED,
        @SerializedName("task_reminder_notification") TASK_OVERDUE_REMINDER,
        @SerializedName("task_overdue_notification") TASK_OVERDUE,
        @SerializedName("task_updated_by_none_author") TASK_UPDATED_BY_NON_AUTHOR,
        @SerializedName("task_deleted_by_none_author") TASK_DELETED_BY_NON_AUTHOR,
        @SerializedName("journey_participant_enrolled") JOURNEY_PARTICIPANT_ENROLLED,
    }

    /**
     * Returns a shallow copy that differs only in isRead, so the original stays unchanged while
     * its embedded, author and comment references are shared with the copy. For example,
     * alert.withIsRead(true) yields an alert equal to the original except that isRead is true.
     */
    fun withIsRead(isRead: Boolean) = copy(isRead = isRead)
}
