/*
 * Wraps another collector and passes on only ComposeAction.CheckUrl values; anything else,
 * including null, is ignored.
 */
package com.vallelix.feature.compose.message

import kotlinx.coroutines.flow.FlowCollector

class CheckUrlFilter(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ComposeAction.CheckUrl) collector.emit(value)
    }
}
