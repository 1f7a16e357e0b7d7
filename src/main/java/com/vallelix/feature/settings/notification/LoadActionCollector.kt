/*
 * Lets only load actions reach the wrapped collector; any other value, including null, is ignored
 * without error.
 */
package com.vallelix.feature.settings.notification

import kotlinx.coroutines.flow.FlowCollector

class LoadActionCollector(
    internal val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is NotificationSettingsAction.Load) collector.emit(value)
    }
}
