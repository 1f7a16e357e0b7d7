package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.feature.groupselection.GroupSelectionResult
import com.vallelix.feature.groupselection.GroupSelectionResult.PeopleFilterResult
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.storage.repository.GroupRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.ui.models.RootGroupEid
import com.vallelix.usecase.GetGroupTypesUseCase
import com.vallelix.usecase.GetGroupsUseCase
import com.vallelix.util.combineLatestWithPair
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take

class GroupSelectionForPeopleFilterInteractor(
    private val getGroupsUseCase: GetGroupsUseCase,
    private val groupRepository: GroupRepository,
    private val getGroupTypesUseCase: GetGroupTypesUseCase,
    private val userRepository: UserRepository,
    sharedStorageUtils: SharedStorageUtils
) : CoInteractor<GroupSelectionAction, GroupSelectionResult> {

    /**
     * Read once at construction; an unset network eid throws here rather than on first use.
     */
    private val networkEid: String = sharedStorageUtils.networkEid!!

    override fun actionProcessor(action: Flow<GroupSelectionAction>): Flow<GroupSelectionResult> {
        // flatMapLatest per action type cancels the previous work of that type when a new action
        // of the same type arrives, while the four types run independently.
        return merge(
            action.filterIsInstance<GroupSelectionAction.LoadRootScreen>()
                .flatMapLatest { loadRootScreen() },
            action.filterIsInstance<GroupSelectionAction.SubscribeToRootScreen>()
                .flatMapLatest { subscribeToRootScreen(it) },
            action.filterIsInstance<GroupSelectionAction.LoadGroups>()
                .flatMapLatest { loadGroups(it) },
            action.filterIsInstance<GroupSelectionAction.SubscribeToGroups>()
                .flatMapLatest { subscribeToGroups(it) }
        )
    }

    private fun loadRootScreen(): Flow<GroupSelectionResult> {
        // take(1) fixes the user type at the time of the request, so a later change of the active
        // user does not switch between internal and external loading.
        return userRepository.getActiveUserFlow()
            .filterSome()
            .take(1)
            .flatMapLatest { user ->
                if (user.roles?.isNotEmpty() == true) {
                    loadRootInternalUserScreen()
                } else {
                    loadRootScreenExternalUser()
                }
            }.onStart { emit(GroupSelectionResult.Loading) }
            .catch { emit(GroupSelectionResult.Failure(it)) }
    }

    private fun loadRootInternalUserScreen(): Flow<GroupSelectionResult> {
        // limit = 1 fetches only one item per collection, enough for the root screen to tell
        // whether business units or departments exist.
        val businessUnitsFlow = getGroupsUseCase.execute(networkEid, GroupsCollectionType.BUSINESS_UNITS, limit = 1)
        val departmentsFlow = getGroupsUseCase.execute(networkEid, GroupsCollectionType.DEPARTMENTS, limit = 1)

        // Results come once both collections have emitted and then on every later change of
        // either.
        return businessUnitsFlow.combineLatestWithPair(departmentsFlow).toTypedFlow()
    }

    private fun loadRootScreenExternalUser(): Flow<GroupSelectionResult> {
        return getGroupsUseCase.execute(networkEid, GroupsCollectionType.EXTERNAL_MY_GROUPS).toTypedFlow()
    }

    private fun subscribeToRootScreen(action: GroupSelectionAction.SubscribeToRootScreen): Flow<GroupSelectionResult> {
        return userRepository.getActiveUserFlow()
            .filterSome()
            .take(1)
            .flatMapLatest { user ->
                val loadEverything = action.state.isInitial() || action.state.isLoading()
                // Everything is fetched while the state is initial or loading; once the initial
                // load is done, only sections not yet loaded are fetched again.
                val loadBusinessUnits = loadEverything ||
                        (action.state.isInitialLoaded() && action.state.loadedSubGroups.isNotLoaded())
                val loadDepartments = loadEverything ||
                        (action.state.isInitialLoaded() && action.state.loadedSkillGroups.isNotLoaded())
                val loadMyGroups = loadEverything ||
                        (action.state.isInitialLoaded() && action.state.loadedMyGroups.isNotLoaded())

                if (user.roles?.isNotEmpty() == true) {
                    merge(
                        if (loadBusinessUnits) {
                            getGroupsUseCase.execute(
                                networkEid,
                                GroupsCollectionType.BUSINESS_UNITS
                            ).toTypedFlow<GroupSelectionResult>()
                        } else {
                            emptyFlow()
                        },
                        if (loadDepartments) {
                            getGroupsUseCase.execute(
                                networkEid,
                                GroupsCollectionType.DEPARTMENTS
                            ).toTypedFlow<GroupSelectionResult>()
                        } else {
                            emptyFlow()
                        }
                    )
                } else {
                    // External users always subscribe to their groups; skipLoading only suppresses
                    // the loading step when those groups are already loaded.
                    getGroupsUseCase.execute(networkEid, GroupsCollectionType.EXTERNAL_MY_GROUPS, skipLoading = !loadMyGroups)
                        .toTypedFlow<GroupSelectionResult>()
                }
            }
            .catch { emit(PeopleFilterResult.FailureSubscription(it)) }
    }

    private fun loadGroups(groups: GroupSelectionAction.LoadGroups): Flow<GroupSelectionResult> {
        return flow<GroupSelectionResult> {
            // An explicit group type takes precedence over the root group eid; either mapping
            // throws for unsupported values, which the catch below turns into a
            // FailureSubgroupLoading.
            val groupCollectionType = groups.groupType?.let { getGroupCollectionType(it) }
                ?: getGroupCollectionTypeForRootGroup(groups.rootGroupEid)

            emitAll(getGroupsUseCase.execute(networkEid, groupCollectionType).toTypedFlow<GroupSelectionResult>())
        }.catch { emit(PeopleFilterResult.FailureSubgroupLoading(it)) }
    }

    private fun subscribeToGroups(action: GroupSelectionAction.SubscribeToGroups): Flow<GroupSelectionResult> {
        return flow<GroupModel?> {
            emit(
                if (action.parentGroupEid.isNullOrBlank().not()) {
                    // Only the first value is taken, so the parent model in every later result is
                    // a snapshot and does not follow later changes to the parent group.
                    groupRepository.getGroupFlow(networkEid, action.parentGroupEid).first()
                } else {
                    null
                }
            )
        }.flatMapLatest<GroupModel?, GroupSelectionResult> { parentGroupModel ->
            val groupTypes = getGroupTypesUseCase.execute(networkEid)
            // A non-null parentGroupEid wins over groupType, even a blank one, which skipped the
            // parent lookup above; subgroups are limited to business units and teams.
            val groupsFlow: Flow<List<GroupModel>> = when {
                action.parentGroupEid != null ->
                    groupRepository.getSubGroupsFlow(networkEid, action.parentGroupEid, listOf(GroupType.BUSINESS_UNIT, GroupType.TEAM))
                action.groupType != null -> when (action.groupType) {
                    GroupType.BUSINESS_UNIT -> groupRepository.getBusinessUnitsFlow(networkEid)
                    GroupType.DEPARTMENT -> groupRepository.getDepartmentsFlow(networkEid)
                    else -> emptyFlow()
                }
                else -> throw IllegalArgumentException("One of either parentGroupEid or groupType must not be null.")
            }
            groupsFlow.map { groups ->
                PeopleFilterResult.GroupsLoaded(groups, parentGroupModel, action.parentGroupEid, groupTypes)
            }
        }.catch { emit(PeopleFilterResult.FailureSubgroupsLoading(it)) }
    }

    private fun getGroupCollectionTypeForRootGroup(rootGroupEid: String?): GroupsCollectionType {
        return when (rootGroupEid) {
            // Root groups are matched by the enum constant name, not by a real group eid.
            RootGroupEid.BUSINESS_UNIT.name -> GroupsCollectionType.BUSINESS_UNITS
            RootGroupEid.GLOBAL_DEPARTMENT.name -> GroupsCollectionType.DEPARTMENTS
            else -> throw IllegalArgumentException("Unsupported rootGroupEid $rootGroupEid")
        }
    }

    private fun getGroupCollectionType(type: GroupType): GroupsCollectionType {
        return when (type) {
            // Only business units have subgroups loadable by type, as local departments.
            GroupType.BUSINESS_UNIT -> GroupsCollectionType.LOCAL_DEPARTMENTS
            else -> throw IllegalArgumentException("Unsupported collection type $type")
        }
    }
}
