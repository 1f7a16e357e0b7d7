/*
 * Filters values by type before they reach a wrapped collector, so emit suspends only when a value
 * is forwarded.
 */
package com.vallelix.feature.groupselection.taskassignees

import com.vallelix.feature.groupselection.GroupSelectionAction
import kotlinx.coroutines.flow.FlowCollector

// Passes on only SubscribeToGroups actions to the downstream collector.
class ActionProcessorFilterCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null and every other action type fail this check and are dropped without error.
        if (value is GroupSelectionAction.SubscribeToGroups) {
            collector.emit(value)
        }
    }
}
