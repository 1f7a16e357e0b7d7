/*
 * Forwards only SelectTagsAction.SelectTag values to the wrapped collector and drops every other
 * emitted value.
 */
package com.vallelix.feature.tasks.tags

import kotlinx.coroutines.flow.FlowCollector

class SelectTagCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is SelectTagsAction.SelectTag) collector.emit(value)
    }
}
