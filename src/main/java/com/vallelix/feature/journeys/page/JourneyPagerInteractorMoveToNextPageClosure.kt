/*
 * Emits the MoveToNextPage result into the collector it is given.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.FlowCollector

internal class JourneyPagerInteractorMoveToNextPageClosure :
    suspend (FlowCollector<in JourneyPagerResult.MoveToNextPage>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<in JourneyPagerResult.MoveToNextPage>) {
        // MoveToNextPage is an object, so each emission is the same instance.
        collector.emit(JourneyPagerResult.MoveToNextPage)
    }
}
