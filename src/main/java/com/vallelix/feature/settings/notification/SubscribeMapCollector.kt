/*
 * Turns each triple of settings, sections and privacy level into a NotificationsLoaded result and
 * sends it to the wrapped collector. Every result is tagged with the screen of the Subscribe
 * action given at construction, so one instance serves one screen.
 */
package com.vallelix.feature.settings.notification

import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.module.data.model.domain.NotificationModel
import kotlinx.coroutines.flow.FlowCollector

class SubscribeMapCollector(
    private val collector: FlowCollector<NotificationSettingsResult>,
    private val action: NotificationSettingsAction.Subscribe,
) : FlowCollector<Triple<List<NotificationModel>, List<NotificationSectionModel>, DeviceResponse.PrivacyLevel?>> {
    override suspend fun emit(value: Triple<List<NotificationModel>, List<NotificationSectionModel>, DeviceResponse.PrivacyLevel?>) {
        // Destructuring follows Triple order: settings, then sections, then the privacy level,
        // which is passed on as is, even when null.
        val (notificationSettings, sections, privacyLevel) = value
        collector.emit(
            NotificationSettingsResult.NotificationsLoaded(
                action.screen,
                notificationSettings,
                sections,
                privacyLevel,
            )
        )
    }
}
