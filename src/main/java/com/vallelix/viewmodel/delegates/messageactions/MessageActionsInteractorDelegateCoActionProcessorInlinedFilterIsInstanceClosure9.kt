/*
 * Wraps an untyped flow so that collecting it yields only its UnpinMessage actions, by filtering
 * through UnpinMessageActionCollector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegateCoActionProcessorInlinedFilterIsInstanceClosure9(
    private val upstream: Flow<Any>,
) : Flow<MessageDetailAction> {
    override suspend fun collect(collector: FlowCollector<MessageDetailAction>) {
        // Each call to collect collects upstream again, so nothing is cached or shared between
        // collectors.
        upstream.collect(UnpinMessageActionCollector(collector))
    }
}
