/*
 * Hands the file-options action to the interactor and forwards every result its flow yields,
 * suspending until that flow completes.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<TaskDetailResult>.emitInteractorFileOptionsClicked(interactor: TaskDetailInteractor, action: TasksDetailAction.OnFileOptionsClicked) {
    emitAll(interactor.fileOptionsClicked(action))
}
