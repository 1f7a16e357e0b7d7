/*
 * Forwards an action to the wrapped collector only when it is a SaveLocation action.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance13Collector(private val downstream: FlowCollector<Any>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A null value fails this check and is dropped, as are other types.
        if (value is ComposeEventActions.SaveLocation) {
            downstream.emit(value)
        }
    }

}
