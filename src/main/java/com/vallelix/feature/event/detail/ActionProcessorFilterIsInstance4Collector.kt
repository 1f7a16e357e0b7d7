/*
 * Forwards only HtmlBodyAction values to the wrapped collector; anything else, null included, is
 * dropped and never reaches downstream code.
 */
package com.vallelix.feature.event.detail

import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyAction
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance4Collector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is HtmlBodyAction) {
            collector.emit(value)
        }
    }
}
