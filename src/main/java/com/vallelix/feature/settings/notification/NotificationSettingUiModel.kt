/*
 * The three kinds of row in the notification settings list: a switch for one notification item, a
 * clickable section entry, and a privacy level shown with its current text.
 */
package com.vallelix.feature.settings.notification

import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.usecase.model.notification.NotificationSettings

sealed class NotificationSettingUiModel {

    data class NotificationItemUiModel(val item: NotificationItem, val enabled: Boolean, val text: String) : NotificationSettingUiModel()

    data class NotificationSectionUiModel(val type: NotificationSection, val title: String, val subTitle: String) : NotificationSettingUiModel()

    data class PrivacyLevelUiModel(val level: NotificationSettings.PrivacyLevel, val title: String, val levelText: String) : NotificationSettingUiModel()
}
