/*
 * Narrows a stream of any values to ComposeAction.SaveAnswerChanges and forwards each match to the
 * wrapped collector.
 */
package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector

class SaveAnswerChangesCollector(private val collector: FlowCollector<ComposeAction.SaveAnswerChanges>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Any other value is discarded without error.
        if (value is ComposeAction.SaveAnswerChanges) {
            collector.emit(value)
        }
    }
}
