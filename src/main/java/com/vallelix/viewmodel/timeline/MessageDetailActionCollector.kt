/*
 * Narrows timeline actions to message-detail actions: anything implementing MessageDetailAction is
 * forwarded unchanged, and all other actions are ignored without effect.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction

import kotlinx.coroutines.flow.FlowCollector

class MessageDetailActionCollector(
    private val collector: FlowCollector<MessageDetailAction>,
) : FlowCollector<TimelineAction> {
    override suspend fun emit(value: TimelineAction) {
        if (value is MessageDetailAction) {
            collector.emit(value)
        }
    }
}
