/*
 * Wraps a flow collector and passes on only ChangePrivacyLevel actions, quietly dropping every
 * other emitted value of any type.
 */
package com.vallelix.feature.settings.notification

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterCollector(
    private val collector: FlowCollector<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Only privacy level changes are passed on
        if (value is NotificationSettingsAction.ChangePrivacyLevel) {
            collector.emit(value)
        }
    }
}
