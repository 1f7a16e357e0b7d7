/*
 * Maps each emitted pair of groups to a result and emits it downstream. The query type in the
 * captured triple picks the result: a RESULT query yields Loaded with the search models, the query
 * text, the searchFeedback toggle and both groups.
 */
package com.vallelix.feature.search.global.results

import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.usecase.model.GenericGroup
import com.vallelix.usecase.model.SearchModel
import com.vallelix.usecase.model.SuggestionModel
import kotlinx.coroutines.flow.FlowCollector

internal class QueryResultsCollector(
    private val collector: FlowCollector<GlobalSearchResultsResult>,
    private val queryToSearchOrSuggestionTriple: Triple<Query, List<SearchModel>?, List<SuggestionModel>?>,
    private val featureToggles: FeatureToggleModel
) : FlowCollector<Pair<GenericGroup, GenericGroup>> {
    override suspend fun emit(value: Pair<GenericGroup, GenericGroup>) {
        val result = when (queryToSearchOrSuggestionTriple.first.type) {
            // A null search list becomes empty through orEmpty, so a RESULT query with no searches
            // still emits Loaded rather than failing.
            Query.Type.RESULT -> GlobalSearchResultsResult.Loaded(
                queryToSearchOrSuggestionTriple.second.orEmpty(),
                queryToSearchOrSuggestionTriple.first.query,
                featureToggles.searchFeedback,
                value.first,
                value.second,
                3
            )
            // The pair's groups are unused here, and a null suggestion list becomes an empty list.
            Query.Type.SUGGESTION -> GlobalSearchResultsResult.SuggestionsLoaded(
                queryToSearchOrSuggestionTriple.first.query,
                queryToSearchOrSuggestionTriple.third.orEmpty()
            )
        }
        collector.emit(result)
    }
}
