/*
 * Resolves the parent named by a SubscribeToGroups action into a triple of parent eid, parent
 * model and collection type, emitting exactly one value. Eids that RootGroupEid.parse accepts
 * bypass the repository and carry nulls for the eid and the model. Any other eid waits for the
 * stored group.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.extensions.filterSome
import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.ui.models.RootGroupEid
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class SubscribeToGroupsFlow(
    private val action: GroupSelectionAction.SubscribeToGroups,
    private val interactor: GroupSelectionForPeopleFilterInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<Triple<String?, GroupModel?, GroupsCollectionType>>) {
        // Root groups have no stored group model; only their collection type is emitted
        if (RootGroupEid.parse(action.parentGroupEid) != null) {
            collector.emit(
                Triple(
                    null, null,
                    interactor.getGroupCollectionTypeForRootGroup(action.parentGroupEid)
                )
            )
        } else {
            // first() suspends until the filtered group flow emits, and it throws
            // NoSuchElementException if the flow completes without emitting.
            val parentGroup = interactor.groupRepository
                .getGroupFlow(action.parentGroupEid)
                .filterSome()
                .first()
            collector.emit(
                Triple(
                    parentGroup.eid,
                    parentGroup,
                    interactor.getGroupCollectionType(parentGroup.groupType)
                )
            )
        }
    }
}
