/*
 * Acts as a suspend lambda that, for a Subscribe action, relays every value of the interactor's
 * real-time journey flow to the given collector.
 */
package com.vallelix.feature.moremenu

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits the real-time journey updates for each Subscribe action
class MoreMenuInteractorProcessActionInlinedFlatMapLatestClosure3(
    private val interactor: MoreMenuInteractor
) : suspend (FlowCollector<Any?>, MoreMenuAction.Subscribe) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, subscribe: MoreMenuAction.Subscribe) {
        // emitAll suspends until that flow completes, so this call returns only when the flow ends
        // or is cancelled.
        collector.emitAll(interactor.subscribeToRealTimeJourneyUpdates())
    }
}
