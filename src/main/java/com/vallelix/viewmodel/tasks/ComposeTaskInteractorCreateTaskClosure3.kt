/*
 * Wraps the given throwable in a submit-error result and emits it to the collector it is handed.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorCreateTaskClosure3 : suspend (FlowCollector<ComposeTaskResult>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ComposeTaskResult>, error: Throwable) {
        collector.emit(ComposeTaskResult.SubmitTaskError(error))
    }
}
