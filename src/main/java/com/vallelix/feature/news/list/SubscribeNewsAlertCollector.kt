/*
 * Forwards only NewsListAction.SubscribeNewsAlert values to the wrapped collector, returning early
 * and dropping anything else without error.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector

public class SubscribeNewsAlertCollector(
    private val collector: FlowCollector<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value !is NewsListAction.SubscribeNewsAlert) return
        collector.emit(value)
    }
}
