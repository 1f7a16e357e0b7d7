/*
 * Adapts a flow of maps into a flow of the header-image model stored under newsEid, wrapped as
 * Optional by a collector that casts each element.
 */
package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.HasHeaderImageModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetNewsByEidFlowMap9 constructor(
    private val source: Flow<*>,
    private val newsEid: String
) : Flow<Optional<HasHeaderImageModel>> {
  override suspend fun collect(collector: FlowCollector<Optional<HasHeaderImageModel>>) {
    source.collect(GetNewsByEidFlowMap9Collector(collector, newsEid))
  }
}
