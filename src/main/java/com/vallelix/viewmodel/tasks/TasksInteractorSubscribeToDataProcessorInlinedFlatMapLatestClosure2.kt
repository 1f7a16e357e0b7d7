/*
 * Maps the task feedback flag to a flow of (enabled, form URL) pairs for the collector.
 */
package com.vallelix.viewmodel.tasks

import java.net.URL
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class TasksInteractorSubscribeToDataProcessorInlinedFlatMapLatestClosure2(
    private val interactor: TasksInteractor
) : suspend (FlowCollector<Pair<Boolean, URL?>>, Boolean) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Pair<Boolean, URL?>>,
        isTaskFeedbackEnabled: Boolean
    ) {
        // The feedback form URL is only requested while task feedback is enabled
        collector.emitAll(
            if (isTaskFeedbackEnabled) {
                // The use case is called with a fixed argument, and its flow of URLs is paired
                // with the true flag, so each URL emitted yields (true, url).
                val feedbackFormUrl = interactor.getFeedbackFormUrlUseCase.executeCo("i68TqzlG")
                feedbackFormUrl.map { isTaskFeedbackEnabled to it }
            } else {
                // When feedback is disabled, a single (false, null) pair is emitted, so downstream
                // still gets a value without any URL request.
                flowOf(false to null)
            }
        )
    }
}
