/*
 * Looks up one task in each tag map it receives and forwards the result downstream, serving
 * ComposeTaskRepositoryGetTaskByEidFlowInlinedMapClosure7.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.HasTagsModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector

// Emits the entry stored under taskEid, wrapped as an Optional.
class TaskByEidMap7Collector(private val collector: FlowCollector<Optional<HasTagsModel>>, private val taskEid: String) : FlowCollector<ConcurrentHashMap<String, HasTagsModel>> {
  override suspend fun emit(value: ConcurrentHashMap<String, HasTagsModel>) {
    val model = value[taskEid]
    // A null lookup becomes None, so downstream still gets one value per map.
    val optional = model.toOptional()
    collector.emit(optional)
  }
}
