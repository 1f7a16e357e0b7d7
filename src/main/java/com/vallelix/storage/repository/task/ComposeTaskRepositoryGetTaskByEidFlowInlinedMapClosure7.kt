/*
 * Narrows a flow of tag maps keyed by EID to the single entry for taskEid, wrapped as Optional,
 * with one Optional for every upstream map.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.HasTagsModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskRepositoryGetTaskByEidFlowInlinedMapClosure7(private val upstream: Flow<ConcurrentHashMap<String, HasTagsModel>>, private val taskEid: String) : Flow<Optional<HasTagsModel>> {
  override suspend fun collect(collector: FlowCollector<Optional<HasTagsModel>>) {
    val taskByEidMap7Collector = TaskByEidMap7Collector(collector, taskEid)
    // Each collect call subscribes to upstream again.
    upstream.collect(taskByEidMap7Collector)
  }
}
