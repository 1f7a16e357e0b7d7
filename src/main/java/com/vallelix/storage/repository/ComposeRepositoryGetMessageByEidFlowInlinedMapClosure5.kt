/*
 * Turns a flow of conversation-facet maps into a flow of the single entry for one message eid, so
 * that getMessageByEidFlow can observe one draft's conversation facet.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.HasConversationModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every emitted message map to the optional entry stored under [messageEid].
 */
class ComposeRepositoryGetMessageByEidFlowInlinedMapClosure5(
    private val flow: Flow<ConcurrentHashMap<String, HasConversationModel>>,
    private val messageEid: String,
) : Flow<Optional<HasConversationModel>> {
    /**
     * Each collect starts a fresh upstream collection, so with a StateFlow the first value
     * reflects the map's current entry.
     */
    override suspend fun collect(collector: FlowCollector<Optional<HasConversationModel>>) {
        flow.collect(ComposeRepositoryMessageByEidFlowMap5Collector(collector, messageEid))
    }
}
