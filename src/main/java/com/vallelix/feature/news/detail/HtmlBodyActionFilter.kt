package com.vallelix.feature.news.detail

import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyAction

import kotlinx.coroutines.flow.FlowCollector

/** Passes on only [HtmlBodyAction] values to the wrapped collector. */
class HtmlBodyActionFilter(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    /**
     * Values of any other type, null included, are dropped without error, so upstream may emit
     * mixed types freely.
     */
    override suspend fun emit(value: Any?) {
        if (value is HtmlBodyAction) {
            collector.emit(value)
        }
    }
}
