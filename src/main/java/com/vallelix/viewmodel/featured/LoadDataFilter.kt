/*
 * Forwards to the wrapped collector only values that are LoadData actions, dropping everything
 * else, including null.
 */
package com.vallelix.viewmodel.featured

import kotlinx.coroutines.flow.FlowCollector

class LoadDataFilter(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?>{
    override suspend fun emit(value: Any?) {
        if (value is FeaturedAction.LoadData) {
            collector.emit(value)
        }
    }
}
