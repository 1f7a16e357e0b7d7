/*
 * Forwards only SelectTagsAction.SubscribeToData values to the wrapped collector and drops every
 * other emitted value.
 */
package com.vallelix.feature.tasks.tags

import kotlinx.coroutines.flow.FlowCollector

class SubscribeToDataCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is SelectTagsAction.SubscribeToData) collector.emit(value)
    }
}
