/*
 * Passes on only GroupSelectionAction.SubscribeToGroups values to the wrapped collector and
 * silently discards every other value.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionAction
import kotlinx.coroutines.flow.FlowCollector

class SubscribeToGroupsFilterCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Downstream exceptions propagate out of emit; null values are dropped.
        when (value) {
            is GroupSelectionAction.SubscribeToGroups -> collector.emit(value)
            else -> Unit
        }
    }
}
