/*
 * Passes ComposeTaskAction.OpenRecipientPicker values on to the wrapped collector and silently
 * drops every other value.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class OpenRecipientPickerFilterCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Non-matching values never reach downstream.
        if (value is ComposeTaskAction.OpenRecipientPicker) collector.emit(value)
    }
}
