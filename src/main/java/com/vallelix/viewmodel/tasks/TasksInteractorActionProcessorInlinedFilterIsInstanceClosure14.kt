/*
 * Wraps an upstream flow so that collecting it yields only MessageDetailAction values, because
 * each collect call subscribes to upstream through a new MessageDetailActionCollector.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TasksInteractorActionProcessorInlinedFilterIsInstanceClosure14(private val upstream: Flow<Any?>) :
    Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) =
        upstream.collect(MessageDetailActionCollector(collector))
}
