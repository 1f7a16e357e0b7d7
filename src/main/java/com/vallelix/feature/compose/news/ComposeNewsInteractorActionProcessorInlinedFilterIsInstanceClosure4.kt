/*
 * Wraps a flow so that collecting it delivers only ComposeNewsAction.OpenDateTimePicker values
 * downstream.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ComposeNewsInteractorActionProcessorInlinedFilterIsInstanceClosure4(private val flow: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collect call re-collects the upstream flow through a fresh filter.
        flow.collect(OpenDateTimePickerFilterCollector(collector))
    }
}
