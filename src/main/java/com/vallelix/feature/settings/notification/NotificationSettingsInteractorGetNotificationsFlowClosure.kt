/*
 * Filters notification settings using a feature toggle. When commentsOnComments is off, reply
 * notifications for updates and threads are removed. When it is on, the list is returned
 * unchanged.
 */
package com.vallelix.feature.settings.notification

import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.module.data.model.domain.NotificationModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel

internal class NotificationSettingsInteractorGetNotificationsFlowClosure :
    suspend (FeatureToggleModel, List<NotificationModel>) -> List<NotificationModel> {

    @Suppress("RedundantSuspendModifier")
    override suspend operator fun invoke(
        featureToggleModel: FeatureToggleModel,
        notifications: List<NotificationModel>,
    ): List<NotificationModel> {
        var list = notifications
        if (!featureToggleModel.commentsOnComments) {
            // Copying before removeIf means the caller's list is never changed. For example, three
            // items with one NEW_REPLY_IN_THREAD give a new list of two.
            list = list.toMutableList()
            list.removeIf { isReplyNotification(it) }
        }
        // With the toggle on, this is the same list instance that was passed in, not a copy.
        return list
    }

    private fun isReplyNotification(notification: NotificationModel): Boolean =
        notification.notificationItem == NotificationItem.NEW_REPLY_IN_UPDATE ||
                notification.notificationItem == NotificationItem.NEW_REPLY_IN_THREAD
}
