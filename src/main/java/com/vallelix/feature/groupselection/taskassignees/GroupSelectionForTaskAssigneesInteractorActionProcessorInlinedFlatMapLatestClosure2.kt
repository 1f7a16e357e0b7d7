/*
 * Relays every result of the interactor's subscribeToRootScreen flow for a SubscribeToRootScreen
 * action into the given collector. It adds no filtering or mapping of its own.
 */
package com.vallelix.feature.groupselection.taskassignees

import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GroupSelectionForTaskAssigneesInteractorActionProcessorInlinedFlatMapLatestClosure2(
    private val interactor: GroupSelectionForTaskAssigneesInteractor
) : suspend (FlowCollector<GroupSelectionResult>, GroupSelectionAction.SubscribeToRootScreen) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<GroupSelectionResult>,
        screen: GroupSelectionAction.SubscribeToRootScreen
    ) {
        // invoke returns only after that flow completes or fails. If the flow never completes,
        // invoke stays suspended until its coroutine is cancelled.
        collector.emitAll(interactor.subscribeToRootScreen(screen))
    }
}
