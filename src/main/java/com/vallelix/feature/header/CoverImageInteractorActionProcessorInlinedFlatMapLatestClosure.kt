/*
 * Turns each HeaderImageAction.ShowImageSelectMenu into exactly one
 * HeaderImageResults.ShowHeaderImageMenu emission, ignoring the action's contents. It suspends
 * until the collector has accepted that single value.
 */
package com.vallelix.feature.header

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class CoverImageInteractorActionProcessorInlinedFlatMapLatestClosure :
    suspend (FlowCollector<Any?>, HeaderImageAction.ShowImageSelectMenu) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, menu: HeaderImageAction.ShowImageSelectMenu) {
        collector.emitAll(flowOf(HeaderImageResults.ShowHeaderImageMenu))
    }
}
