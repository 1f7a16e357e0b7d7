/*
 * Re-emits, in order, every result the interactor produces while loading task detail for the
 * action.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<TaskDetailResult>.emitLoadTaskDetail(interactor: TaskDetailInteractor, action: TasksDetailAction.LoadDetailData) {
    emitAll(interactor.loadTaskDetail(action))
}
