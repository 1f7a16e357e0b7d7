/*
 * Wraps another collector and passes on only ComposeAction.ClearSuggestions values; null fails the
 * type check, so it is dropped.
 */
package com.vallelix.feature.compose.message

import kotlinx.coroutines.flow.FlowCollector

class ClearSuggestionsFilter(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ComposeAction.ClearSuggestions) collector.emit(value)
    }
}
