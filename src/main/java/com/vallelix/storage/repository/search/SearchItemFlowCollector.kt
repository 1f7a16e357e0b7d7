/*
 * Turns each emitted result map into an Optional item by searching the entry for the type for the
 * first result whose eid matches.
 */
package com.vallelix.storage.repository.search

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchModel
import com.vallelix.usecase.model.SearchModelData
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector

internal class SearchItemFlowCollector(
    private val collector: FlowCollector<Optional<SearchModelData>>,
    private val type: SearchItemType,
    private val eid: String,
) : FlowCollector<ConcurrentHashMap<SearchItemType, SearchModel>> {

    override suspend fun emit(value: ConcurrentHashMap<SearchItemType, SearchModel>) {
        // Emits None, instead of skipping, when the type has no entry or nothing matches.
        collector.emit(value[type]?.results?.find { it.eid == eid }.toOptional())
    }
}
