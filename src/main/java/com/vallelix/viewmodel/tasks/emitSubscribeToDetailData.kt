/*
 * Forwards the interactor's subscription flow for the action; the caller stays suspended for as
 * long as that flow keeps emitting.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<TaskDetailResult>.emitSubscribeToDetailData(interactor: TaskDetailInteractor, action: TasksDetailAction.SubscribeToDetailData) {
    emitAll(interactor.subscribeToDetailData(action))
}
