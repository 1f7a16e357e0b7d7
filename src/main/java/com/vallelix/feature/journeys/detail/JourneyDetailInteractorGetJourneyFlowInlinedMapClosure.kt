/*
 * Flow that turns each upstream JourneysModel into a StepsLoaded result, one emission per upstream
 * value, in upstream order.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.module.data.model.domain.JourneysModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JourneyDetailInteractorGetJourneyFlowInlinedMapClosure(
    private val upstream: Flow<JourneysModel?>
) : Flow<JourneyDetailResult.StepsLoaded> {
    override suspend fun collect(collector: FlowCollector<JourneyDetailResult.StepsLoaded>) {
        upstream.collect {
            // A null journey is passed on as StepsLoaded(null), not filtered out.
            collector.emit(JourneyDetailResult.StepsLoaded(it))
        }
    }
}
