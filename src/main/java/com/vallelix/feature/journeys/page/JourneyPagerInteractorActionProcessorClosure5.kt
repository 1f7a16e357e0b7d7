/*
 * Wraps the interactor's markStepHasError as a suspend function value that turns a
 * MarkStepHasError action into a flow of pager results.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.Flow

internal class JourneyPagerInteractorActionProcessorClosure5(
    private val receiver: JourneyPagerInteractor,
) : suspend (JourneyPagerAction.MarkStepHasError) -> Flow<JourneyPagerResult> {
    override suspend fun invoke(param: JourneyPagerAction.MarkStepHasError): Flow<JourneyPagerResult> = receiver.markStepHasError(param)
}
