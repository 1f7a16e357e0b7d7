/*
 * Narrows a stream of any values to ComposeAction.AddAnswer and forwards each match to the wrapped
 * collector.
 */
package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector

class AddAnswerCollector(private val collector: FlowCollector<ComposeAction.AddAnswer>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Any other value is dropped without error.
        if (value is ComposeAction.AddAnswer) {
            collector.emit(value)
        }
    }
}
