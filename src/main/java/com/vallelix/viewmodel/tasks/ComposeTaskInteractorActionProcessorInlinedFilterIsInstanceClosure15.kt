/*
 * Narrows an upstream flow of any values to ComposeTaskAction.OpenRecipientPicker actions before
 * they reach the downstream collector.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskInteractorActionProcessorInlinedFilterIsInstanceClosure15(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collect call starts a fresh upstream collection wrapped in a new filter.
        upstream.collect(OpenRecipientPickerFilterCollector(collector))
    }
}
