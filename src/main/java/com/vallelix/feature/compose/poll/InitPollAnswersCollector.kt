/*
 * Narrows a stream of any values to ComposeAction.InitPollAnswers and hands each match to the
 * wrapped collector.
 */
package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector

class InitPollAnswersCollector(private val collector: FlowCollector<ComposeAction.InitPollAnswers>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Non-matching values are ignored silently.
        if (value is ComposeAction.InitPollAnswers) {
            collector.emit(value)
        }
    }
}
