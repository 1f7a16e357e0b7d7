/*
 * Forwards to the wrapped collector only values that are SubscribeToData actions, dropping
 * everything else, including null.
 */
package com.vallelix.viewmodel.featured

import kotlinx.coroutines.flow.FlowCollector

class SubscribeToDataFilter(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?>{
    override suspend fun emit(value: Any?) {
        if (value is FeaturedAction.SubscribeToData) {
            collector.emit(value)
        }
    }
}
