/*
 * Defines the closed set of requests a notification settings screen can issue, each carrying its
 * own parameters.
 */
package com.vallelix.feature.settings.notification

import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.usecase.model.notification.NotificationSettings

sealed class NotificationSettingsAction {

    data class Subscribe(
        val screen: SettingsScreen,
        val networkEid: String,
        val settingsType: SettingsType?
    ) : NotificationSettingsAction()

    /**
     * Like Subscribe, Load accepts a null settings type; ChangeSetting requires one and pairs the
     * item with its new checked state.
     */
    data class Load(
        val settingsType: SettingsType?,
        val networkEid: String
    ) : NotificationSettingsAction()

    data class ChangeSetting(
        val item: NotificationItem,
        val settingsType: SettingsType,
        val networkEid: String,
        val checked: Boolean
    ) : NotificationSettingsAction()

    data class ChangePrivacyLevel(
        val level: NotificationSettings.PrivacyLevel
    ) : NotificationSettingsAction()
}
