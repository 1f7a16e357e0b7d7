package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.HasPublishDateModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector

// Emits the model stored under newsEid in each incoming map, or None if it is absent.
class GetNewsByEidFlowMap8Collector constructor(
    private val collector: FlowCollector<Optional<HasPublishDateModel>>,
    private val newsEid: String,
) : FlowCollector<Any?> {
  /**
   * A value that is not a map throws ClassCastException here; a missing key emits None, so
   * downstream sees every source emission, present or absent.
   */
  override suspend fun emit(value: Any?) {
    collector.emit((value as ConcurrentHashMap<String, HasPublishDateModel>).get(newsEid).toOptional())
  }
}
