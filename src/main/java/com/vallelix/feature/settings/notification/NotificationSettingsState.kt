/*
 * Defines the notification settings screen state and two lookup tables. screenToItems gives the
 * notification items each settings screen shows. itemToRequestTypes turns each item into the
 * notification types it stands for. Used together, a screen expands to its items and each item to
 * one or more response types.
 */
package com.vallelix.feature.settings.notification

import com.vallelix.module.data.model.api.response.NotificationTypeResponse
import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The id comes from the UiStateWithIdDelegate expression, not from a constructor property, so it
 * is not part of the data class equals or hashCode. Each instance, including each copy, gets a
 * fresh delegate. The error field is wrapped in OneShot and can hold null.
 */
data class NotificationSettingsState(
    val title: String,
    val items: List<NotificationSettingUiModel>,
    val error: OneShot<Throwable?>,
) : UiStateWithId by UiStateWithIdDelegate()

/**
 * Lists keep their declared order, and a screen missing from this map has no entry here. The email
 * conversation list has four items because it leaves out the two reply items found in the push
 * conversation list. Tasks email has only TASK_IS_COMPLETED, while tasks push has four items.
 */
val screenToItems: Map<SettingsScreen, List<NotificationItem>> = mapOf(
    SettingsScreen.UPDATES to listOf(
        NotificationItem.NEW_UPDATE_ON_PROFILE,
        NotificationItem.NEW_UPDATE_ON_TIMELINE,
    ),
    SettingsScreen.CONVERSATION_PUSH_NOTIFICATIONS to listOf(
        NotificationItem.NEW_COMMENT_ON_UPDATE,
        NotificationItem.NEW_COMMENT_ON_COMMENT,
        NotificationItem.NEW_REPLY_IN_UPDATE,
        NotificationItem.NEW_REPLY_IN_THREAD,
        NotificationItem.NEW_PRIVATE_MESSAGE,
        NotificationItem.MENTION,
    ),
    SettingsScreen.CONVERSATION_EMAIL to listOf(
        NotificationItem.NEW_COMMENT_ON_UPDATE,
        NotificationItem.NEW_COMMENT_ON_COMMENT,
        NotificationItem.NEW_PRIVATE_MESSAGE,
        NotificationItem.MENTION,
    ),
    SettingsScreen.NETWORK to listOf(
        NotificationItem.NEW_NEWS_ON_NETWORK,
        NotificationItem.NEW_INVITATION_FOR_GROUP,
        NotificationItem.APPROVAL_OR_DENIAL_OF_GROUP_MEMBERSHIP_REQUEST,
        NotificationItem.ADDED_TO_OR_REMOVED_FROM_GROUP,
        NotificationItem.REQUEST_TO_JOIN_GROUP_I_MANAGE,
        NotificationItem.INVITATION_OR_CHANGES_ON_EVENT,
        NotificationItem.POLL_CHANGES,
    ),
    SettingsScreen.TASKS_PUSH_NOTIFICATIONS to listOf(
        NotificationItem.NEW_TASK_ASSIGNED,
        NotificationItem.TASK_IS_COMPLETED,
        NotificationItem.TASK_OVERDUE,
        NotificationItem.TASK_OVERDUE_REMINDER,
    ),
    SettingsScreen.TASKS_EMAIL to listOf(
        NotificationItem.TASK_IS_COMPLETED,
    ),
    SettingsScreen.JOURNEYS to listOf(NotificationItem.JOURNEY_ENROLLMENT),
)

/**
 * An item can stand for several types. For example, ADDED_TO_OR_REMOVED_FROM_GROUP maps to two and
 * INVITATION_OR_CHANGES_ON_EVENT maps to five. Each of the twenty items used in screenToItems has
 * an entry here, so looking up an item taken from that table always finds a list.
 */
val itemToRequestTypes: Map<NotificationItem, List<NotificationTypeResponse>> = mapOf(
    NotificationItem.NEW_UPDATE_ON_PROFILE to listOf(
        NotificationTypeResponse.ALERT_NEW_UPDATE_TO_USER,
    ),
    NotificationItem.NEW_UPDATE_ON_TIMELINE to listOf(
        NotificationTypeResponse.NEW_TIMELINE_UPDATE,
    ),
    NotificationItem.NEW_COMMENT_ON_UPDATE to listOf(
        NotificationTypeResponse.ALERT_NEW_COMMENT,
    ),
    NotificationItem.NEW_COMMENT_ON_COMMENT to listOf(
        NotificationTypeResponse.ALERT_ALSO_COMMENTED,
    ),
    NotificationItem.NEW_REPLY_IN_UPDATE to listOf(
        NotificationTypeResponse.ALERT_NEW_REPLY_IN_UPDATE,
    ),
    NotificationItem.NEW_REPLY_IN_THREAD to listOf(
        NotificationTypeResponse.ALERT_NEW_REPLY_IN_THREAD,
    ),
    NotificationItem.NEW_PRIVATE_MESSAGE to listOf(
        NotificationTypeResponse.PRIVATE_MESSAGE,
    ),
    NotificationItem.MENTION to listOf(
        NotificationTypeResponse.ALERT_MENTION,
    ),
    NotificationItem.NEW_NEWS_ON_NETWORK to listOf(
        NotificationTypeResponse.NEWS,
    ),
    NotificationItem.NEW_INVITATION_FOR_GROUP to listOf(
        NotificationTypeResponse.ALERT_GROUP_INVITATION,
    ),
    NotificationItem.APPROVAL_OR_DENIAL_OF_GROUP_MEMBERSHIP_REQUEST to listOf(
        NotificationTypeResponse.ALERT_GROUP_MEMBERSHIP_APPROVAL,
        NotificationTypeResponse.ALERT_GROUP_MEMBERSHIP_DENIAL,
    ),
    NotificationItem.ADDED_TO_OR_REMOVED_FROM_GROUP to listOf(
        NotificationTypeResponse.ALERT_ADDED_TO_GROUPS,
        NotificationTypeResponse.ALERT_REMOVED_FROM_GROUPS,
    ),
    NotificationItem.REQUEST_TO_JOIN_GROUP_I_MANAGE to listOf(
        NotificationTypeResponse.ALERT_GROUP_MEMBERSHIP_REQUEST,
    ),
    NotificationItem.INVITATION_OR_CHANGES_ON_EVENT to listOf(
        NotificationTypeResponse.ALERT_EVENT_CANCELED,
        NotificationTypeResponse.ALERT_EVENT_DATE_TIME_CHANGED,
        NotificationTypeResponse.ALERT_EVENT_DETAILS_CHANGED,
        NotificationTypeResponse.ALERT_EVENT_INVITATION,
        NotificationTypeResponse.ALERT_EVENT_LOCATION_CHANGED,
    ),
    NotificationItem.POLL_CHANGES to listOf(
        NotificationTypeResponse.ALERT_POLL_CREATED,
        NotificationTypeResponse.ALERT_POLL_ENDED,
    ),
    NotificationItem.NEW_TASK_ASSIGNED to listOf(
        NotificationTypeResponse.ALERT_TASK_CREATED,
    ),
    NotificationItem.TASK_IS_COMPLETED to listOf(
        NotificationTypeResponse.ALERT_TASK_COMPLETED,
    ),
    NotificationItem.TASK_OVERDUE to listOf(
        NotificationTypeResponse.ALERT_TASK_OVERDUE,
    ),
    NotificationItem.TASK_OVERDUE_REMINDER to listOf(
        NotificationTypeResponse.ALERT_TASK_OVERDUE_REMINDER,
    ),
    NotificationItem.JOURNEY_ENROLLMENT to listOf(
        NotificationTypeResponse.ALERT_JOURNEY_PARTICIPANT_ENROLLED,
    ),
)
