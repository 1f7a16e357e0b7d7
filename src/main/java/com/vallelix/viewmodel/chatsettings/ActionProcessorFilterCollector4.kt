/*
 * Filters an upstream flow so the wrapped collector receives only
 * ChatSettingsAction.LoadParticipants values.
 */
package com.vallelix.viewmodel.chatsettings

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterCollector4(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ChatSettingsAction.LoadParticipants) {
            // Suspends until the downstream collector has handled the value.
            collector.emit(value)
        }
    }
}
