/*
 * Wraps an untyped flow so that collecting it yields only its PinMessage actions, by filtering
 * through PinMessageActionCollector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegateCoActionProcessorInlinedFilterIsInstanceClosure8(
    private val upstream: Flow<Any>,
) : Flow<MessageDetailAction> {
    override suspend fun collect(collector: FlowCollector<MessageDetailAction>) {
        // Each call to collect collects upstream again, so nothing is cached or shared between
        // collectors.
        upstream.collect(PinMessageActionCollector(collector))
    }
}
