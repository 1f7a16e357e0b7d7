/*
 * Narrows a stream of any values to ComposeAction.RemoveAnswer and forwards each match to the
 * wrapped collector.
 */
package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector

class RemoveAnswerCollector(private val collector: FlowCollector<ComposeAction.RemoveAnswer>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Other values are dropped without error.
        if (value is ComposeAction.RemoveAnswer) {
            collector.emit(value)
        }
    }
}
