package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

// Turns a failure while previewing a file into an error result
internal class TaskDetailInteractorPreviewFileClosure2 :
    suspend (FlowCollector<TaskDetailResult>, Throwable) -> Unit {

    /**
     * Any exception from the preview lookup becomes one Error result instead of ending the stream
     * with a crash.
     */
    override suspend fun invoke(collector: FlowCollector<TaskDetailResult>, error: Throwable) {
        collector.emit(TaskDetailResult.Error(error))
    }
}
