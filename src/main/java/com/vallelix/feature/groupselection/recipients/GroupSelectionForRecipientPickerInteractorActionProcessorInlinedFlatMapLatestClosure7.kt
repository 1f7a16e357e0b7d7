/*
 * Handles a FinishSelection action by forwarding every result of the interactor's finishSelection
 * flow to the collector. The action argument is never read, so any FinishSelection value produces
 * the same output.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GroupSelectionForRecipientPickerInteractorActionProcessorInlinedFlatMapLatestClosure7(
    private val interactor: GroupSelectionForRecipientPickerInteractor,
) : suspend (FlowCollector<GroupSelectionResult>, GroupSelectionAction.FinishSelection) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<GroupSelectionResult>,
        selection: GroupSelectionAction.FinishSelection,
    ) {
        // emitAll suspends until the finishSelection flow completes or the collecting coroutine is
        // cancelled.
        return collector.emitAll(interactor.finishSelection())
    }
}
