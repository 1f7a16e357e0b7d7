/*
 * Narrows an upstream flow of any values to ComposeTaskAction.TitleChanged actions by wrapping
 * each downstream collector in TitleChangedFilterCollector.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskInteractorActionProcessorInlinedFilterIsInstanceClosure17(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(TitleChangedFilterCollector(collector))
    }
}
