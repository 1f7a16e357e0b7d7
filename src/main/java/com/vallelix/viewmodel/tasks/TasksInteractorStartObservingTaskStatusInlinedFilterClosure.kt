/*
 * Wraps a flow of task payloads and forwards each payload downstream unless its taskEid equals the
 * newlyCreatedTaskEid held by the interactor's compose-task repository.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.api.websocket.TaskPayload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TasksInteractorStartObservingTaskStatusInlinedFilterClosure(
    private val flow: Flow<TaskPayload>,
    private val interactor: TasksInteractor
) : Flow<TaskPayload> {
    override suspend fun collect(collector: FlowCollector<TaskPayload>) {
        // That id is read again for each payload, so a change to it affects only later payloads.
        flow.collect(
            FlowCollector { value ->
                // Payloads about the task that was just created here are skipped.
                if (value.taskEid != interactor.composeTaskRepository.newlyCreatedTaskEid) {
                    collector.emit(value)
                }
            }
        )
    }
}
