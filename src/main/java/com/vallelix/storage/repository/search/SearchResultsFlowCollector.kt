/*
 * Maps each emitted result map to the Optional entry for one SearchItemType.
 */
package com.vallelix.storage.repository.search

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector

internal class SearchResultsFlowCollector(
    private val collector: FlowCollector<Optional<SearchModel>>,
    private val type: SearchItemType
) : FlowCollector<ConcurrentHashMap<SearchItemType, SearchModel>> {

    override suspend fun emit(value: ConcurrentHashMap<SearchItemType, SearchModel>) {
        // None goes out when the type has no entry, and every upstream map yields one emission,
        // even if the entry is unchanged.
        collector.emit(value[type].toOptional())
    }
}
