/*
 * Shows an untyped Flow as a flow of SendClicked by sending every collection through the matching
 * filtering collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsInteractorActionProcessorInlinedFilterIsInstanceClosure23(
    private val flow: Flow<Any>,
) : Flow<ComposeNewsAction.SendClicked> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsAction.SendClicked>) {
        // Exceptions from the source or the downstream collector pass through here uncaught.
        flow.collect(ActionProcessorFilterIsInstance23Collector(collector))
    }
}
