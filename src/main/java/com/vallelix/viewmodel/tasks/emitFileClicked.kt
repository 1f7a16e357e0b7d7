/*
 * Re-emits, in order, every result of the interactor's file-clicked flow for the given action into
 * this collector.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<TaskDetailResult>.emitFileClicked(interactor: TaskDetailInteractor, action: TasksDetailAction.OnFileClicked) {
    emitAll(interactor.fileClicked(action))
}
