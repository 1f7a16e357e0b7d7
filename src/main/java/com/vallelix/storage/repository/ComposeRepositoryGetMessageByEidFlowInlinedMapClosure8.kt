/*
 * Turns a flow of restriction maps into a flow of the single entry for one message eid, so that
 * getMessageByEidFlow can observe one draft's restrictions.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.RestrictableModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every emitted message map to the optional entry stored under [messageEid].
 */
class ComposeRepositoryGetMessageByEidFlowInlinedMapClosure8(
    private val flow: Flow<ConcurrentHashMap<String, RestrictableModel>>,
    private val messageEid: String,
) : Flow<Optional<RestrictableModel>> {
    /**
     * Each collect starts a fresh upstream collection, so with a StateFlow the first value
     * reflects the map's current entry.
     */
    override suspend fun collect(collector: FlowCollector<Optional<RestrictableModel>>) {
        flow.collect(ComposeRepositoryMessageByEidFlowMap8Collector(collector, messageEid))
    }
}
