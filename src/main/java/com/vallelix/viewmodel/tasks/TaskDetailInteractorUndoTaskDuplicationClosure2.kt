package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

// Turns a failure of the undo-duplication flow into an error result.
internal class TaskDetailInteractorUndoTaskDuplicationClosure2 :
    suspend (FlowCollector<TaskDetailResult>, Throwable) -> Unit {
    /**
     * The failure is emitted as an ordinary result rather than rethrown, so the collecting flow
     * completes instead of cancelling with the exception.
     */
    override suspend fun invoke(collector: FlowCollector<TaskDetailResult>, e: Throwable) {
        collector.emit(TaskDetailResult.Error(e))
    }
}
