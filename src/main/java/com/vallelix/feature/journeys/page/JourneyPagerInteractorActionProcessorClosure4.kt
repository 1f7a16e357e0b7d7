/*
 * Wraps the interactor's markStepDone as a suspend function value that turns a MarkStepDone action
 * into a flow of pager results.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.Flow

internal class JourneyPagerInteractorActionProcessorClosure4(
    private val receiver: JourneyPagerInteractor,
) : suspend (JourneyPagerAction.MarkStepDone) -> Flow<JourneyPagerResult> {
    override suspend fun invoke(param: JourneyPagerAction.MarkStepDone): Flow<JourneyPagerResult> = receiver.markStepDone(param)
}
