/*
 * Turns a flow of attachments-model maps into a flow of the entry keyed by newsEid, wrapped in
 * Optional, by passing upstream maps to the Map6 collector.
 */
package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsRepositoryGetNewsByEidFlowInlinedMapClosure6(
    private val upstream: Flow<ConcurrentHashMap<String, out HasAttachmentsModel>>,
    private val newsEid: String
) : Flow<Optional<HasAttachmentsModel>> {

    /**
     * Each call builds a new Map6 collector, so concurrent collectors share no state.
     */
    override suspend fun collect(collector: FlowCollector<Optional<HasAttachmentsModel>>) {
        upstream.collect(ComposeNewsRepositoryGetNewsByEidFlowMap6Collector(collector, newsEid))
    }
}
