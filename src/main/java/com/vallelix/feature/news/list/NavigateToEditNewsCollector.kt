/*
 * Forwards only NewsListAction.NavigateToEditNews values to the wrapped collector, returning early
 * and dropping anything else without error.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector

public class NavigateToEditNewsCollector(
    private val collector: FlowCollector<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value !is NewsListAction.NavigateToEditNews) return
        collector.emit(value)
    }
}
