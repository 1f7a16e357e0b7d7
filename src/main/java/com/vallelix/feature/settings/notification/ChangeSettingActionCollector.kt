/*
 * Filters a stream of arbitrary values, passing only setting-change actions to the wrapped
 * collector and silently dropping the rest.
 */
package com.vallelix.feature.settings.notification

import kotlinx.coroutines.flow.FlowCollector

class ChangeSettingActionCollector(
    internal val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is NotificationSettingsAction.ChangeSetting) {
            collector.emit(value)
        }
    }
}
