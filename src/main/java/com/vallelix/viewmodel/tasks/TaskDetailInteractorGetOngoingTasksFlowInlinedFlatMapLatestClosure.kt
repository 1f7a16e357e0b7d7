/*
 * Handles a payload that marks a task as not done. It writes isDone = false for the payload's task
 * in the repository, then tries to reload the task from the server, and emits no results.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.api.websocket.TaskPayload

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

// Marks the task as ongoing locally, then refreshes it from the server; a failed refresh is ignored
class TaskDetailInteractorGetOngoingTasksFlowInlinedFlatMapLatestClosure(
    private val interactor: TaskDetailInteractor,
    private val action: TasksDetailAction.SubscribeToDetailData
) : suspend (FlowCollector<TaskDetailResult>, TaskPayload) -> Unit {

    override suspend fun invoke(collector: FlowCollector<TaskDetailResult>, payload: TaskPayload) {
        with(interactor) {

            // No response or date is passed here, unlike the completed case, so those parameters
            // take the defaults declared by updateTaskStatus.
            tasksRepository.updateTaskStatus(
                networkEid = action.networkEid,
                messageEid = payload.taskEid,
                isDone = false
            )

            // Fetch failures are swallowed, so the local status change stands even when the server
            // call fails.
            runCatching {
                fetchAndStoreTaskUseCase.execute(
                    action.networkEid,
                    action.taskEid
                )
            }
        }
        collector.emitAll(emptyFlow())
    }
}
