/*
 * Shows an untyped Flow as a flow of LoadDefaultRecipient by sending every collection through the
 * matching filtering collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsInteractorActionProcessorInlinedFilterIsInstanceClosure3(
    private val flow: Flow<Any>,
) : Flow<ComposeNewsAction.LoadDefaultRecipient> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsAction.LoadDefaultRecipient>) {
        // Nothing is read from the source until this runs, and each collector gets its own filter.
        flow.collect(ActionProcessorFilterIsInstance3Collector(collector))
    }
}
