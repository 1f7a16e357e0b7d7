/*
 * Forwards to the wrapped collector only values that are GroupSelectionAction.FinishSelection;
 * every other value, null included, is dropped without error.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionAction
import kotlinx.coroutines.flow.FlowCollector

class GroupSelectionForRecipientPickerInteractorActionProcessorFilterIsInstance7Collector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is GroupSelectionAction.FinishSelection) {
            collector.emit(value)
        }
    }
}
