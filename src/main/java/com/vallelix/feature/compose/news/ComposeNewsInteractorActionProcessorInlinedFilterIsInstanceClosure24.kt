/*
 * Shows an untyped Flow as a flow of HeaderImageAction, subtypes included, by sending every
 * collection through the matching filtering collector.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.header.HeaderImageAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsInteractorActionProcessorInlinedFilterIsInstanceClosure24(
    private val flow: Flow<Any>,
) : Flow<HeaderImageAction> {
    override suspend fun collect(collector: FlowCollector<HeaderImageAction>) {
        // Each collect call collects the source again, and errors from the source reach the caller
        // unchanged.
        flow.collect(ActionProcessorFilterIsInstance24Collector(collector))
    }
}
