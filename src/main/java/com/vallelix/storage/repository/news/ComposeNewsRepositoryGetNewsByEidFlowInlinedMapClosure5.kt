/*
 * Turns a flow of recipients-model maps into a flow of the entry keyed by newsEid, wrapped in
 * Optional, by passing upstream maps to the Map5 collector.
 */
package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.HasRecipientsModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsRepositoryGetNewsByEidFlowInlinedMapClosure5(
    private val upstream: Flow<ConcurrentHashMap<String, out HasRecipientsModel>>,
    private val newsEid: String
) : Flow<Optional<HasRecipientsModel>> {

    /**
     * Each call builds a new Map5 collector, so concurrent collectors share no state.
     */
    override suspend fun collect(collector: FlowCollector<Optional<HasRecipientsModel>>) {
        upstream.collect(ComposeNewsRepositoryGetNewsByEidFlowMap5Collector(collector, newsEid))
    }
}
