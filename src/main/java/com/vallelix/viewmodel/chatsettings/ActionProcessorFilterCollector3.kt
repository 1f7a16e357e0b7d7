/*
 * Filters an upstream flow so the wrapped collector receives only
 * ChatSettingsAction.LoadParticipants values.
 */
package com.vallelix.viewmodel.chatsettings

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterCollector3(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null and every other type fail this check and are dropped.
        if (value is ChatSettingsAction.LoadParticipants) {
            collector.emit(value)
        }
    }
}
