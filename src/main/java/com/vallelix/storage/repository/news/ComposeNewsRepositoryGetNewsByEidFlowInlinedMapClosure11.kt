/*
 * Reads the Boolean flag stored under the fixed news eid from each upstream map snapshot and emits
 * it as an Optional.
 */
package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsRepositoryGetNewsByEidFlowInlinedMapClosure11(
    private val upstream: Flow<*>,
    private val newsEid: String
) : Flow<Optional<Boolean>> {
    override suspend fun collect(collector: FlowCollector<Optional<Boolean>>) {
        upstream.collect {
            @Suppress("UNCHECKED_CAST")
            (it as ConcurrentHashMap<String, Boolean>)[newsEid]
                .let { value -> collector.emit(value.toOptional()) }
        }
    }
}
