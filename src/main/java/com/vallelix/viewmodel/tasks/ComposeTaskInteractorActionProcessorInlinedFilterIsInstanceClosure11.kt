/*
 * Passes through only the ComposeTaskAction.NewTagSelection items of an upstream flow, in their
 * original order.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorActionProcessorInlinedFilterIsInstanceClosure11(
    private val upstream: Flow<Any?>
) : Flow<ComposeTaskAction.NewTagSelection> {

    override suspend fun collect(collector: FlowCollector<ComposeTaskAction.NewTagSelection>) {
        upstream.collect {
            // The smart cast here lets the item be emitted with the narrower type.
            if (it is ComposeTaskAction.NewTagSelection) {
                collector.emit(it)
            }
        }
    }
}
