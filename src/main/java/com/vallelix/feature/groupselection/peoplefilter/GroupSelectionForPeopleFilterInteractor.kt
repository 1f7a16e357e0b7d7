/*
 * Turns a stream of group selection actions into a single stream of results. Each of the four
 * action kinds gets its own pipeline, and the pipelines are merged into one output. The load
 * methods request the first page of one or two group collection types for the network and then
 * emit LoadingFinished. The subscribe methods keep running and restart whenever their source emits
 * again. The network eid is read once at construction, and every group request uses it.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.extensions.filterSome
import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.feature.groupselection.GroupSelectionResult
import com.vallelix.feature.groupselection.GroupSelectionResult.PeopleFilterResult
import com.vallelix.module.data.model.api.response.GroupTypeResponse
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.GroupRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.ui.models.RootGroupEid
import com.vallelix.usecase.GetGroupTypesUseCase
import com.vallelix.usecase.GetGroupsUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest

class GroupSelectionForPeopleFilterInteractor @Inject constructor(
    internal val getGroupsUseCase: GetGroupsUseCase,
    internal val groupRepository: GroupRepository,
    internal val getGroupTypesUseCase: GetGroupTypesUseCase,
    private val userRepository: UserRepository,
    sharedStorageUtils: SharedStorageUtils
) : CoInteractor<GroupSelectionAction, GroupSelectionResult> {

    /**
     * The `!!` throws NullPointerException when storage holds no network eid, so the interactor
     * cannot be built without one.
     */
    internal val networkEid: String = sharedStorageUtils.networkEid!!

    /**
     * The pipelines are merged as Any, and the final map casts each item back, so anything a
     * handler emits that is not a GroupSelectionResult fails with ClassCastException.
     */
    override fun actionProcessor(action: Flow<GroupSelectionAction>): Flow<GroupSelectionResult> {
        // transformLatest per action type cancels the previous work of that type when a new action
        // of the same type arrives, while the four types run independently.
        return merge<Any>(
            action.filterIsInstance<GroupSelectionAction.LoadRootScreen>()
                .transformLatest<GroupSelectionAction.LoadRootScreen, Any> { ActionProcessorFlatMapLatest1(this@GroupSelectionForPeopleFilterInteractor)(this, it) },
            action.filterIsInstance<GroupSelectionAction.SubscribeToRootScreen>()
                .transformLatest<GroupSelectionAction.SubscribeToRootScreen, Any> { ActionProcessorFlatMapLatest2(this@GroupSelectionForPeopleFilterInteractor)(this, it) },
            ActionProcessorFilterIsInstance3(action).transformLatest<Any, Any> {
                // These two streams are typed Any, so the element is cast here. The pipeline
                // depends on the preceding filter passing only LoadGroups (and SubscribeToGroups
                // below), otherwise the cast throws.
                ActionProcessorFlatMapLatest3(this@GroupSelectionForPeopleFilterInteractor)(this, it as GroupSelectionAction.LoadGroups)
            },
            ActionProcessorFilterIsInstance4(action).transformLatest<Any, Any> {
                ActionProcessorFlatMapLatest4(this@GroupSelectionForPeopleFilterInteractor)(this, it as GroupSelectionAction.SubscribeToGroups)
            }
        ).map { it as GroupSelectionResult }
    }

    /**
     * take(1) keeps only the first present active user, so a later user change does not rerun the
     * load. onStart runs before the user is awaited, and catch covers failures in the user flow
     * and in the transform alike.
     */
    internal fun loadRootScreen(): Flow<GroupSelectionResult> =
        userRepository.getActiveUserFlow()
            .filterSome()
            .take(1)
            .transformLatest<UserModel, GroupSelectionResult> { LoadRootScreenFlatMap(this@GroupSelectionForPeopleFilterInteractor)(this, it) }
            .onStart { LoadRootScreenStarted()(this) }
            .catch { LoadRootScreenErrorHandler()(this, it) }

    /**
     * Fetches the first page of business units and departments; the root screen itself follows
     * the stored collections through subscribeToRootScreen.
     */
    internal fun loadRootInternalUserScreen(): Flow<GroupSelectionResult> = flow {
        // Each first() waits for one emission and then cancels that request. The requests run in
        // order, so departments are requested only after business units return. If either request
        // throws, LoadingFinished is never emitted and the exception reaches the collector.
        getGroupsUseCase.execute(networkEid, GroupsCollectionType.BUSINESS_UNITS).first()
        getGroupsUseCase.execute(networkEid, GroupsCollectionType.DEPARTMENTS).first()
        emit(GroupSelectionResult.LoadingFinished)
    }

    /**
     * Requests a single collection type instead of the two used for internal users.
     */
    internal fun loadRootScreenExternalUser(): Flow<GroupSelectionResult> = flow {
        getGroupsUseCase.execute(networkEid, GroupsCollectionType.EXTERNAL_MY_GROUPS).first()
        emit(GroupSelectionResult.LoadingFinished)
    }

    /**
     * There is no take(1), unlike loadRootScreen, so each new active user cancels the previous
     * subscription and starts another.
     */
    internal fun subscribeToRootScreen(action: GroupSelectionAction.SubscribeToRootScreen): Flow<GroupSelectionResult> =
        userRepository.getActiveUserFlow()
            .filterSome()
            .transformLatest(GroupSelectionForPeopleFilterInteractorSubscribeToRootScreenInlinedFlatMapLatestClosure(this, action))
            .catch(GroupSelectionForPeopleFilterInteractorSubscribeToRootScreenClosure2())

    /**
     * catch sees only exceptions raised upstream of it, not those thrown by whoever collects the
     * results.
     */
    internal fun loadGroups(action: GroupSelectionAction.LoadGroups): Flow<GroupSelectionResult> =
        flow<GroupSelectionResult> { LoadGroupsFlow(action, this@GroupSelectionForPeopleFilterInteractor)(this) }
            .catch { LoadGroupsErrorHandler()(this, it) }

    /**
     * Each emitted triple replaces the previous inner subscription, because transformLatest
     * cancels it.
     */
    internal fun subscribeToGroups(action: GroupSelectionAction.SubscribeToGroups): Flow<GroupSelectionResult> =
        flow<Triple<String?, GroupModel?, GroupsCollectionType>> { SubscribeToGroupsFlow(action, this@GroupSelectionForPeopleFilterInteractor)(this) }
            .transformLatest<Triple<String?, GroupModel?, GroupsCollectionType>, GroupSelectionResult> { SubscribeToGroupsFlatMap(this@GroupSelectionForPeopleFilterInteractor, action)(this, it) }
            .catch { SubscribeToGroupsErrorHandler()(this, it) }

    /**
     * The argument is compared exactly with the enum names. For example, "BUSINESS_UNIT" gives
     * BUSINESS_UNITS, and null or a lower-case "business_unit" throws IllegalArgumentException.
     */
    internal fun getGroupCollectionTypeForRootGroup(rootGroupEid: String?): GroupsCollectionType {
        return when (rootGroupEid) {
            RootGroupEid.BUSINESS_UNIT.name -> GroupsCollectionType.BUSINESS_UNITS
            RootGroupEid.GLOBAL_DEPARTMENT.name -> GroupsCollectionType.DEPARTMENTS
            else -> throw IllegalArgumentException("Unsupported rootGroupEid $rootGroupEid")
        }
    }

    /**
     * Only BUSINESS_UNIT is supported, mapping to LOCAL_DEPARTMENTS, and every other type throws.
     */
    internal fun getGroupCollectionType(type: GroupType): GroupsCollectionType {
        return when (type) {
            GroupType.BUSINESS_UNIT -> GroupsCollectionType.LOCAL_DEPARTMENTS
            else -> throw IllegalArgumentException("Unsupported collection type $type")
        }
    }
}

/**
 * Each emitted list, including an empty one, becomes one GroupsLoaded result. Every result carries
 * the same parentGroup, groupTypes and the action's parentGroupEid.
 */
internal fun Flow<List<GroupModel>>.toGroupsFlowForSelection(
    parentGroup: GroupModel?,
    action: GroupSelectionAction.SubscribeToGroups,
    groupTypes: List<GroupTypeResponse>
): Flow<GroupSelectionResult> = map { PeopleFilterResult.GroupsLoaded(it, parentGroup, action.parentGroupEid, groupTypes) }
