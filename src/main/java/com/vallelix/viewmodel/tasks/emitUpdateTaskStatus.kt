/*
 * Forwards each result of the interactor's status update for the action into this collector, in
 * order, until that flow completes.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<TaskDetailResult>.emitUpdateTaskStatus(interactor: TaskDetailInteractor, action: TasksDetailAction.UpdateStatus) {
    emitAll(interactor.updateTaskStatus(action))
}
