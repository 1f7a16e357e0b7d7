/*
 * Shows an untyped Flow as a flow of SetLoseFormattingAcknowledged by sending every collection
 * through the matching filtering collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsInteractorActionProcessorInlinedFilterIsInstanceClosure20(
    private val flow: Flow<Any>,
) : Flow<ComposeNewsAction.SetLoseFormattingAcknowledged> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsAction.SetLoseFormattingAcknowledged>) {
        // Each collect call collects the source again, and errors from the source reach the caller
        // unchanged.
        flow.collect(ActionProcessorFilterIsInstance20Collector(collector))
    }
}
