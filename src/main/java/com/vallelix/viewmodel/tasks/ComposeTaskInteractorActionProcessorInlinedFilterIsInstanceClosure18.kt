/*
 * Narrows an upstream flow of any values to ComposeTaskAction.DescriptionChanged actions by
 * wrapping each downstream collector in DescriptionChangedFilterCollector.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskInteractorActionProcessorInlinedFilterIsInstanceClosure18(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(DescriptionChangedFilterCollector(collector))
    }
}
