/*
 * Emits one operation-state result with status CreatingTask to the collector passed in; it takes
 * no constructor arguments and holds no state.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorDuplicateTaskClosure2 : suspend (FlowCollector<ComposeTaskResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ComposeTaskResult>) {
        collector.emit(
            ComposeTaskResult.TaskOperationState(
                status = ComposeTaskState.Status.CreatingTask
            )
        )
    }
}
