/*
 * Adapts the repository's stream of result maps into a stream of one search item, looked up by
 * type and eid. Each collect wraps the caller's collector in a SearchItemFlowCollector and
 * collects the source with it, so every subscriber does its own lookup for each emitted map.
 */
package com.vallelix.storage.repository.search

import com.gojuno.koptional.Optional
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchModel
import com.vallelix.usecase.model.SearchModelData
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SearchItemFlow(
    private val source: Flow<ConcurrentHashMap<SearchItemType, SearchModel>>,
    private val type: SearchItemType,
    private val eid: String
) : Flow<Optional<SearchModelData>> {
    override suspend fun collect(collector: FlowCollector<Optional<SearchModelData>>) {
        source.collect(SearchItemFlowCollector(collector, type, eid))
    }
}

internal fun Flow<ConcurrentHashMap<SearchItemType, SearchModel>>.searchItemFlow(
    type: SearchItemType,
    eid: String
): Flow<Optional<SearchModelData>> = SearchItemFlow(
    source = this,
    type = type,
    eid = eid
)
