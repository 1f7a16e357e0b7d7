/*
 * Wraps a flow so its collectors receive only ComposeNewsAction.BackPressed values.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsInteractorActionProcessorInlinedFilterIsInstanceClosure17(private val flow: Flow<Any>) :
    Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collect subscribes upstream anew through a fresh filtering collector, so nothing
        // runs before collection.
        flow.collect(ComposeNewsInteractorActionProcessorFilterIsInstance17Collector(collector))
    }
}
