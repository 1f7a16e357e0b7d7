/*
 * Suspend function that forwards every value of interactor.titleChanged into the collector and
 * returns once that flow completes.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeTaskInteractorActionProcessorInlinedFlatMapLatestClosure14(private val interactor: ComposeTaskInteractor) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, action: Any?) {
        // The action must be a TitleChanged, or the cast throws before anything is emitted.
        collector.emitAll(interactor.titleChanged(action as ComposeTaskAction.TitleChanged))
    }
}
