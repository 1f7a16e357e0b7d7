/*
 * Narrows an upstream flow of any values to ComposeTaskAction.DueDateChanged actions by wrapping
 * each downstream collector in DueDateChangedFilterCollector.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskInteractorActionProcessorInlinedFilterIsInstanceClosure19(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(DueDateChangedFilterCollector(collector))
    }
}
