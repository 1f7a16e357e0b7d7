/*
 * Flags whether the current step is the last one before completion.
 */
package com.vallelix.feature.journeys.page

internal class JourneyPagerInteractorGetStepCompletionFlowClosure :
    suspend (Int, Int) -> JourneyPagerResult.IsLastStepToCompletion {

    /**
     * Three steps with current 2 gives 3-2=1, so true.
     */
    override suspend fun invoke(stepCount: Int, currentStep: Int): JourneyPagerResult.IsLastStepToCompletion =
        JourneyPagerResult.IsLastStepToCompletion(stepCount - currentStep <= 1)
}
