/*
 * Wraps the given throwable in a submit-error result and emits it once to the collector it
 * receives.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorDuplicateTaskClosure3 : suspend (FlowCollector<ComposeTaskResult>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ComposeTaskResult>, error: Throwable) {
        collector.emit(ComposeTaskResult.SubmitTaskError(error))
    }
}
