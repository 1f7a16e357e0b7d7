/*
 * Filters an upstream flow so the wrapped collector receives only
 * ChatSettingsAction.NavigateToUser values.
 */
package com.vallelix.viewmodel.chatsettings

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterCollector11(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ChatSettingsAction.NavigateToUser) {
            // Suspends until the downstream collector has handled the value.
            collector.emit(value)
        }
    }
}
