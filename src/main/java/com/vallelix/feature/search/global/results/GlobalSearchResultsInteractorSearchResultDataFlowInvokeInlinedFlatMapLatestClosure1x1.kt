/*
 * For each upstream Boolean, either relays the repository's search models paired with the captured
 * query, or emits nothing.
 */
package com.vallelix.feature.search.global.results

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import com.vallelix.usecase.model.SearchModel
import com.vallelix.usecase.model.SuggestionModel

class GlobalSearchResultsInteractorSearchResultDataFlowInvokeInlinedFlatMapLatestClosure1x1(
    val interactor: GlobalSearchResultsInteractor,
    val query: Query
) : suspend (FlowCollector<Triple<Query, List<SearchModel>?, List<SuggestionModel>?>>, Boolean) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Triple<Query, List<SearchModel>?, List<SuggestionModel>?>>,
        enabled: Boolean
    ) {
        collector.emitAll(
            if (enabled) {
                // Each list L from the repository arrives as Triple(query, L, null); the
                // suggestion slot always stays null here.
                interactor.searchRepository.searchModelsFLow.map { Triple(query, it, null) }
            } else {
                // emptyFlow completes at once, so false ends this call without emitting anything.
                emptyFlow()
            }
        )
    }
}
