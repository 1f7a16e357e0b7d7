/*
 * Collecting this flow collects upstream and forwards only UploadFile actions to the caller.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskInteractorActionProcessorInlinedFilterIsInstanceClosure9(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect call wraps the caller's collector in a fresh filter.
        upstream.collect(FilterIsInstance9Collector(collector))
    }
}
