/*
 * Shows an untyped Flow as a flow of AttachMediaClicked by sending every collection through the
 * matching filtering collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsInteractorActionProcessorInlinedFilterIsInstanceClosure22(
    private val flow: Flow<Any>,
) : Flow<ComposeNewsAction.AttachMediaClicked> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsAction.AttachMediaClicked>) {
        // Each call wraps the given collector anew, so many collectors can collect at once without
        // sharing any filter state.
        flow.collect(ActionProcessorFilterIsInstance22Collector(collector))
    }
}
