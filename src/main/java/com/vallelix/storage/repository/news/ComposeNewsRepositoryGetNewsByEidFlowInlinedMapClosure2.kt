/*
 * Turns a flow of title-model maps into a flow of the entry keyed by newsEid, wrapped in Optional,
 * by passing upstream maps to the Map2 collector.
 */
package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.HasTitleModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsRepositoryGetNewsByEidFlowInlinedMapClosure2(
    private val upstream: Flow<ConcurrentHashMap<String, out HasTitleModel>>,
    private val newsEid: String
) : Flow<Optional<HasTitleModel>> {

    /**
     * Each call builds a new Map2 collector, so concurrent collectors share no state.
     */
    override suspend fun collect(collector: FlowCollector<Optional<HasTitleModel>>) {
        upstream.collect(ComposeNewsRepositoryGetNewsByEidFlowMap2Collector(collector, newsEid))
    }
}
