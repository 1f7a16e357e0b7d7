/*
 * Narrows an untyped stream to MessageDetailAction values: each value is passed on only if it has
 * that type, and others are discarded.
 */
package com.vallelix.viewmodel.update

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction

import kotlinx.coroutines.flow.FlowCollector

internal class MessageDetailActionFilter(private val collector: FlowCollector<MessageDetailAction>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is MessageDetailAction) collector.emit(value)
    }
}
