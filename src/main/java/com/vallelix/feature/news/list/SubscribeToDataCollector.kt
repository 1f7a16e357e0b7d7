/*
 * Forwards only NewsListAction.SubscribeToData values to the wrapped collector, and the early
 * return discards all other values.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector

public class SubscribeToDataCollector(
    private val collector: FlowCollector<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value !is NewsListAction.SubscribeToData) return
        collector.emit(value)
    }
}
