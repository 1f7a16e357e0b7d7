/*
 * Filters an upstream flow to its ComposeTaskAction.RecipientChanged items but exposes them only
 * as Any, so collectors must cast them back before use.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorActionProcessorInlinedFilterIsInstanceClosure13(
    private val upstream: Flow<Any?>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect { action ->
            if (action is ComposeTaskAction.RecipientChanged) {
                collector.emit(action)
            }
        }
    }
}
