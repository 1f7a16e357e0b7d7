/*
 * Handles a payload reporting that a task is complete. It records the task as done in the
 * repository with the payload's completedBy and the current time, then tries to reload the task
 * from the server. The repository update runs before the fetch, and the step emits no results.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.api.websocket.TaskPayload

import java.util.Date

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

// Marks the task as completed locally, then refreshes it from the server; a failed refresh is ignored
class TaskDetailInteractorGetCompletedTasksFlowInlinedFlatMapLatestClosure(
    private val interactor: TaskDetailInteractor,
    private val action: TasksDetailAction.SubscribeToDetailData
) : suspend (FlowCollector<TaskDetailResult>, TaskPayload) -> Unit {

    override suspend fun invoke(collector: FlowCollector<TaskDetailResult>, payload: TaskPayload) {
        with(interactor) {
            // The status update is keyed by the payload's taskEid, while the reload below uses the
            // action's taskEid.
            tasksRepository.updateTaskStatus(
                networkEid = action.networkEid,
                messageEid = payload.taskEid,
                isDone = true,
                response = payload.completedBy,
                date = Date()
            )
            // runCatching drops any exception from the fetch, so a network failure keeps the local
            // update and never reaches the collector.
            runCatching {
                fetchAndStoreTaskUseCase.execute(
                    action.networkEid,
                    action.taskEid
                )
            }
        }
        // Emitting an empty flow adds nothing, so this payload produces no result downstream.
        collector.emitAll(emptyFlow())
    }
}
