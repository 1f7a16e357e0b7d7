/*
 * Forwards to the wrapped collector only values that are OpenLink actions, dropping everything
 * else, including null.
 */
package com.vallelix.viewmodel.featured

import kotlinx.coroutines.flow.FlowCollector

class OpenLinkFilter(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?>{
    override suspend fun emit(value: Any?) {
        if (value is FeaturedAction.OpenLink) {
            collector.emit(value)
        }
    }
}
