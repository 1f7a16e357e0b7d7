package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

// Turns a failure while handling the file options into an error result
internal class TaskDetailInteractorFileOptionsClickedClosure2 :
    suspend (FlowCollector<TaskDetailResult>, Throwable) -> Unit {

    /**
     * The flow ends after this error result is emitted, so a single failure yields one Error
     * result and no further values.
     */
    override suspend fun invoke(collector: FlowCollector<TaskDetailResult>, error: Throwable) {
        collector.emit(TaskDetailResult.Error(error))
    }
}
