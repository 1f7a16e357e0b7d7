/*
 * Turns a stream of group-list actions into results for a list screen. LoadData follows the stored
 * groups live, pairing a business unit with its departments or departments with their unit.
 * LoadMore fetches another page through the search or get use case and reports loading state.
 * JoinGroup and LeaveGroup call their use cases and mark the group eid as pending in a shared set
 * while they run. Every list emission is combined with that set, so each ItemsLoaded carries both
 * the items and the groups still waiting on a request.
 */
package com.vallelix.viewmodel.groups

import com.vallelix.extensions.toTypedFlow
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.storage.repository.GroupRepository
import com.vallelix.usecase.GetGroupsUseCase
import com.vallelix.usecase.GroupMetaModel
import com.vallelix.usecase.JoinGroupUseCaseCo
import com.vallelix.usecase.LeaveGroupUseCaseCo
import com.vallelix.usecase.SearchGroupsUseCase
import com.vallelix.util.combineLatestWithPair
import com.vallelix.util.onSuccessfulCompletion
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

class GroupsListInteractor @Inject constructor(
    private val getGroupsUseCase: GetGroupsUseCase,
    private val searchGroupsUseCase: SearchGroupsUseCase,
    private val joinGroupUseCase: JoinGroupUseCaseCo,
    private val leaveGroupUseCase: LeaveGroupUseCaseCo,
    internal val groupRepository: GroupRepository,
) : CoInteractor<GroupsListAction, GroupsListResult> {

    /**
     * Eids of groups with a join or leave request still running, starting empty. It is read by
     * subscribeToData and changed only through updateJoinRequestProgressStatus, so an eid appears
     * at most once however many requests overlap.
     */
    private val joinRequestsInProgress = MutableStateFlow<Set<String>>(emptySet())

    /**
     * LoadMore, JoinGroup and LeaveGroup use flatMapMerge, so their requests run side by side;
     * a new LoadData cancels the running one.
     */
    override fun actionProcessor(action: Flow<GroupsListAction>): Flow<GroupsListResult> =
        merge(
            action.filterIsInstance<GroupsListAction.LoadData>()
                .flatMapLatest { subscribeToData(it) },
            action.filterIsInstance<GroupsListAction.LoadMore>()
                .flatMapMerge { loadMore(it) },
            action.filterIsInstance<GroupsListAction.JoinGroup>()
                .flatMapMerge { joinGroup(it) },
            action.filterIsInstance<GroupsListAction.LeaveGroup>()
                .flatMapMerge { leaveGroup(it) }
        )

    /**
     * The result takes its items from it.first and its pending set from it.second, so a change in
     * either the stored list or the pending set produces a new ItemsLoaded.
     */
    private fun subscribeToData(data: GroupsListAction.LoadData): Flow<GroupsListResult> =
        combineLatestWithPair(
            groupRepository
                .getGroupsFlow(data.groupsType, data.parentEid)
                .distinctUntilChanged()
                .transformLatest { groups ->
                    // a unit is listed with its departments, departments with their unit
                    val flow = when {
                        // For a unit-type request, departments are looked up under the first group
                        // only; an empty list skips this and falls through to the plain mapping.
                        data.groupsType.isUnitType() && groups.isNotEmpty() -> loadDepartmentsForUnit(data, groups)
                        // Only the first group's type is checked, so a list is treated as all
                        // departments when its first entry is one.
                        !groups.isNullOrEmpty() && groups.first().type == "departmentGroup" ->
                            loadUnitForDepartments(data, groups)
                        else -> flowOf(groups.map { it to data.groupsType })
                    }
                    // transformLatest cancels the previous inner flow when the repository emits a
                    // new list, so stale department or unit lookups stop emitting.
                    emitAll(flow)
                }
                .distinctUntilChanged(),
            joinRequestsInProgress.asStateFlow()
        ).map {
            GroupsListResult.ItemsLoaded(
                items = it.first,
                loadingInProgress = it.second
            )
        }.distinctUntilChanged()

    /**
     * The first group's eid becomes the parent, and the admin flag is true only when that group's
     * metadata role is "admin".
     */
    private fun loadDepartmentsForUnit(
        data: GroupsListAction.LoadData,
        list: List<GroupModel>
    ) =
        getGroupsUseCase.execute(
            data.networkEid,
            GroupsCollectionType.MY_LOCAL_DEPARTMENTS,
            list.first().eid,
            list.first().endUserMetadata?.role == "admin"
        )
            .catch {
                // A failed fetch becomes a GroupMetaModel with hasMore false instead of ending the
                // flow, so the following steps still run and stored departments can still be
                // shown.
                emit(GroupMetaModel(hasMore = false))
            }
            // read the stored departments of the unit
            .transformLatest(GroupsListInteractorLoadDepartmentsForUnitInlinedFlatMapLatestClosure(this, list))
            .map { nestedGroups ->
                // combine the departments with their parent unit
                @Suppress("UNCHECKED_CAST")
                (nestedGroups as List<GroupModel>).map { it to GroupsCollectionType.MY_LOCAL_DEPARTMENTS } +
                    list.map { group -> group to GroupsCollectionType.MY_BUSINESS_UNITS }
            }

    /**
     * parentEid must be non-null here; the !! throws otherwise.
     */
    private fun loadUnitForDepartments(
        data: GroupsListAction.LoadData,
        list: List<GroupModel>
    ) =
        groupRepository.getGroupFlow(data.parentEid!!)
            .map {
                // If no parent is stored, the whole list becomes empty, not just the parent. For
                // example, two departments with no stored parent yield no items, while with a
                // parent they yield three pairs, all tagged MY_DEPARTMENTS.
                it.toNullable()?.let { parent -> list + parent }.orEmpty()
                    .map { groupModel -> groupModel to GroupsCollectionType.MY_DEPARTMENTS }
            }

    private fun loadMore(more: GroupsListAction.LoadMore) =
        when (more.groupsType) {
            // Search pages use the query and offset; any other type pages by parentEid and isAdmin
            // instead.
            GroupsCollectionType.SEARCH -> {
                searchGroupsUseCase.execute(
                    networkEid = more.networkEid,
                    query = more.search,
                    offset = more.offset,
                    groupsType = GroupsCollectionType.SEARCH
                )
            }
            else -> {
                getGroupsUseCase.execute(
                    networkEid = more.networkEid,
                    groupsType = more.groupsType,
                    parentEid = more.parentEid,
                    isAdmin = more.isAdmin,
                    offset = more.offset
                )
            }
        }.map<GroupMetaModel, GroupsListResult> {
            GroupsListResult.HasMoreChanged(hasMore = it.hasMore)
        }.onStart {
            // The order seen downstream is LoadingStarted, then one HasMoreChanged per emitted
            // page, then LoadingFinished.
            emit(GroupsListResult.LoadingStarted)
        }.onSuccessfulCompletion {
            emit(GroupsListResult.LoadingFinished)
        }.catch {
            // LoadingFinished is emitted before Error, so the loading state is closed even when
            // the page request fails.
            emit(GroupsListResult.LoadingFinished)
            emit(GroupsListResult.Error(it))
        }

    /**
     * onCompletion runs on success, failure or cancellation, so the eid always leaves the pending
     * set. catch sits after it, so the failure still reaches the screen as Error.
     */
    private fun joinGroup(group: GroupsListAction.JoinGroup): Flow<GroupsListResult> =
        joinGroupUseCase.execute(networkEid = group.networkEid, groupEid = group.groupEid)
            .onStart { updateJoinRequestProgressStatus(group.groupEid, true) }
            .onCompletion { updateJoinRequestProgressStatus(group.groupEid, false) }
            .toTypedFlow<GroupsListResult>()
            .onSuccessfulCompletion {
                // Joining a public group is immediate; any other group gets a membership request.
                emit(if (group.groupType == GroupType.PUBLIC) GroupsListResult.JoinedGroup else GroupsListResult.RequestedMembershipGroup)
            }
            .catch { e -> emit(GroupsListResult.Error(e)) }

    /**
     * Adding an eid already present, or removing one that is absent, leaves the set unchanged. A
     * MutableStateFlow accepts every tryEmit, and it does not re-notify when the new set equals
     * the current one.
     */
    fun updateJoinRequestProgressStatus(groupEid: String, requestInProgress: Boolean) {
        val groupEids = joinRequestsInProgress.value.toMutableSet()
        val updated = if (requestInProgress) {
            groupEids + groupEid
        } else {
            groupEids - groupEid
        }
        joinRequestsInProgress.tryEmit(updated)
    }

    /**
     * Leaving uses the same pending set as joining, so a group shows as busy during either
     * request.
     */
    private fun leaveGroup(group: GroupsListAction.LeaveGroup): Flow<GroupsListResult> =
        leaveGroupUseCase.execute(networkEid = group.networkEid, groupEid = group.groupEid)
            .onStart { updateJoinRequestProgressStatus(group.groupEid, true) }
            .onCompletion { updateJoinRequestProgressStatus(group.groupEid, false) }
            .toTypedFlow<GroupsListResult>()
            .onSuccessfulCompletion { emit(GroupsListResult.LeftGroup) }
            .catch { e -> emit(GroupsListResult.Error(e)) }
}

/**
 * Business units are listed together with their local departments.
 */
private fun GroupsCollectionType.isUnitType() = this == GroupsCollectionType.MY_BUSINESS_UNITS
