/*
 * Narrows an upstream flow to its ComposeTaskAction.CreateTask items, keeping their original
 * order.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorActionProcessorInlinedFilterIsInstanceClosure(
    private val upstream: Flow<Any?>
) : Flow<ComposeTaskAction.CreateTask> {
    override suspend fun collect(collector: FlowCollector<ComposeTaskAction.CreateTask>) {
        upstream.collect {
            // Values of other types, and nulls, fail this check and are dropped without notice.
            if (it is ComposeTaskAction.CreateTask) {
                collector.emit(it)
            }
        }
    }
}
