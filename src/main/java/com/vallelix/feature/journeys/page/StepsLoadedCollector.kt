/*
 * Receives untyped upstream values, treats each as a JourneysModel, records its step counts on the
 * interactor and emits its UI steps as StepsLoaded.
 */
package com.vallelix.feature.journeys.page

import com.vallelix.feature.journeys.asUiModel
import com.vallelix.module.data.model.domain.JourneysModel
import kotlinx.coroutines.flow.FlowCollector

internal class StepsLoadedCollector(
    private val collector: FlowCollector<JourneyPagerResult.StepsLoaded>,
    private val interactor: JourneyPagerInteractor,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A null or non-JourneysModel value makes this cast throw, ending the flow with that
        // exception.
        val journeyModel = value as JourneysModel
        val steps = journeyModel.asUiModel().steps
        // Counts are written before the emit below, so anything reacting to StepsLoaded already
        // sees the new totals.
        interactor.totalSteps.value = journeyModel.totalSteps
        interactor.completedSteps.value = journeyModel.completedSteps
        collector.emit(JourneyPagerResult.StepsLoaded(steps = steps))
    }
}
