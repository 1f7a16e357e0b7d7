/*
 * Picks the restrictable model stored under the fixed news eid from each upstream map snapshot and
 * emits it as an Optional.
 */
package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.RestrictableModel

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsRepositoryGetNewsByEidFlowInlinedMapClosure10(
    private val upstream: Flow<*>,
    private val newsEid: String
) : Flow<Optional<RestrictableModel>> {
    override suspend fun collect(collector: FlowCollector<Optional<RestrictableModel>>) {
        // Emits once for every upstream value, even when the entry has not changed. A snapshot
        // without the eid emits an empty Optional.
        upstream.collect {
            @Suppress("UNCHECKED_CAST")
            (it as ConcurrentHashMap<String, RestrictableModel>)[newsEid]
                .let { model -> collector.emit(model.toOptional()) }
        }
    }
}
