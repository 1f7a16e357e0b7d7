/*
 * Catches a Throwable and emits it to the collector as a SubmitTaskError result, so downstream
 * receives a result value rather than the exception.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorUpdateTaskClosure3 :
    suspend (FlowCollector<ComposeTaskResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ComposeTaskResult>, e: Throwable) {
        collector.emit(ComposeTaskResult.SubmitTaskError(e))
    }
}
