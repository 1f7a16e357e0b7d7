/*
 * Defines the two row types of the notification list: a header with the collection-wide status and
 * its label, and one item per group with its own status. NotificationStatus is shared by both.
 */
package com.vallelix.feature.settings.notification.group

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupsCollectionType

sealed class GroupNotificationUiModel {
    data class GroupNotificationHeaderUiModel(
        val notificationStatus: NotificationStatus,
        val groupCollectionType: GroupsCollectionType,
        val text: String
    ) : GroupNotificationUiModel()

    data class GroupNotificationItemUiModel(
        val groupEid: String,
        val name: String,
        val groupType: GroupType,
        val groupCollectionType: GroupsCollectionType,
        val avatar: String,
        val notificationStatus: NotificationStatus
    ) : GroupNotificationUiModel()

    /**
     * In the view model, items only get ENABLED, DISABLED or IN_PROGRESS, and NEUTRAL reaches only
     * the header.
     */
    enum class NotificationStatus { ENABLED, DISABLED, IN_PROGRESS, NEUTRAL }
}
