/*
 * Turns the parent-group triple emitted by SubscribeToGroupsFlow into a stream of group-selection
 * results. It fetches the group types for the interactor's network, then subscribes to the
 * repository's groups flow for the collection type and parent, and maps that flow with
 * toGroupsFlowForSelection.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.feature.groupselection.GroupSelectionResult
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupsCollectionType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class SubscribeToGroupsFlatMap(
    private val interactor: GroupSelectionForPeopleFilterInteractor,
    private val action: GroupSelectionAction.SubscribeToGroups
) {
    suspend operator fun invoke(
        collector: FlowCollector<GroupSelectionResult>,
        value: Triple<String?, GroupModel?, GroupsCollectionType>
    ) {
        // For a root parent, both parentGroupEid and parentGroup are null, so the groups flow is
        // requested with a null parent.
        val (parentGroupEid, parentGroup, groupsCollectionType) = value

        // Group types are fetched once before subscribing, and this same list is used for every
        // emission of the groups flow.
        val groupTypes = interactor.getGroupTypesUseCase.getGroupTypes(interactor.networkEid)
        collector.emitAll(
            interactor.groupRepository.getGroupsFlow(groupsCollectionType, parentGroupEid)
                .toGroupsFlowForSelection(parentGroup, action, groupTypes)
        )
    }
}
