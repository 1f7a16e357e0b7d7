/*
 * Passes only NewsListAction.FetchNews values on to the wrapped collector and silently drops every
 * other emitted value.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector

public class FetchNewsCollector(
    private val collector: FlowCollector<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value !is NewsListAction.FetchNews) return
        collector.emit(value)
    }
}
