/*
 * Forwards any MessageDetailAction, subtypes included, to the wrapped collector; other values and
 * null are dropped, so emit suspends only when forwarding.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction

import kotlinx.coroutines.flow.FlowCollector

class MessageDetailActionFilterCollector(private val downstream: FlowCollector<Any?>) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is MessageDetailAction) {
            downstream.emit(value)
        }
    }
}
