/*
 * Wraps a source flow so collectors receive only DuplicateMessage actions; each collect call
 * collects the source anew through ActionProcessorFilterIsInstance18Collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegateActionProcessorInlinedFilterIsInstanceClosure18(private val source: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = source.collect(ActionProcessorFilterIsInstance18Collector(collector))
}
