package com.vallelix.feature.search.global.results

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

/**
 * Switches the search results source on or off; with flatMapLatest, a new Boolean cancels the
 * previous inner flow.
 */
class GlobalSearchResultsInteractorSearchResultDataFlowInvokeInlinedFlatMapLatestClosure1x1(
    val interactor: GlobalSearchResultsInteractor,
    val query: Query
) : suspend FlowCollector<Any?>.(Boolean) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        enabled: Boolean
    ) {
        // When disabled, emptyFlow completes immediately, so nothing is emitted until enabled
        // becomes true again.
        collector.emitAll(
            if (enabled) {
                GlobalSearchResultsInteractorSearchResultDataFlowClosure1x1(
                    interactor.searchRepository.searchModelsFLow,
                    query
                )
            } else {
                emptyFlow()
            }
        )
    }
}
