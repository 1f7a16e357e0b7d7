/*
 * Looks up one task in each attachment map it receives and forwards the result downstream, acting
 * as the per-emission step of ComposeTaskRepositoryGetTaskByEidFlowInlinedMapClosure6.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector

// Emits the entry stored under taskEid, wrapped as an Optional.
class TaskByEidMap6Collector(private val collector: FlowCollector<Optional<HasAttachmentsModel>>, private val taskEid: String) : FlowCollector<ConcurrentHashMap<String, HasAttachmentsModel>> {
  override suspend fun emit(value: ConcurrentHashMap<String, HasAttachmentsModel>) {
    // A missing key yields null, which toOptional turns into None instead of skipping the
    // emission.
    val model = value[taskEid]
    val optional = model.toOptional()
    collector.emit(optional)
  }
}
