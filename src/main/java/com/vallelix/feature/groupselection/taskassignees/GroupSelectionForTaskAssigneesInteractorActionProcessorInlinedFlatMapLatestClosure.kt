/*
 * Turns a LoadRootScreen action into results by relaying every GroupSelectionResult from the
 * interactor's loadRootScreen flow into the given collector. The interactor is the only state it
 * holds.
 */
package com.vallelix.feature.groupselection.taskassignees

import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GroupSelectionForTaskAssigneesInteractorActionProcessorInlinedFlatMapLatestClosure(
    private val interactor: GroupSelectionForTaskAssigneesInteractor
) : suspend (FlowCollector<GroupSelectionResult>, GroupSelectionAction.LoadRootScreen) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<GroupSelectionResult>,
        screen: GroupSelectionAction.LoadRootScreen
    ) {
        // emitAll collects that flow to completion, so invoke suspends until the flow ends and
        // rethrows any exception the flow raises.
        collector.emitAll(interactor.loadRootScreen(screen))
    }
}
