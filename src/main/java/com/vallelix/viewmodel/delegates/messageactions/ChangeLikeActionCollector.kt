/*
 * Forwards ChangeLike actions from an untyped stream to a typed collector and drops every other
 * value.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

class ChangeLikeActionCollector(
    private val downstream: FlowCollector<MessageDetailAction>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Downstream's pace carries through, because emit returns only once downstream.emit has
        // finished with the value.
        when (value) {
            is MessageDetailAction.ChangeLike -> downstream.emit(value)
            else -> { /* Other values are dropped */ }
        }
    }
}
