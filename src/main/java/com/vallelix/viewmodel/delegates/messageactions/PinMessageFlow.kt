/*
 * Collecting this flow collects the upstream message flow through PinMessageCollector, so each
 * upstream value yields one optimistic pin success built from the given action.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.module.data.model.domain.MessageModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class PinMessageFlow(private val upstream: Flow<MessageModel?>, private val action: MessageDetailAction.PinMessage) : Flow<MessageDetailResult.PinFinished> {

    override suspend fun collect(collector: FlowCollector<MessageDetailResult.PinFinished>) {
        upstream.collect(PinMessageCollector(collector, action))
    }
}
