/*
 * For each restriction flag, follows the combined feature toggle flow and turns every distinct
 * toggle value into timeline results through TimelineInteractorClosure5.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

/**
 * Re-emits the timeline data each time the combined feature toggles change.
 */
class TimelineInteractorSubscribeToDataInlinedFlatMapLatestClosure(
    private val interactor: TimelineInteractor,
    private val loadDataAction: TimelineAction.LoadData
) : suspend FlowCollector<TimelineResult>.(Boolean) -> Unit {
    override suspend fun invoke(collector: FlowCollector<TimelineResult>, restrictTimelineToUser: Boolean) {
        // distinctUntilChanged stops equal consecutive toggle values from restarting the work.
        // transformLatest cancels the running transform when a new value arrives. emitAll suspends
        // until the toggle flow completes.
        collector.emitAll(
            interactor.featureToggleRepository.combinedTogglesFlow
                .distinctUntilChanged()
                .transformLatest(TimelineInteractorClosure5(restrictTimelineToUser, interactor, loadDataAction))
        )
    }
}
