/*
 * Forwards only NewsListAction.NavigateToComposeNews values to the wrapped collector, returning
 * early and dropping anything else without error.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector

public class NavigateToComposeNewsCollector(
    private val collector: FlowCollector<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value !is NewsListAction.NavigateToComposeNews) return
        collector.emit(value)
    }
}
