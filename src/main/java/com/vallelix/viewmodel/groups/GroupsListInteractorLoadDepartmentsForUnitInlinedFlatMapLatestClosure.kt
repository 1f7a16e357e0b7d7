/*
 * Serves as a suspend function object that takes a collector and a GroupMetaModel. For each call
 * it asks the interactor's group repository for the MY_LOCAL_DEPARTMENTS flow of the first group
 * in the captured list. It then forwards every value of that flow to the collector.
 */
package com.vallelix.viewmodel.groups

import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.usecase.GroupMetaModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits the local departments of the first group for every upstream value.
class GroupsListInteractorLoadDepartmentsForUnitInlinedFlatMapLatestClosure(
    private val interactor: GroupsListInteractor,
    private val groups: List<GroupModel>
) : suspend (FlowCollector<Any?>, GroupMetaModel) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        model: GroupMetaModel
    ) {
        // Throws NoSuchElementException when the captured list is empty; the list is fixed at
        // construction, so every call queries the same eid.
        val groupsFlow =
            interactor.groupRepository.getGroupsFlow(
                GroupsCollectionType.MY_LOCAL_DEPARTMENTS,
                groups.first().eid
            )

        // Suspends until the repository flow completes or the calling coroutine is cancelled.
        collector.emitAll(groupsFlow)
    }
}
