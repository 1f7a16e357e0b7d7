/*
 * Passes ComposeTaskAction.DescriptionChanged values on to the wrapped collector and silently
 * drops every other value.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class DescriptionChangedFilterCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Non-matching values never reach downstream.
        if (value is ComposeTaskAction.DescriptionChanged) collector.emit(value)
    }
}
