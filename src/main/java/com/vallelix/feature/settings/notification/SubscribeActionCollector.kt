/*
 * Sits between an untyped value stream and a downstream collector, suspending on the wrapped emit
 * only for matching actions and discarding every other value.
 */
package com.vallelix.feature.settings.notification

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only [NotificationSettingsAction.Subscribe] values to [collector].
 */
class SubscribeActionCollector(
    internal val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is NotificationSettingsAction.Subscribe) collector.emit(value)
    }
}
