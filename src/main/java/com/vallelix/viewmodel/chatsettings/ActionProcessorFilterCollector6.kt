/*
 * Filters an upstream flow so the wrapped collector receives only
 * ChatSettingsAction.LoadAllParticipantsEids values.
 */
package com.vallelix.viewmodel.chatsettings

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterCollector6(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null and every other type fail this check and are dropped.
        if (value is ChatSettingsAction.LoadAllParticipantsEids) {
            collector.emit(value)
        }
    }
}
