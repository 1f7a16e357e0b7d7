package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

/**
 * Emits the restricted timeline flow when the timeline is restricted to the user,
 * otherwise the plain data flow
 */
class TimelineInteractorSubscribeToDataFlowInlinedFlatMapLatestClosure(
    private val interactor: TimelineInteractor,
    private val loadDataAction: TimelineAction.LoadData
) : suspend FlowCollector<TimelineResult>.(Boolean) -> Unit {
    /**
     * When restricted, the action's userEid must be non-null or this throws. A new emission from
     * the restricted check cancels the previous inner flow.
     */
    override suspend fun invoke(collector: FlowCollector<TimelineResult>, restrictedTimeline: Boolean) {
        collector.emitAll(
            if (restrictedTimeline) interactor.checkForRestrictedTimeline(
                loadDataAction.userEid!!
            ).transformLatest(
                TimelineInteractorClosure6(interactor, loadDataAction)
            ) else interactor.subscribeToData(loadDataAction)
        )
    }
}
