/*
 * Builds the root-screen results of the people filter for one user. The group types are fetched
 * first, then the user's external flag picks one of two repository-backed streams. Each stream is
 * mapped with mapLatest into a root-screen result and forwarded into the collector with emitAll.
 * Because of that, invoke keeps suspending for as long as the chosen repository flows keep
 * emitting.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.feature.groupselection.GroupSelectionResult
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.util.combineLatestWithPair
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.mapLatest

// Emits the root screen for the given user: external users see their own groups,
// everyone else gets a summary of business units and departments.
class GroupSelectionForPeopleFilterInteractorSubscribeToRootScreenInlinedFlatMapLatestClosure(
    private val interactor: GroupSelectionForPeopleFilterInteractor,
    private val action: GroupSelectionAction.SubscribeToRootScreen
) : suspend (FlowCollector<GroupSelectionResult>, UserModel) -> Unit {

    override suspend fun invoke(collector: FlowCollector<GroupSelectionResult>, user: UserModel) {
        // The group types are fetched once per invoke, and every result emitted below carries this
        // same list.
        val groupTypes = interactor.getGroupTypesUseCase.getGroupTypes(interactor.networkEid)
        // isExternal is nullable, and only an explicit true takes the external branch; null and
        // false both get the business unit and department summary.
        if (user.isExternal == true) {
            collector.emitAll(
                interactor.groupRepository.getGroupsFlow(GroupsCollectionType.EXTERNAL_MY_GROUPS)
                    .mapLatest { groups ->
                        GroupSelectionResult.PeopleFilterResult.RootScreenLoadedExternalUser(
                            type = action.type,
                            groups = groups,
                            groupTypes = groupTypes
                        )
                    }
            )
        } else {
            val businessUnitsFlow =
                interactor.groupRepository.getGroupsFlow(GroupsCollectionType.BUSINESS_UNITS)
            val departmentsFlow =
                interactor.groupRepository
                    .getGroupsFlow(GroupsCollectionType.DEPARTMENTS)

            // The combined flow yields pairs of the latest business-unit and department lists,
            // which are unpacked below.
            collector.emitAll(
                businessUnitsFlow.combineLatestWithPair(departmentsFlow)
                    .mapLatest {
                        val (businessUnits, departments) = it
                        // Only whether each list is empty is passed on, not its contents. For
                        // example, zero business units and three departments give hasBusinessUnits
                        // false and hasDepartments true.
                        val hasBusinessUnits = businessUnits.isNotEmpty()
                        val hasDepartments = departments.isNotEmpty()

                        GroupSelectionResult.PeopleFilterResult.RootScreenLoaded(
                            type = action.type,
                            hasBusinessUnits = hasBusinessUnits,
                            hasDepartments = hasDepartments,
                            groupTypes = groupTypes
                        )
                    }
            )
        }
    }
}
