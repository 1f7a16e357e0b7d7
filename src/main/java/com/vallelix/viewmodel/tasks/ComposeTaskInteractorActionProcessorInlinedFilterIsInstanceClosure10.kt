/*
 * Narrows an upstream flow to its ComposeTaskAction.DuplicateTask items. Nothing runs until
 * collect is called, and each call collects upstream again.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorActionProcessorInlinedFilterIsInstanceClosure10(
    private val upstream: Flow<Any?>
) : Flow<ComposeTaskAction.DuplicateTask> {
    override suspend fun collect(collector: FlowCollector<ComposeTaskAction.DuplicateTask>) {
        upstream.collect {
            if (it is ComposeTaskAction.DuplicateTask) {
                // The emit call suspends until the downstream collector has handled the item.
                collector.emit(it)
            }
        }
    }
}
