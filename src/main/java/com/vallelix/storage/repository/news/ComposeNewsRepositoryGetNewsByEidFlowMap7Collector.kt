/*
 * Maps each incoming map of any value type to the Optional entry for newsEid, forwarding it
 * untyped.
 */
package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsRepositoryGetNewsByEidFlowMap7Collector(
    private val downstream: FlowCollector<Optional<Any>>,
    private val newsEid: String
) : FlowCollector<ConcurrentHashMap<String, *>> {

    /**
     * A missing key gives None rather than skipping, so one value goes downstream per map.
     */
    override suspend fun emit(value: ConcurrentHashMap<String, *>) {
        downstream.emit(value[newsEid].toOptional())
    }
}
