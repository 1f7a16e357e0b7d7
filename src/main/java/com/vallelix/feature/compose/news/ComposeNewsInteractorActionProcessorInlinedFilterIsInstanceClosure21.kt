/*
 * Shows an untyped Flow as a flow of ToggleAttachMenuVisibility by sending every collection
 * through the matching filtering collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsInteractorActionProcessorInlinedFilterIsInstanceClosure21(
    private val flow: Flow<Any>,
) : Flow<ComposeNewsAction.ToggleAttachMenuVisibility> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsAction.ToggleAttachMenuVisibility>) {
        // Nothing is read from the source until this runs, and each collector gets its own filter.
        flow.collect(ActionProcessorFilterIsInstance21Collector(collector))
    }
}
