/*
 * Passes on only GroupSelectionAction.SubscribeToRootScreen values to the wrapped collector and
 * silently discards every other value.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionAction
import kotlinx.coroutines.flow.FlowCollector

class SubscribeToRootScreenFilterCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null fails the is-check and falls to the else branch.
        when (value) {
            is GroupSelectionAction.SubscribeToRootScreen -> collector.emit(value)
            else -> Unit
        }
    }
}
