/*
 * Turns each incoming string, treated as a network eid, into a ReturnSelectedGroups result and
 * passes it downstream. The result pairs the repository's selected groups with the group types
 * fetched for that eid.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector

class FinishSelectionMapCollector(
    private val collector: FlowCollector<GroupSelectionResult.RecipientResult.ReturnSelectedGroups>,
    private val interactor: GroupSelectionForRecipientPickerInteractor,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        val networkEid = value

        // Both lookups run inside emit, so the selected groups reflect repository state at the
        // moment each eid arrives, not when the collector was built.
        val groups = GroupSelectionResult.RecipientResult.ReturnSelectedGroups(
            interactor.recipientGroupRepository.getSelectedGroups(),
            interactor.getGroupTypesUseCase.getGroupTypes(networkEid),
        )

        collector.emit(groups)
    }
}
