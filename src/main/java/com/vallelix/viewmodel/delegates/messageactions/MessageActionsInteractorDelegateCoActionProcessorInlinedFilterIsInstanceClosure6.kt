/*
 * Wraps an untyped flow so that collecting it yields only its ChangeLike actions, by filtering
 * through ChangeLikeActionCollector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegateCoActionProcessorInlinedFilterIsInstanceClosure6(
    private val upstream: Flow<Any>,
) : Flow<MessageDetailAction> {
    override suspend fun collect(collector: FlowCollector<MessageDetailAction>) {
        // Each call to collect collects upstream again, so nothing is cached or shared between
        // collectors.
        upstream.collect(ChangeLikeActionCollector(collector))
    }
}
