/*
 * Emits a general error result carrying the given throwable, the same mapping as the task-detail
 * handler.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorFetchUserClosure2 : suspend (FlowCollector<ComposeTaskResult>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ComposeTaskResult>, error: Throwable) {
        collector.emit(ComposeTaskResult.Error(error))
    }
}
