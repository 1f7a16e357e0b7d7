/*
 * Passes ComposeNewsAction.OpenDateTimePicker values to the wrapped collector and discards every
 * other value.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

internal class OpenDateTimePickerFilterCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Other values return normally, so upstream emission keeps going.
        if (value is ComposeNewsAction.OpenDateTimePicker) {
            collector.emit(value)
        }
    }
}
