/*
 * Wraps a source flow so collectors receive only HandleUrlClick actions; each collect call
 * collects the source anew through ActionProcessorFilterIsInstance17Collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegateActionProcessorInlinedFilterIsInstanceClosure17(private val source: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = source.collect(ActionProcessorFilterIsInstance17Collector(collector))
}
