/*
 * Turns a flow of body-model maps into a flow of the entry keyed by newsEid, wrapped in Optional,
 * by passing upstream maps to the Map3 collector.
 */
package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.HasBodyModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsRepositoryGetNewsByEidFlowInlinedMapClosure3(
    private val upstream: Flow<ConcurrentHashMap<String, out HasBodyModel>>,
    private val newsEid: String
) : Flow<Optional<HasBodyModel>> {

    /**
     * Each call builds a new Map3 collector, so concurrent collectors share no state.
     */
    override suspend fun collect(collector: FlowCollector<Optional<HasBodyModel>>) {
        upstream.collect(ComposeNewsRepositoryGetNewsByEidFlowMap3Collector(collector, newsEid))
    }
}
