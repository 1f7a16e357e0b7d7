/*
 * Holds the state of a per-group notification settings screen. Public methods turn screen events
 * into actions posted through CoViewModel, and stateReducer folds each result from the interactor
 * into one GroupNotificationSettingsState. loadGroups posts the title, subscription and first-page
 * actions in that order, and loadMore asks for later pages by offset. Loaded groups become item UI
 * models, with an optional header carrying the collection-wide status placed first. The toggle
 * methods turn a current status into an action and ignore statuses that have no matching action.
 */
package com.vallelix.feature.settings.notification.group

import com.vallelix.dagger.ComputationScheduler
import com.vallelix.dagger.UiScheduler
import com.vallelix.feature.settings.notification.NotificationSettingMapper
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.LocalizedGroupType
import com.vallelix.util.GroupUtil
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot

import io.reactivex.rxjava3.core.Scheduler

import javax.inject.Inject
import okhttp3.internal.toImmutableList

class GroupNotificationSettingsViewModel @Inject constructor(
    interactor: GroupNotificationSettingsInteractor,
    private val notificationSettingMapper: NotificationSettingMapper,
    @UiScheduler uiScheduler: Scheduler,
    @ComputationScheduler computationScheduler: Scheduler
) : CoViewModel<GroupNotificationSettingsAction, GroupNotificationSettingsResult, GroupNotificationSettingsState>(interactor) {

    /**
     * Lets only the first initGroups call load; it is set after every call, so later calls do
     * nothing.
     */
    private var isInited = false

    /**
     * Starts in a loading state with no items and an empty title, so the screen shows progress
     * before any result arrives.
     */
    override fun getDefaultState() =
        GroupNotificationSettingsState(
            emptyList(),
            isLoading = true,
            isLastPage = false,
            error = OneShot.empty(),
            title = ""
        )

    override fun stateReducer(): (GroupNotificationSettingsState, GroupNotificationSettingsResult) -> GroupNotificationSettingsState =
        { oldState, result ->
            when (result) {
                is GroupNotificationSettingsResult.LoadingFinished -> {
                    oldState.copy(isLoading = false)
                }
                is GroupNotificationSettingsResult.LoadingStarted -> {
                    oldState.copy(isLoading = true)
                }
                is GroupNotificationSettingsResult.ItemsLoaded -> {
                    val items: List<GroupNotificationUiModel> = result.items.map {
                        // A group shows as in progress when its eid is in loadingInProgress;
                        // it.second is the collection type, which decides how the name is built.
                        toNotificationUiModel(it.first, result.loadingInProgress.contains(it.first.eid), it.second)
                    }

                    // Prepend the "select all" header when a collection-wide state is known
                    val newItems = if (result.groupsAllSelected.second != null &&
                        !result.items.isEmpty()
                    ) {
                        // The header goes at index 0 only when the all-selected status is non-null
                        // and at least one group was loaded, so an empty result shows no header
                        // even when a status is known.
                        val mutableList = items.toMutableList()
                        mutableList.add(
                            0,
                            toNotificationHeaderUiModel(result.groupsAllSelected, result.localizedGroupType)
                        )
                        mutableList.toImmutableList()
                    } else {
                        items
                    }

                    // Items are replaced, not appended, so each ItemsLoaded must carry the whole
                    // list to show.
                    oldState.copy(
                        items = newItems
                    )
                }
                is GroupNotificationSettingsResult.HasMoreChanged -> {
                    // Stores the inverse of the reported flag, so isLastPage is true exactly when
                    // the result says false.
                    oldState.copy(isLastPage = !result.hasMore)
                }
                is GroupNotificationSettingsResult.Error -> {
                    oldState.copy(error = OneShot(result.error))
                }
                // These results change no state here.
                GroupNotificationSettingsResult.NotificationDisabled,
                GroupNotificationSettingsResult.NotificationEnabled -> oldState
                is GroupNotificationSettingsResult.TitleLoaded -> {
                    // The title is mapped from the localized group type each time it loads.
                    oldState.copy(title = notificationSettingMapper.mapPageTitle(result.localizedGroupType))
                }
            }
        }

    /**
     * Repeated calls are ignored, so a second call with other arguments does not reload.
     */
    fun initGroups(networkEid: String, groupsType: GroupsCollectionType) {
        if (!isInited) {
            loadGroups(networkEid, groupsType)
        }
        isInited = true
    }

    fun loadGroups(
        networkEid: String,
        groupsType: GroupsCollectionType,
        searchQuery: String = ""
    ) {
        // The three actions are posted in this order: title, subscription, then the first page.
        postAction(GroupNotificationSettingsAction.LoadTitle(networkEid, groupsType))
        postAction(GroupNotificationSettingsAction.Subscribe(networkEid, groupsType))
        // The first page always starts at offset 0 with the given search query, so a new query
        // starts a fresh list.
        postAction(
            GroupNotificationSettingsAction.LoadMore(
                networkEid,
                groupsType,
                0,
                searchQuery
            )
        )
    }

    /**
     * The caller supplies the offset; nothing here checks it against isLastPage.
     */
    fun loadMore(
        networkEid: String,
        groupsCollectionType: GroupsCollectionType,
        offset: Int,
        searchQuery: String = ""
    ) {
        postAction(
            GroupNotificationSettingsAction.LoadMore(networkEid, groupsCollectionType, offset, searchQuery)
        )
    }

    fun configureNotification(
        networkEid: String,
        groupEid: String,
        currentStatus: GroupNotificationUiModel.NotificationStatus,
        type: GroupsCollectionType
    ) {
        // The action is the opposite of the current status: ENABLED posts DisableNotification and
        // DISABLED posts EnableNotification, while IN_PROGRESS and NEUTRAL post nothing, so taps
        // during a pending change are dropped.
        val action = when (currentStatus) {
            GroupNotificationUiModel.NotificationStatus.ENABLED -> GroupNotificationSettingsAction.DisableNotification(networkEid, groupEid, type)
            GroupNotificationUiModel.NotificationStatus.DISABLED -> GroupNotificationSettingsAction.EnableNotification(networkEid, groupEid, type)
            else -> null
        }
        action?.let { postAction(it) }
    }

    /**
     * Unlike the per-item toggle, this action carries the current status, converted by toModel,
     * and not the opposite status. NEUTRAL is accepted here.
     */
    fun configureNotification(networkEid: String, type: GroupsCollectionType, currentStatus: GroupNotificationUiModel.NotificationStatus) {
        if (currentStatus != GroupNotificationUiModel.NotificationStatus.IN_PROGRESS) {
            postAction(GroupNotificationSettingsAction.ConfigureAllNotifications(networkEid, type, toModel(currentStatus)))
        }
    }

    /**
     * Maps one-to-one by name, the reverse of toUiModel.
     */
    private fun toModel(status: GroupNotificationUiModel.NotificationStatus) = when (status) {
        GroupNotificationUiModel.NotificationStatus.ENABLED -> AllSelectedResult.ENABLED
        GroupNotificationUiModel.NotificationStatus.DISABLED -> AllSelectedResult.DISABLED
        GroupNotificationUiModel.NotificationStatus.IN_PROGRESS -> AllSelectedResult.IN_PROGRESS
        GroupNotificationUiModel.NotificationStatus.NEUTRAL -> AllSelectedResult.NEUTRAL
    }

    private fun toUiModel(result: AllSelectedResult) = when (result) {
        AllSelectedResult.NEUTRAL -> GroupNotificationUiModel.NotificationStatus.NEUTRAL
        AllSelectedResult.DISABLED -> GroupNotificationUiModel.NotificationStatus.DISABLED
        AllSelectedResult.ENABLED -> GroupNotificationUiModel.NotificationStatus.ENABLED
        AllSelectedResult.IN_PROGRESS -> GroupNotificationUiModel.NotificationStatus.IN_PROGRESS
    }

    /**
     * pair.second!! depends on the reducer's non-null check before this call.
     */
    private fun toNotificationHeaderUiModel(
        pair: Pair<GroupsCollectionType, AllSelectedResult?>,
        type: LocalizedGroupType?
    ) = GroupNotificationUiModel.GroupNotificationHeaderUiModel(
        toUiModel(pair.second!!),
        pair.first,
        notificationSettingMapper.mapCollectionTypeToHeader(pair.first, type)
    )

    private fun toNotificationUiModel(
        model: GroupModel,
        inProgress: Boolean,
        type: GroupsCollectionType
    ): GroupNotificationUiModel {
        // Only MY_BUSINESS_UNITS_SEARCH prefixes the parent name: a parent "Sales" with the group
        // "North" gives "Sales - North", and a group with no parent keeps its plain name.
        val groupName =
            if (type == GroupsCollectionType.MY_BUSINESS_UNITS_SEARCH) {
                "${model.parent?.let { "${it.name} - " } ?: ""}${model.name}"
            } else {
                model.name
            }
        return GroupNotificationUiModel.GroupNotificationItemUiModel(
            model.eid,
            groupName,
            model.groupType,
            type,
            GroupUtil.getEmblemUrlByGroupType(model),
            if (inProgress) GroupNotificationUiModel.NotificationStatus.IN_PROGRESS
            else {
                // Missing metadata or a null flag counts as DISABLED.
                if (model.endUserMetadata?.notificationsEnabled == true) GroupNotificationUiModel.NotificationStatus.ENABLED
                else GroupNotificationUiModel.NotificationStatus.DISABLED
            }
        )
    }
}
