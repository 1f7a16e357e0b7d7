/*
 * Re-emits the interactor's undo-duplication results for the action; any exception thrown by that
 * flow propagates to the caller.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<TaskDetailResult>.emitUndoTaskDuplication(interactor: TaskDetailInteractor, action: TasksDetailAction.UndoTaskDuplication) {
    emitAll(interactor.undoTaskDuplication(action))
}
