/*
 * Adapts a stream of result maps into a stream of Optional entries for one SearchItemType. Each
 * collect routes the source through a fresh SearchResultsFlowCollector, and the extension function
 * below is the only way to build this private flow.
 */
package com.vallelix.storage.repository.search

import com.gojuno.koptional.Optional
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SearchResultsFlow(
    private val source: Flow<ConcurrentHashMap<SearchItemType, SearchModel>>,
    private val type: SearchItemType
) : Flow<Optional<SearchModel>> {
    override suspend fun collect(collector: FlowCollector<Optional<SearchModel>>) {
        source.collect(SearchResultsFlowCollector(collector, type))
    }
}

internal fun Flow<ConcurrentHashMap<SearchItemType, SearchModel>>.searchResultsFlow(
    type: SearchItemType
): Flow<Optional<SearchModel>> = SearchResultsFlow(
    source = this,
    type = type
)
