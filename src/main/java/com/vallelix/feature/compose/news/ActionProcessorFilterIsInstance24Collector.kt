/*
 * Passes on every HeaderImageAction, subtypes included, from an untyped stream to a typed
 * collector and drops other values.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.header.HeaderImageAction
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance24Collector(
    private val collector: FlowCollector<HeaderImageAction>,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // `is` matches any subtype, so each kind of header image action reaches the downstream
        // collector.
        if (value is HeaderImageAction) {
            collector.emit(value)
        }
    }
}
