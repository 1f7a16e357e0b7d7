/*
 * Turns group notification settings actions into result flows: each action type goes to its own
 * handler, and a newer action of the same type cancels the work of the one before it. Single-group
 * toggles call the configure use case, track the group ids in flight in a shared state flow and
 * adjust the disabled-notification count held by GroupAllSelectedHolder. A whole-collection toggle
 * is refused while any single toggle runs. Otherwise it marks the holder in progress, calls the
 * bulk use case, then rewrites the cached groups and sets the count to all or none, or rolls it
 * back on failure. Paging, search, subscription and title loading read groups and the localized
 * group type.
 */
package com.vallelix.feature.settings.notification.group

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.toTypedFlow
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.LocalizedGroupType
import com.vallelix.storage.repository.GroupRepository
import com.vallelix.usecase.ConfigureAllGroupNotificationsUseCase
import com.vallelix.usecase.ConfigureGroupNotificationsUseCase
import com.vallelix.usecase.GetGroupTypesUseCase
import com.vallelix.usecase.GetGroupsUseCase
import com.vallelix.usecase.GroupMetaModel
import com.vallelix.usecase.SearchGroupsUseCase
import com.vallelix.util.onSuccessfulCompletion
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

class GroupNotificationSettingsInteractor @Inject constructor(
    internal val groupRepository: GroupRepository,
    internal val getGroupsUseCase: GetGroupsUseCase,
    internal val searchGroupsUseCase: SearchGroupsUseCase,
    private val configureGroupNotificationsUseCase: ConfigureGroupNotificationsUseCase,
    private val configureAllGroupNotificationsUseCase: ConfigureAllGroupNotificationsUseCase,
    internal val getGroupTypesUseCase: GetGroupTypesUseCase,
    internal val groupAllSelectedHolder: GroupAllSelectedHolder,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) : CoInteractor<GroupNotificationSettingsAction, GroupNotificationSettingsResult> {

    /**
     * Group eids whose single-group notification request is running. handleConfiguringNotification
     * fills and empties it, and enableAllNotifications does nothing while it is not empty.
     */
    internal val configureNotificationRequestsInProgress = MutableStateFlow<Set<String>>(emptySet())

    /**
     * Each filterIsInstance branch uses flatMapLatest, so a second action of the same kind cancels
     * the flow of the first. Actions of different kinds run side by side, and their results are
     * merged into one stream.
     */
    override fun actionProcessor(
        action: Flow<GroupNotificationSettingsAction>
    ): Flow<GroupNotificationSettingsResult> = merge(
        action.filterIsInstance<GroupNotificationSettingsAction.ConfigureAllNotifications>()
            .flatMapLatest {
                enableAllNotifications(it)
            },
        action.filterIsInstance<GroupNotificationSettingsAction.EnableNotification>()
            .flatMapLatest { action -> enableNotification(action) },
        action.filterIsInstance<GroupNotificationSettingsAction.DisableNotification>()
            .flatMapLatest { action -> disableNotification(action) },
        action.filterIsInstance<GroupNotificationSettingsAction.LoadMore>()
            .flatMapLatest { loadMore(it) },
        action.filterIsInstance<GroupNotificationSettingsAction.Subscribe>()
            .flatMapLatest {
                subscribeToData(it)
            },
        action.filterIsInstance<GroupNotificationSettingsAction.LoadTitle>().flatMapLatest { action ->
            loadTitle(action)
        }
    )

    internal fun enableAllNotifications(
        notifications: GroupNotificationSettingsAction.ConfigureAllNotifications
    ): Flow<GroupNotificationSettingsResult> = flow {
        // While any single-group toggle is in flight, the bulk request is skipped and the flow
        // completes without emitting anything, not even LoadingFinished.
        if (configureNotificationRequestsInProgress.value.isNotEmpty()) {
            return@flow
        }
        val type = notifications.type
        val networkEid = notifications.networkEid
        // currentStatus is the state to reach: ENABLED turns notifications on, while DISABLED and
        // NEUTRAL both turn them off. toMetaWrapper and rollback later read the same value.
        when (val result = notifications.currentStatus) {
            AllSelectedResult.ENABLED -> {
                val isEnabled = true
                emitAll(handleConfiguringAllNotification(networkEid, type, result, isEnabled))
            }

            AllSelectedResult.DISABLED -> {
                val isEnabled = false
                emitAll(handleConfiguringAllNotification(networkEid, type, result, isEnabled))
            }

            AllSelectedResult.NEUTRAL -> {
                val isEnabled = false
                emitAll(handleConfiguringAllNotification(networkEid, type, result, isEnabled))
            }

            // An IN_PROGRESS status sends no request and emits nothing.
            AllSelectedResult.IN_PROGRESS -> {
                // won't happen
            }
        }
    }.flowOn(dispatcher)

    internal fun enableNotification(
        notification: GroupNotificationSettingsAction.EnableNotification
    ): Flow<GroupNotificationSettingsResult> =
        handleConfiguringNotification(
            networkEid = notification.networkEid,
            groupEid = notification.groupEid,
            isEnable = true,
            type = notification.groupsType,
        ).flowOn(dispatcher)

    internal fun disableNotification(
        notification: GroupNotificationSettingsAction.DisableNotification
    ): Flow<GroupNotificationSettingsResult> =
        handleConfiguringNotification(
            networkEid = notification.networkEid,
            groupEid = notification.groupEid,
            isEnable = false,
            type = notification.groupsType,
        ).flowOn(dispatcher)

    /**
     * The query is wrapped in a one-item flow so flatMapLatest can pick the source: an empty
     * search lists groups and any other text searches them, both starting at data.offset. Unlike
     * the other handlers, no flowOn is applied here.
     */
    internal fun loadMore(data: GroupNotificationSettingsAction.LoadMore): Flow<GroupNotificationSettingsResult> = flow {
        emit(data.search)
    }.flatMapLatest { query ->
        if (query.isEmpty()) {
            getGroupsUseCase.execute(data.networkEid, data.groupsType, offset = data.offset)
        } else {
            searchGroupsUseCase.execute(data.networkEid, query, data.offset, groupsType = data.groupsType)
        }
    }.onEach {
        // A page that carries meta replaces the holder's meta for this collection type but keeps
        // the current inProgress flag, or false when no wrapper exists yet. A bulk request in
        // flight therefore stays marked.
        it.meta?.apply {
            groupAllSelectedHolder.changeAllSelected(
                data.groupsType,
                { wrapper -> MetaWrapper(this, wrapper?.inProgress ?: false) }
            )
        }
    }.map<GroupMetaModel, GroupNotificationSettingsResult> {
        // Only hasMore reaches the caller; the page's groups themselves are not emitted from here.
        GroupNotificationSettingsResult.HasMoreChanged(it.hasMore)
    }.onStart {
        // LoadingStarted comes before any fetch, and LoadingFinished follows only a run without
        // error. An error becomes an Error result instead of ending the stream with an exception.
        emit(GroupNotificationSettingsResult.LoadingStarted)
    }.onSuccessfulCompletion {
        emit(GroupNotificationSettingsResult.LoadingFinished)
    }.catch {
        emit(GroupNotificationSettingsResult.Error(it))
    }

    private fun handleConfiguringNotification(
        networkEid: String,
        groupEid: String,
        isEnable: Boolean,
        type: GroupsCollectionType
    ): Flow<GroupNotificationSettingsResult> {
        // Rebuilds the in-flight set from its current value. Adding an eid already present, or
        // removing one that is absent, leaves the set unchanged, and tryEmit on a state flow
        // always succeeds.
        fun updateNotificationRequestsInProgress(groupEid: String, inProgress: Boolean) {
            val updatedSet = configureNotificationRequestsInProgress.value.let {
                if (inProgress) {
                    it + groupEid
                } else {
                    it - groupEid
                }
            }
            configureNotificationRequestsInProgress.tryEmit(updatedSet)
        }

        // The block emits nothing itself, so every result comes from the completion and catch
        // handlers below.
        return flow<Unit> {
            configureGroupNotificationsUseCase.execute(networkEid, groupEid, isEnable)
        }.onStart {
            updateNotificationRequestsInProgress(groupEid = groupEid, inProgress = true)
        }.onCompletion {
            updateNotificationRequestsInProgress(groupEid = groupEid, inProgress = false)
        }.onSuccessfulCompletion {
            // The count is clamped to the range from 0 to totalMemberships. With 3 of 5 disabled,
            // enabling gives 2; with 0 disabled, enabling gives -1, which is clamped to 0. A null
            // wrapper stays null.
            groupAllSelectedHolder.changeAllSelected(
                type,
                { wrapper ->
                    // One membership more or less has notifications disabled.
                    wrapper?.copy(
                        meta = wrapper.meta.copy(
                            disabledNotifications = (wrapper.meta.disabledNotifications + if (isEnable) -1 else 1)
                                .coerceIn(0, wrapper.meta.totalMemberships)
                        )
                    )
                }
            )
        }.catch {
            // The error is rethrown so the following onSuccessfulCompletion is skipped and the
            // outer catch turns it into an Error result.
            updateNotificationRequestsInProgress(groupEid = groupEid, inProgress = false)
            throw it
        }.toTypedFlow<GroupNotificationSettingsResult>()
            .onSuccessfulCompletion {
                emit(if (isEnable) GroupNotificationSettingsResult.NotificationEnabled else GroupNotificationSettingsResult.NotificationDisabled)
            }.catch {
                emit(GroupNotificationSettingsResult.Error(it))
            }.flowOn(dispatcher)
    }

    /**
     * Each new localized type restarts the transformLatest closure, which is built from this
     * interactor and the action. filterIsInstance drops anything it produces that is not a result,
     * and the final catch swallows errors, so a failure ends the stream silently.
     */
    internal fun subscribeToData(
        subscribe: GroupNotificationSettingsAction.Subscribe
    ): Flow<GroupNotificationSettingsResult> =
        flow {
            // The localized name of the collection's group type is looked up once; the groups,
            // the requests in progress and the all-selected state then drive ItemsLoaded.
            emit(getLocalizedGroupType(subscribe.networkEid, subscribe.groupsType))
        }
            .transformLatest(GroupNotificationSettingsInteractorSubscribeToDataInlinedFlatMapLatestClosure(this, subscribe))
            .filterIsInstance<GroupNotificationSettingsResult>()
            .flowOn(dispatcher)
            .catch {
                // waiting for error events
            }

    /**
     * Only department and business-unit collections map to a group type. Any other collection asks
     * getGroupTypeName with null, and the parsed result may be null.
     */
    private fun getLocalizedGroupType(networkEid: String, type: GroupsCollectionType): LocalizedGroupType? {
        val internalGroupType = when (type) {
            GroupsCollectionType.MY_DEPARTMENTS_STRUCTURED, GroupsCollectionType.MY_DEPARTMENTS_SEARCH -> GroupType.DEPARTMENT.type
            GroupsCollectionType.MY_BUSINESS_UNITS_STRUCTURED, GroupsCollectionType.MY_BUSINESS_UNITS_SEARCH -> GroupType.BUSINESS_UNIT.type
            else -> null
        }
        return LocalizedGroupType.parse(getGroupTypesUseCase.getGroupTypeName(networkEid, internalGroupType))
    }

    internal fun handleConfiguringAllNotification(
        networkEid: String,
        type: GroupsCollectionType,
        result: AllSelectedResult,
        isEnable: Boolean
    ): Flow<GroupNotificationSettingsResult> {
        // Stores the new push setting on every locally cached group of the given type
        suspend fun selectAllIndividuals(
            enable: Boolean,
            type: GroupsCollectionType
        ) {
            // Takes one snapshot of the cached groups with first() and sets notificationsEnabled
            // on each. Groups without end-user metadata get a new metadata object carrying the
            // chosen flag.
            val groups = groupRepository.getGroupsFlow(type).first().map { groupModel ->
                groupModel.copy(endUserMetadata = groupModel.endUserMetadata?.copy(
                    notificationsEnabled = enable
                ) ?: GroupModel.EndUserMetadata("", "", enable, false)
                )
            }
            groupRepository.saveGroups(type, null, groups)
        }

        fun updateAllSelected(value: AllSelectedResult, type: GroupsCollectionType) {
            groupAllSelectedHolder.changeAllSelected(
                type,
                { wrapper -> wrapper?.let { toMetaWrapper(value, it) } }
            )
        }

        fun makeInProgress(type: GroupsCollectionType) {
            groupAllSelectedHolder.changeAllSelected(
                type,
                { wrapper -> wrapper?.copy(inProgress = true) }
            )
        }

        fun rollback(value: AllSelectedResult, type: GroupsCollectionType) {
            groupAllSelectedHolder.changeAllSelected(
                type,
                { wrapper -> wrapper?.let { this@GroupNotificationSettingsInteractor.rollback(value, it) } }
            )
        }

        // Order matters: the holder is marked in progress before the request. On success the
        // cached groups are rewritten before the count is set to all or none; on failure the count
        // is rolled back and the error rethrown to the outer catch. toParameter runs inside the
        // block, so an unsupported collection type also ends in rollback and an Error result.
        return flow<Unit> {
            configureAllGroupNotificationsUseCase.execute(networkEid, type.toParameter(), isEnable)
        }.onStart {
            makeInProgress(type)
        }.onSuccessfulCompletion {
            selectAllIndividuals(isEnable, type)
            updateAllSelected(result, type)
        }.catch {
            rollback(result, type)
            throw it
        }.toTypedFlow<GroupNotificationSettingsResult>()
            .onSuccessfulCompletion {
                // Success is reported as LoadingFinished, not as a result specific to enabling or
                // disabling.
                emit(GroupNotificationSettingsResult.LoadingFinished)
            }.catch {
                emit(GroupNotificationSettingsResult.Error(it))
            }
    }

    /**
     * A failed lookup is swallowed, so no TitleLoaded arrives.
     */
    internal fun loadTitle(action: GroupNotificationSettingsAction.LoadTitle): Flow<GroupNotificationSettingsResult> = flow {
        emit(GroupNotificationSettingsResult.TitleLoaded(getLocalizedGroupType(action.networkEid, action.groupsType)))
    }
        .catch {
            // waiting for error
        }.flowOn(dispatcher)

    // Group types parameter sent when configuring all notifications of a collection
    private fun GroupsCollectionType.toParameter(): String = when (this) {
        GroupsCollectionType.MY_BASIC_GROUPS_STRUCTURED -> "basic"
        // Business-unit collections send two comma-separated group types in one request. Search
        // collections and any other type throw, which handleConfiguringAllNotification turns into
        // a rollback and an Error result.
        GroupsCollectionType.MY_BUSINESS_UNITS_STRUCTURED -> "business_unit,local_department"
        GroupsCollectionType.MY_DEPARTMENTS_STRUCTURED -> "department"
        else -> throw IllegalArgumentException("shouldn't happen")
    }

    // State applied once configuring all notifications succeeded
    internal fun toMetaWrapper(result: AllSelectedResult, wrapper: MetaWrapper): MetaWrapper = when (result) {
        // ENABLED sets the disabled count to 0, while DISABLED and NEUTRAL set it to
        // totalMemberships, matching the isEnabled value each status maps to in
        // enableAllNotifications. Every branch except IN_PROGRESS clears inProgress.
        AllSelectedResult.NEUTRAL -> wrapper.copy(wrapper.meta.min(), false)
        AllSelectedResult.ENABLED -> wrapper.copy(wrapper.meta.max(), false)
        AllSelectedResult.DISABLED -> wrapper.copy(wrapper.meta.min(), false)
        AllSelectedResult.IN_PROGRESS -> wrapper.copy(wrapper.meta, true)
    }

    // State restored once configuring all notifications failed
    internal fun rollback(result: AllSelectedResult, wrapper: MetaWrapper): MetaWrapper = when (result) {
        // A failed ENABLED leaves all memberships counted as disabled, a failed DISABLED leaves
        // none disabled, and NEUTRAL keeps the meta as it was. inProgress is cleared except for
        // IN_PROGRESS.
        AllSelectedResult.NEUTRAL -> wrapper.copy(wrapper.meta, false)
        AllSelectedResult.ENABLED -> wrapper.copy(wrapper.meta.min(), false)
        AllSelectedResult.DISABLED -> wrapper.copy(wrapper.meta.max(), false)
        AllSelectedResult.IN_PROGRESS -> wrapper.copy(wrapper.meta, true)
    }
}

// All memberships with notifications on (max) or off (min).
private fun GroupMetaModel.Meta.max() = copy(disabledNotifications = 0)

/**
 * With totalMemberships of 5, min() gives disabledNotifications 5 and max() gives 0; all other
 * fields are copied unchanged.
 */
private fun GroupMetaModel.Meta.min() = copy(disabledNotifications = totalMemberships)
