/*
 * Forwards to the wrapped collector only values that are PreviewFile actions, dropping everything
 * else, including null.
 */
package com.vallelix.viewmodel.featured

import kotlinx.coroutines.flow.FlowCollector

class PreviewFileFilter(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?>{
    override suspend fun emit(value: Any?) {
        if (value is FeaturedAction.PreviewFile) {
            collector.emit(value)
        }
    }
}
