package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.AcknowledgeableModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector

// Emits the model stored under newsEid in each incoming map, or None if it is absent.
class GetNewsByEidFlowMap7Collector constructor(
    private val collector: FlowCollector<Optional<AcknowledgeableModel>>,
    private val newsEid: String,
) : FlowCollector<Any?> {
  /**
   * The cast is unchecked, so a value that is not a map throws ClassCastException here; a missing
   * key gives None rather than failing.
   */
  override suspend fun emit(value: Any?) {
    collector.emit((value as ConcurrentHashMap<String, AcknowledgeableModel>).get(newsEid).toOptional())
  }
}
