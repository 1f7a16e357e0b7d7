/*
 * Forwards only AllowCommentAndReactionChanged actions to the wrapped downstream collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsInteractorActionProcessorFilterIsInstance14Collector(private val downstream: FlowCollector<Any?>) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Other values, null included, are dropped without any emission downstream.
        if (value is ComposeNewsAction.AllowCommentAndReactionChanged) {
            return downstream.emit(value)
        }
    }
}
