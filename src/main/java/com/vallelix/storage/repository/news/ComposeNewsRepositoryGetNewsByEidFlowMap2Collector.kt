/*
 * Maps each incoming title-model map to the Optional entry for newsEid and forwards it downstream,
 * one output for every input.
 */
package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.HasTitleModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsRepositoryGetNewsByEidFlowMap2Collector(
    private val downstream: FlowCollector<Optional<HasTitleModel>>,
    private val newsEid: String
) : FlowCollector<ConcurrentHashMap<String, out HasTitleModel>> {

    /**
     * A missing key gives None rather than skipping, so an entry disappearing later still emits a
     * value.
     */
    override suspend fun emit(value: ConcurrentHashMap<String, out HasTitleModel>) {
        downstream.emit(value[newsEid].toOptional())
    }
}
