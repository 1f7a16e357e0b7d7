/*
 * Narrows an upstream Flow<Any> so that collectors get only ComposeEventActions.OpenDateTimePicker
 * values, in upstream order; each collect call starts a fresh upstream collection.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure9(private val flow: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                if (value is ComposeEventActions.OpenDateTimePicker) {
                    // Upstream stays suspended until the downstream collector has finished with
                    // each match, so matches never pile up here.
                    collector.emit(value)
                }
            }
        })
    }
}
