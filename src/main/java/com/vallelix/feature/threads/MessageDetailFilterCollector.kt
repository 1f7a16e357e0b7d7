/*
 * Forwards only MessageDetailAction values downstream; anything else, null included, is dropped,
 * and emit suspends while downstream handles a match.
 */
package com.vallelix.feature.threads

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction

import kotlinx.coroutines.flow.FlowCollector

class MessageDetailFilterCollector(private val downstream: FlowCollector<Any?>, ) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is MessageDetailAction) downstream.emit(value)
    }
}
