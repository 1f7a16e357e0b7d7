/*
 * Forwards only ConfigureAllNotifications actions to the wrapped collector and silently drops
 * every other value, including null, from a mixed stream.
 */
package com.vallelix.feature.settings.notification.group

import kotlinx.coroutines.flow.FlowCollector

class ConfigureAllNotificationsActionCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value !is GroupNotificationSettingsAction.ConfigureAllNotifications) return

        collector.emit(value)
    }
}
