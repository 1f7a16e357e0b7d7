/*
 * A function object that takes a collector and a SubscribeToData action and emits every value of
 * the interactor's tab-count update trigger flow for that action, suspending until that flow
 * completes.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class TasksInteractorActionProcessorInlinedFlatMapLatestClosure7(
    private val interactor: TasksInteractor,
    ) : suspend (FlowCollector<Any?>, TasksAction.SubscribeToData) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        data: TasksAction.SubscribeToData
    ): Unit =collector.emitAll(
            interactor.subscribeToTabCountUpdateTrigger(data))
}
