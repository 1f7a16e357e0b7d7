/*
 * Narrows an upstream flow of any values to ComposeTaskAction.TaskTypeChanged actions by wrapping
 * each downstream collector in TaskTypeChangedFilterCollector.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskInteractorActionProcessorInlinedFilterIsInstanceClosure16(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(TaskTypeChangedFilterCollector(collector))
    }
}
