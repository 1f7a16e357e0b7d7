/*
 * Turns a flow of HTML-body-model maps into a flow of the entry keyed by newsEid, wrapped in
 * Optional, by passing upstream maps to the Map4 collector.
 */
package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.HasHtmlBodyModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsRepositoryGetNewsByEidFlowInlinedMapClosure4(
    private val upstream: Flow<ConcurrentHashMap<String, out HasHtmlBodyModel>>,
    private val newsEid: String
) : Flow<Optional<HasHtmlBodyModel>> {

    /**
     * Each call builds a new Map4 collector, so concurrent collectors share no state.
     */
    override suspend fun collect(collector: FlowCollector<Optional<HasHtmlBodyModel>>) {
        upstream.collect(ComposeNewsRepositoryGetNewsByEidFlowMap4Collector(collector, newsEid))
    }
}
