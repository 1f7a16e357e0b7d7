/*
 * Turns a stream of group-selection actions into results for choosing task assignees, drawing data
 * from the task-assignees repository and the group-types use case. Three action types are split
 * out of the shared action flow, and each is mapped to its own result flow. The three result flows
 * are merged so they run side by side. Root-screen subscriptions report which of business units,
 * departments and basic groups are non-empty, while group subscriptions list the children of a
 * chosen parent. Every group-types lookup uses the network eid read once at construction.
 */
package com.vallelix.feature.groupselection.taskassignees

import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.feature.groupselection.GroupSelectionResult
import com.vallelix.storage.repository.task.GroupSelectionTaskAssigneesRepository
import com.vallelix.ui.models.RootGroupEid
import com.vallelix.usecase.GetGroupTypesUseCase
import com.vallelix.usecase.tasks.ExtractGroupAssigneesFromTaskUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.combineLatestWithTriple
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

class GroupSelectionForTaskAssigneesInteractor @Inject constructor(
    private val getGroupTypesUseCase: GetGroupTypesUseCase,
    private val groupSelectionTaskAssigneesRepository: GroupSelectionTaskAssigneesRepository,
    internal val extractGroupAssigneesFromTaskUseCase: ExtractGroupAssigneesFromTaskUseCase,
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher,
    sharedStorageUtils: SharedStorageUtils,
) : CoInteractor<GroupSelectionAction, GroupSelectionResult> {

    /**
     * Read once when the interactor is built; the !! makes construction throw if shared storage
     * holds no network eid.
     */
    private val networkEid: String = sharedStorageUtils.networkEid!!

    /**
     * With transformLatest, a new action of one type cancels the work still running for the
     * previous action of that type, while the other two branches keep running.
     */
    override fun actionProcessor(action: Flow<GroupSelectionAction>): Flow<GroupSelectionResult> = merge(
        action.filterIsInstance<GroupSelectionAction.LoadRootScreen>()
            .transformLatest(GroupSelectionForTaskAssigneesInteractorActionProcessorInlinedFlatMapLatestClosure(this)),
        action.filterIsInstance<GroupSelectionAction.SubscribeToRootScreen>()
            .transformLatest(GroupSelectionForTaskAssigneesInteractorActionProcessorInlinedFlatMapLatestClosure2(this)),
        GroupSelectionForTaskAssigneesInteractorActionProcessorInlinedFilterIsInstanceClosure3(action)
            .map { it as GroupSelectionAction.SubscribeToGroups }
            .transformLatest(GroupSelectionForTaskAssigneesInteractorActionProcessorInlinedFlatMapLatestClosure3(this)),
    )

    /**
     * flowOn moves the flow body and its catch handler onto the IO dispatcher; the collector keeps
     * its own context.
     */
    internal fun loadRootScreen(screen: GroupSelectionAction.LoadRootScreen): Flow<GroupSelectionResult> =
        flow(GroupSelectionForTaskAssigneesInteractorLoadRootScreenClosure(screen, this))
            .catch(GroupSelectionForTaskAssigneesInteractorLoadRootScreenClosure2())
            .flowOn(ioDispatcher)

    /**
     * Each time the combined triple emits, a RootScreenLoaded is built; mapLatest drops an
     * unfinished build, including its group-types call, when a newer triple arrives. Example: 0
     * business units, 3 departments and 5 groups give hasBusinessUnits false and the other two
     * flags true.
     */
    internal fun subscribeToRootScreen(screen: GroupSelectionAction.SubscribeToRootScreen): Flow<GroupSelectionResult> =
        combineLatestWithTriple(
            groupSelectionTaskAssigneesRepository.getBusinessUnitsFlow(),
            groupSelectionTaskAssigneesRepository.getDepartmentsFlow(),
            groupSelectionTaskAssigneesRepository.getGroupsFlow(),
        ).mapLatest { (businessUnits, departments, groups) ->
            GroupSelectionResult.TaskAssigneesResult.RootScreenLoaded(
                hasBusinessUnits = businessUnits.isNotEmpty(),
                hasDepartments = departments.isNotEmpty(),
                hasBasicGroups = groups.isNotEmpty(),
                groupTypes = getGroupTypesUseCase.getGroupTypes(networkEid),
                type = screen.type,
            )
        }
            .catch(GroupSelectionForTaskAssigneesInteractorSubscribeToRootScreenClosure2())

    /**
     * The three root eids map to the full repository flows, and any other eid is treated as a
     * parent whose local departments are listed. Errors go to the same handler that
     * subscribeToRootScreen uses.
     */
    internal fun subscribeToGroups(groups: GroupSelectionAction.SubscribeToGroups): Flow<GroupSelectionResult> =
        when (RootGroupEid.parse(groups.parentGroupEid)) {
            RootGroupEid.BUSINESS_UNIT -> groupSelectionTaskAssigneesRepository.getBusinessUnitsFlow()
            RootGroupEid.GLOBAL_DEPARTMENT -> groupSelectionTaskAssigneesRepository.getDepartmentsFlow()
            RootGroupEid.BASIC_GROUPS -> groupSelectionTaskAssigneesRepository.getGroupsFlow()
            // Parent is not a root collection: list the departments beneath it
            else -> groupSelectionTaskAssigneesRepository.getLocalDepartmentsFlow(groups.parentGroupEid)
        }.mapLatest {
            // parentGroupModel is looked up as a business unit for every parent, root eids
            // included. isParentEnabled reads only the first emission of the recipients flow, so a
            // change in recipients shows up only when the groups flow emits again. It is true when
            // some recipient's eid equals the parent eid.
            GroupSelectionResult.TaskAssigneesResult.GroupsLoaded(
                groups = it,
                parentGroupModel = groupSelectionTaskAssigneesRepository.getBusinessUnit(groups.parentGroupEid),
                parentGroupEid = groups.parentGroupEid,
                isParentEnabled = groupSelectionTaskAssigneesRepository.getBusinessUnitRecipientsFlow().first().any {
                    it.eid == groups.parentGroupEid
                },
                groupTypes = getGroupTypesUseCase.getGroupTypes(networkEid),
            )
        }
            .catch(GroupSelectionForTaskAssigneesInteractorSubscribeToRootScreenClosure2())
}
