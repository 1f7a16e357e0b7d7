/*
 * Adapts a flow of maps into a flow of the acknowledgeable model stored under newsEid, wrapped as
 * Optional by a collector that casts each element.
 */
package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.AcknowledgeableModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetNewsByEidFlowMap7 constructor(
    private val source: Flow<*>,
    private val newsEid: String
) : Flow<Optional<AcknowledgeableModel>> {
  override suspend fun collect(collector: FlowCollector<Optional<AcknowledgeableModel>>) {
    source.collect(GetNewsByEidFlowMap7Collector(collector, newsEid))
  }
}
