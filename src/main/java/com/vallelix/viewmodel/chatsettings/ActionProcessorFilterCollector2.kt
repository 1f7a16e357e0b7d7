/*
 * Filters an upstream flow so the wrapped collector receives only ChatSettingsAction.LoadHeader
 * values.
 */
package com.vallelix.viewmodel.chatsettings

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterCollector2(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ChatSettingsAction.LoadHeader) {
            // Suspends until the downstream collector has handled the value.
            collector.emit(value)
        }
    }
}
