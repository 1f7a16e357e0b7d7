/*
 * Turns an UpdateLoadingState action into a flow body that emits one LoadingStateUpdated result;
 * the view model's reducer then copies both flags into the state.
 */
package com.vallelix.feature.journeys.center

import kotlinx.coroutines.flow.FlowCollector

internal class JourneyCenterInteractorUpdateLoadingStateClosure(private val state: JourneyCenterAction.UpdateLoadingState) :
    suspend (FlowCollector<JourneyCenterResult.LoadingStateUpdated>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<JourneyCenterResult.LoadingStateUpdated>) {
        collector.emit(JourneyCenterResult.LoadingStateUpdated(state.isLoading, state.isEmpty))
    }
}
