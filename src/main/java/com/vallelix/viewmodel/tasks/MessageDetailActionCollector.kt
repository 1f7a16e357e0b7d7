/*
 * Forwards values that are MessageDetailAction, subtypes included, to the wrapped collector and
 * ignores all others, so downstream sees only message detail actions.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction

import kotlinx.coroutines.flow.FlowCollector

class MessageDetailActionCollector(
    private val collector: FlowCollector<MessageDetailAction>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is MessageDetailAction) {
            collector.emit(value)
        }
    }
}
