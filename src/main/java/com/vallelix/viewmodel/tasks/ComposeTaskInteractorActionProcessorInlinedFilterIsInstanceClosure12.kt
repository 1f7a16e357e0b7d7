/*
 * Filters an upstream flow down to its ComposeTaskAction.OpenTagSelection items. Exceptions from
 * upstream or from the collector are not caught, so they reach the caller of collect.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorActionProcessorInlinedFilterIsInstanceClosure12(
    private val upstream: Flow<Any?>
) : Flow<ComposeTaskAction.OpenTagSelection> {

    override suspend fun collect(collector: FlowCollector<ComposeTaskAction.OpenTagSelection>) {
        upstream.collect {
            if (it is ComposeTaskAction.OpenTagSelection) {
                collector.emit(it)
            }
        }
    }
}
