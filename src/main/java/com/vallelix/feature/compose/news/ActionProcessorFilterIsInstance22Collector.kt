/*
 * Passes on only the AttachMediaClicked values from an untyped stream to a typed downstream
 * collector and ignores the rest.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance22Collector(
    private val collector: FlowCollector<ComposeNewsAction.AttachMediaClicked>,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // The check narrows the value's type, so it can go downstream with no cast.
        if (value is ComposeNewsAction.AttachMediaClicked) {
            collector.emit(value)
        }
    }
}
