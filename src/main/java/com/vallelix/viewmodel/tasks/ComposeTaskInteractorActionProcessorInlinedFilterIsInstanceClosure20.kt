/*
 * Wraps an upstream flow so that each collect call subscribes to it through a new
 * ActionProcessorFilter20Collector, which delivers only ComposeTaskAction.Init values to the
 * caller.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskInteractorActionProcessorInlinedFilterIsInstanceClosure20(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ActionProcessorFilter20Collector(collector))
    }
}
