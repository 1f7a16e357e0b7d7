/*
 * Suspend function that forwards every value of interactor.openRecipientPicker into the collector
 * until that flow completes.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeTaskInteractorActionProcessorInlinedFlatMapLatestClosure12(private val interactor: ComposeTaskInteractor) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {
    /**
     * The action argument goes unused, so any value, null included, is accepted.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, action: Any?) {
        collector.emitAll(interactor.openRecipientPicker())
    }
}
