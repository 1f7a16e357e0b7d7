/*
 * Forwards a SubscribeToGroups action to the interactor's subscribeToGroups and pushes each
 * GroupSelectionResult it produces into the given collector.
 */
package com.vallelix.feature.groupselection.taskassignees

import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GroupSelectionForTaskAssigneesInteractorActionProcessorInlinedFlatMapLatestClosure3(
    private val interactor: GroupSelectionForTaskAssigneesInteractor
) : suspend (FlowCollector<GroupSelectionResult>, GroupSelectionAction.SubscribeToGroups) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<GroupSelectionResult>,
        groups: GroupSelectionAction.SubscribeToGroups
    ) {
        // The action is passed through unchanged. emitAll suspends while the interactor's flow is
        // collected, and any error from that flow surfaces here.
        collector.emitAll(interactor.subscribeToGroups(groups))
    }
}
