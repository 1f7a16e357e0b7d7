/*
 * Turns an OnError action into a flow body that emits one Error result carrying the action's
 * throwable.
 */
package com.vallelix.feature.journeys.center

import kotlinx.coroutines.flow.FlowCollector

internal class JourneyCenterInteractorOnErrorClosure(private val action: JourneyCenterAction.OnError) :
    suspend (FlowCollector<JourneyCenterResult.Error>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<JourneyCenterResult.Error>) {
        collector.emit(JourneyCenterResult.Error(action.throwable))
    }
}
