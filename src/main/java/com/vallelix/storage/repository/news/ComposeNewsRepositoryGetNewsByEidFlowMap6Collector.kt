/*
 * Maps each incoming attachments-model map to the Optional entry for newsEid and forwards it
 * downstream, one output for every input.
 */
package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsRepositoryGetNewsByEidFlowMap6Collector(
    private val downstream: FlowCollector<Optional<HasAttachmentsModel>>,
    private val newsEid: String
) : FlowCollector<ConcurrentHashMap<String, out HasAttachmentsModel>> {

    /**
     * A missing key gives None rather than skipping, so an entry disappearing later still emits a
     * value.
     */
    override suspend fun emit(value: ConcurrentHashMap<String, out HasAttachmentsModel>) {
        downstream.emit(value[newsEid].toOptional())
    }
}
