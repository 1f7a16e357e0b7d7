/*
 * Passes only AddParticipants actions on to the wrapped collector and silently drops every other
 * value.
 */
package com.vallelix.viewmodel.chatsettings

import kotlinx.coroutines.flow.FlowCollector

class AddParticipantsFilterCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ChatSettingsAction.AddParticipants) {
            collector.emit(value)
        }
    }
}
