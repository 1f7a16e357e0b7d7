/*
 * Passes on only GroupSelectionAction.LoadRootScreen values to the wrapped collector and silently
 * discards every other value.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionAction
import kotlinx.coroutines.flow.FlowCollector

class LoadRootScreenFilterCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Emit suspends until downstream finishes, so upstream waits; null is dropped.
        when (value) {
            is GroupSelectionAction.LoadRootScreen -> collector.emit(value)
            else -> Unit
        }
    }
}
