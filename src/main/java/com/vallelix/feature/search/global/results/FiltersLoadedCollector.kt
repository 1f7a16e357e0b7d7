/*
 * Turns each emitted pair of groups into a FiltersLoaded result that carries the filter models
 * given at construction, and passes it downstream.
 */
package com.vallelix.feature.search.global.results

import com.vallelix.usecase.model.FilterModel
import com.vallelix.usecase.model.GenericGroup
import kotlinx.coroutines.flow.FlowCollector

internal class FiltersLoadedCollector(
    private val collector: FlowCollector<GlobalSearchResultsResult>,
    private val filterModels: List<FilterModel>
) : FlowCollector<Pair<GenericGroup, GenericGroup>> {

    override suspend fun emit(value: Pair<GenericGroup, GenericGroup>) {
        // toList builds a new list on every emission, so each result holds its own list. The
        // pair's first and second keep their order in the result.
        collector.emit(
            GlobalSearchResultsResult.FiltersLoaded(
                filterModels.toList(),
                value.first,
                value.second
            )
        )
    }
}
