/*
 * Narrows a flow of attachment maps keyed by EID to the single entry for taskEid, wrapped as
 * Optional, with one Optional for every map the upstream emits.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskRepositoryGetTaskByEidFlowInlinedMapClosure6(private val upstream: Flow<ConcurrentHashMap<String, HasAttachmentsModel>>, private val taskEid: String) : Flow<Optional<HasAttachmentsModel>> {
  override suspend fun collect(collector: FlowCollector<Optional<HasAttachmentsModel>>) {
    val taskByEidMap6Collector = TaskByEidMap6Collector(collector, taskEid)
    // Cold flow: each collect call subscribes to upstream again.
    upstream.collect(taskByEidMap6Collector)
  }
}
