/*
 * Adapts an untyped source flow into a flow of journey lists by handing each source value to
 * TransformedJourneysCollector, which gets the downstream collector, repository, status filter and
 * order.
 */
package com.vallelix.storage.repository.journeys

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformedJourneysFlow(
    private val flow: Flow<*>,
    private val repository: JourneysRepository,
    private val filter: JourneyStatus,
    private val order: JourneysRepository.Order
) : Flow<List<JourneysModel>> {

    override suspend fun collect(collector: FlowCollector<List<JourneysModel>>) {
        // Each collect call collects the source again with a new collector, so nothing is shared
        // between collectors.
        flow.collect(TransformedJourneysCollector(collector, repository, filter, order))
    }
}
