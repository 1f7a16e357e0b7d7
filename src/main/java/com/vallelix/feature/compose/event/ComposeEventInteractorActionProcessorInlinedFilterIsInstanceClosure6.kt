/*
 * Narrows an upstream Flow<Any> so that collectors get only ComposeEventActions.RemoveRecipient
 * values, in upstream order; each collect call starts a fresh upstream collection.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure6(private val flow: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Instances of subtypes also pass this check; any other value is dropped without
                // error.
                if (value is ComposeEventActions.RemoveRecipient) {
                    collector.emit(value)
                }
            }
        })
    }
}
