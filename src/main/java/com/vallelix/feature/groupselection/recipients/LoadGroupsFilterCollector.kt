/*
 * Passes on only GroupSelectionAction.LoadGroups values to the wrapped collector and silently
 * discards every other value.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionAction
import kotlinx.coroutines.flow.FlowCollector

class LoadGroupsFilterCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null fails the type check, so it is dropped too.
        when (value) {
            is GroupSelectionAction.LoadGroups -> collector.emit(value)
            else -> Unit
        }
    }
}
