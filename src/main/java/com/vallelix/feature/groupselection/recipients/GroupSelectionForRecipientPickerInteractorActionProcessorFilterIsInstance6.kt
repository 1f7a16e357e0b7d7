/*
 * Wraps a source flow so that each collection sends every source value through a new
 * FilterIsInstance6Collector built around the downstream collector.
 */
package com.vallelix.feature.groupselection.recipients

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupSelectionForRecipientPickerInteractorActionProcessorFilterIsInstance6(
    private val flow: Flow<Any?>,
) : Flow<Any?> {

    /**
     * Nothing runs until collect is called, and each call starts its own collection of the source.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(
            GroupSelectionForRecipientPickerInteractorActionProcessorFilterIsInstance6Collector(
                collector
            )
        )
    }
}
