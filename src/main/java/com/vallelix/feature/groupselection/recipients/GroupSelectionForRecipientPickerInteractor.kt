/*
 * Converts a stream of group-selection actions into results for a recipient picker. It loads and
 * watches the root categories (business units, departments and groups) and their child groups, and
 * it returns the chosen groups at the end. All branches use flatMapLatest or transformLatest, so a
 * newer action of one type cancels that type's running handler, while different types run side by
 * side through merge. The selected group eids live in RecipientGroupRepository and are cleared
 * each time the root screen loads. Each subscription reads the network eid from shared preferences
 * only once.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.GroupSelectionResult
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.RecipientGroupRepository
import com.vallelix.storage.repository.SharedPreferenceRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.models.RootGroupEid
import com.vallelix.usecase.GetGroupTypesUseCase
import com.vallelix.usecase.LoadRecipientGroupsUseCase
import com.vallelix.util.Quadruple
import com.vallelix.util.combineLatestWithTriple
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest

/**
 * The load closures and the finish-selection collector receive this instance, which gives them
 * access to its internal members.
 */
class GroupSelectionForRecipientPickerInteractor @Inject constructor(
    internal val getGroupTypesUseCase: GetGroupTypesUseCase,
    internal val loadRecipientGroupsUseCase: LoadRecipientGroupsUseCase,
    internal val recipientGroupRepository: RecipientGroupRepository,
    private val sharedPreferenceRepository: SharedPreferenceRepository,
    private val networkRepository: NetworkRepositoryCo,
) : CoInteractor<GroupSelectionAction, GroupSelectionResult> {
    /**
     * Example: if a second LoadGroups arrives while the first is still loading, the first flow is
     * cancelled and only the second one's results are emitted. A SelectGroup arriving at the same
     * time is handled independently.
     */
    override fun actionProcessor(action: Flow<GroupSelectionAction>): Flow<GroupSelectionResult> =
        merge(
            action.filterIsInstance<GroupSelectionAction.LoadRootScreen>().flatMapLatest {
                loadRootScreen(it)
            },
            action.filterIsInstance<GroupSelectionAction.SubscribeToRootScreen>().flatMapLatest {
                subscribeToRootScreen(it)
            },
            action.filterIsInstance<GroupSelectionAction.LoadGroups>().flatMapLatest {
                loadGroups(it)
            },
            action.filterIsInstance<GroupSelectionAction.SubscribeToGroups>().flatMapLatest {
                subscribeToGroups(it)
            },
            action.filterIsInstance<GroupSelectionAction.SelectGroup>().flatMapLatest {
                selectGroup(it)
            },
            action.filterIsInstance<GroupSelectionAction.UnselectGroup>().flatMapLatest {
                unselectGroup(it)
            },
            action.filterIsInstance<GroupSelectionAction.FinishSelection>().transformLatest {
                emitAll(finishSelection())
            }
        )

    /**
     * onStart runs before the closure body, so old selections are cleared and LoadingStarted is
     * emitted before any loading result. catch turns a failure from clearing or loading into a
     * single Error, and then the flow completes.
     */
    internal fun loadRootScreen(action: GroupSelectionAction.LoadRootScreen): Flow<GroupSelectionResult> =
        flow(GroupSelectionForRecipientPickerInteractorLoadRootScreenClosure(action, this)).onStart {
            recipientGroupRepository.clearSelectedGroupEids()
            emit(GroupSelectionResult.LoadingStarted)
        }.catch {
            emit(GroupSelectionResult.Error(it))
        }

    /**
     * combine emits nothing until all four sources have emitted. If the first stored network eid
     * is null, take(1) followed by filterNotNull completes empty and this screen never loads.
     * Later changes to any group list emit again with the same eid. Each has-category flag is true
     * when that list is non-empty.
     */
    internal fun subscribeToRootScreen(action: GroupSelectionAction.SubscribeToRootScreen): Flow<GroupSelectionResult> =
        combine(
            recipientGroupRepository.getGroupsFlow(RecipientGroupRepository.GroupRecipientType.BUSINESS_UNITS, null),
            recipientGroupRepository.getGroupsFlow(RecipientGroupRepository.GroupRecipientType.DEPARTMENTS, null),
            recipientGroupRepository.getGroupsFlow(RecipientGroupRepository.GroupRecipientType.GROUPS, null),
            // Only the network eid stored at subscription time is used
            sharedPreferenceRepository.getFlow<String>("network_eid").take(1).filterNotNull()
        ) { businessUnits, departments, groups, networkEid ->
            Quadruple(businessUnits, departments, groups, networkEid)
        }.mapLatest<_, GroupSelectionResult> { (businessUnits, departments, groups, networkEid) ->
            GroupSelectionResult.RecipientResult.RootScreenLoaded(
                shouldShowUsers(action.type),
                shouldShowNetwork(action.type),
                businessUnits.isNotEmpty(),
                departments.isNotEmpty(),
                groups.isNotEmpty(),
                getGroupTypesUseCase.getGroupTypes(networkEid),
                action.type,
                networkEid
            )
        }.catch {
            emit(GroupSelectionResult.Error(it))
        }

    /**
     * Unlike loadRootScreen, this flow emits no LoadingStarted and does not clear the selection.
     */
    internal fun loadGroups(action: GroupSelectionAction.LoadGroups): Flow<GroupSelectionResult> =
        flow(GroupSelectionForRecipientPickerInteractorLoadGroupsClosure(action, this)).catch {
            emit(GroupSelectionResult.Error(it))
        }

    /**
     * A root parent eid lists the top level of its category with a null parent. Any other eid
     * lists that group's children under LOCAL_DEPARTMENTS. The network eid is not null-filtered
     * here, unlike on the root screen. mapLatest reads the parent group, group types and the
     * current active network again for every emission, and it drops that work if a newer emission
     * arrives.
     */
    internal fun subscribeToGroups(action: GroupSelectionAction.SubscribeToGroups): Flow<GroupSelectionResult> =
        combineLatestWithTriple(
            recipientGroupRepository.getGroupsFlow(
                getGroupRecipientType(action.parentGroupEid),
                if (isGroupEidRoot(action.parentGroupEid)) null else action.parentGroupEid
            ),
            recipientGroupRepository.getSelectedGroupEidsFlow(),
            sharedPreferenceRepository.getFlow<String>("network_eid").take(1)
        ).mapLatest<_, GroupSelectionResult> { (groups, selectedGroupEids, networkEid) ->
            GroupSelectionResult.RecipientResult.GroupsLoaded(
                groups,
                if (isGroupEidRoot(action.parentGroupEid)) null
                else recipientGroupRepository.getParentGroup(action.parentGroupEid),
                action.parentGroupEid,
                getGroupTypesUseCase.getGroupTypes(networkEid),
                action.type,
                selectedGroupEids,
                networkRepository.getActiveNetworkFlow().first()
            )
        }.catch {
            emit(GroupSelectionResult.Error(it))
        }

    /**
     * Emits no result. The change reaches the UI when getSelectedGroupEidsFlow re-emits inside
     * subscribeToGroups.
     */
    internal fun selectGroup(action: GroupSelectionAction.SelectGroup): Flow<GroupSelectionResult> =
        flow {
            recipientGroupRepository.selectGroup(action.groupEid)
        }

    /**
     * Like selectGroup, this only updates the repository, and the refreshed GroupsLoaded comes
     * from the selected-eids flow.
     */
    internal fun unselectGroup(action: GroupSelectionAction.UnselectGroup): Flow<GroupSelectionResult> =
        flow {
            recipientGroupRepository.unselectGroup(action.groupEid)
        }

    /**
     * The collector receives both this FlowCollector and the interactor, and it emits
     * ReturnSelectedGroups. If no network eid is stored, nothing is emitted.
     */
    internal fun finishSelection(): Flow<GroupSelectionResult> =
        flow<GroupSelectionResult.RecipientResult.ReturnSelectedGroups> {
            sharedPreferenceRepository.getFlow<String>("network_eid").take(1).filterNotNull()
                .collect(FinishSelectionMapCollector(this, this@GroupSelectionForRecipientPickerInteractor))
        }

    /**
     * Loads the first page of one root category: no parent, offset 0, and at most limit items,
     * which defaults to 20.
     */
    internal suspend fun loadRootRecipientGroupsUseCase(
        type: MessageModel.Type,
        groupType: RecipientGroupRepository.GroupRecipientType,
        limit: Int = 20
    ) {
        loadRecipientGroupsUseCase.execute(type, groupType, null, 0, limit)
    }

    /**
     * Reads the active network once per call. Each post-capable picker type is checked against its
     * own permission, and any other collection type hides the network option.
     */
    private suspend fun shouldShowNetwork(type: GroupSelectionCollectionType): Boolean {
        val activeNetwork = networkRepository.getActiveNetworkFlow().first()
        return when (type) {
            is GroupSelectionCollectionType.RecipientPickerForUpdates ->
                activeNetwork.hasPermission("post_to_network")
            is GroupSelectionCollectionType.RecipientPickerForNews ->
                activeNetwork.hasPermission("post_news")
            is GroupSelectionCollectionType.RecipientPickerForEvents ->
                activeNetwork.hasPermission("post_events_to_network")
            is GroupSelectionCollectionType.RecipientPickerForPolls ->
                activeNetwork.hasPermission("post_polls_to_network")
            else -> false
        }
    }

    /**
     * An eid counts as a root exactly when RootGroupEid.parse recognises it.
     */
    internal fun isGroupEidRoot(eid: String) = RootGroupEid.parse(eid) != null

    // Non-root eids are treated as local departments
    internal fun getGroupRecipientType(parentGroupEid: String) =
        when (RootGroupEid.parse(parentGroupEid)) {
            // Each root eid selects its matching repository category. For example, an eid parsing
            // to BASIC_GROUPS lists GROUPS.
            RootGroupEid.BUSINESS_UNIT -> RecipientGroupRepository.GroupRecipientType.BUSINESS_UNITS
            RootGroupEid.GLOBAL_DEPARTMENT -> RecipientGroupRepository.GroupRecipientType.DEPARTMENTS
            RootGroupEid.BASIC_GROUPS -> RecipientGroupRepository.GroupRecipientType.GROUPS
            else -> RecipientGroupRepository.GroupRecipientType.LOCAL_DEPARTMENTS
        }

    /**
     * Users are shown only for the task picker with showUsers set, and every other type returns
     * false.
     */
    private fun shouldShowUsers(type: GroupSelectionCollectionType) =
        type is GroupSelectionCollectionType.RecipientPickerForTasks && type.showUsers
}
