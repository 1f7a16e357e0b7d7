/*
 * Passes Subscribe actions on to the wrapped collector and silently ignores every other value,
 * null included, that it receives.
 */
package com.vallelix.feature.settings.notification.group

import kotlinx.coroutines.flow.FlowCollector

class SubscribeActionCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value !is GroupNotificationSettingsAction.Subscribe) return

        collector.emit(value)
    }
}
