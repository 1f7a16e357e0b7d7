/*
 * Results produced while loading and changing notification settings: an error wrapper, start and
 * completion markers for a setting change, and the loaded settings for a screen with sections and
 * an optional privacy level.
 */
package com.vallelix.feature.settings.notification

import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.module.data.model.domain.NotificationModel

sealed class NotificationSettingsResult {
    data class Error(val error: Throwable) : NotificationSettingsResult()

    object SettingChangeStarted : NotificationSettingsResult()

    object SettingChangeCompleted : NotificationSettingsResult()

    data class NotificationsLoaded(
        val screen: SettingsScreen,
        val notificationSettings: List<NotificationModel>,
        val sections: List<NotificationSectionModel>,
        val privacyLevel: DeviceResponse.PrivacyLevel?,
    ) : NotificationSettingsResult()
}
