/*
 * Wraps another collector and passes on only ComposeAction.CheckMentions values, suspending until
 * the wrapped collector finishes.
 */
package com.vallelix.feature.compose.message

import kotlinx.coroutines.flow.FlowCollector

class CheckMentionsFilter(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ComposeAction.CheckMentions) collector.emit(value)
    }
}
