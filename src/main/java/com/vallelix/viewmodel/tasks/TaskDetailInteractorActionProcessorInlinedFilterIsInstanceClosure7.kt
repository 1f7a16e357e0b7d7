/*
 * Wraps an upstream flow so that each collect sees only OnFileOptionsClicked actions; filtering
 * runs anew per collection, with no buffering.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TaskDetailInteractorActionProcessorInlinedFilterIsInstanceClosure7(
    private val upstream: Flow<Any?>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(OnFileOptionsClickedFilterCollector(collector))
    }
}
