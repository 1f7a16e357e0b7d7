/*
 * Filters an upstream flow to its ComposeTaskAction.LoadTaskPermissions items. Because it is typed
 * Flow<Any>, downstream code gets them without the narrower type.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorActionProcessorInlinedFilterIsInstanceClosure14(
    private val upstream: Flow<Any?>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        // Nulls from upstream are dropped because they fail the type check.
        upstream.collect { action ->
            if (action is ComposeTaskAction.LoadTaskPermissions) {
                collector.emit(action)
            }
        }
    }
}
