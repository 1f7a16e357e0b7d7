/*
 * Passes only ComposeAction.SavePollChanges values downstream; every other emitted value is
 * dropped without error.
 */
package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector

class SavePollChangesCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ComposeAction.SavePollChanges) {
            collector.emit(value)
        }
    }
}
