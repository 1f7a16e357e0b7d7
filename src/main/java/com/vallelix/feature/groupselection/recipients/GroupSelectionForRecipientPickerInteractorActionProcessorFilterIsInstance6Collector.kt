package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionAction
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emitting suspends for as long as the wrapped collector takes to accept an UnselectGroup value.
 */
class GroupSelectionForRecipientPickerInteractorActionProcessorFilterIsInstance6Collector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    /**
     * Only UnselectGroup actions pass downstream; every other value, including null, is silently
     * dropped.
     */
    override suspend fun emit(value: Any?) {
        if (value is GroupSelectionAction.UnselectGroup) {
            collector.emit(value)
        }
    }
}
