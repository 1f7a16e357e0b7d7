/*
 * Closed set of outcomes that the group notification settings flow reports: loading start and end,
 * paging availability, a loaded page of groups, failures, notification toggling and a loaded
 * title. Each case carries only the data that its outcome needs.
 */
package com.vallelix.feature.settings.notification.group

import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.LocalizedGroupType

sealed class GroupNotificationSettingsResult {
    object LoadingStarted : GroupNotificationSettingsResult()
    object LoadingFinished : GroupNotificationSettingsResult()
    data class HasMoreChanged(val hasMore: Boolean) : GroupNotificationSettingsResult()
    /**
     * Each group is paired with its collection type, loadingInProgress holds string keys, and
     * groupsAllSelected pairs one collection type with a nullable AllSelectedResult.
     */
    data class ItemsLoaded(
        val items: List<Pair<GroupModel, GroupsCollectionType>>,
        val loadingInProgress: Set<String>,
        val groupsAllSelected: Pair<GroupsCollectionType, AllSelectedResult?>,
        val localizedGroupType: LocalizedGroupType?
    ) : GroupNotificationSettingsResult()
    data class Error(val error: Throwable) : GroupNotificationSettingsResult()
    object NotificationEnabled : GroupNotificationSettingsResult()
    object NotificationDisabled : GroupNotificationSettingsResult()
    data class TitleLoaded(val localizedGroupType: LocalizedGroupType?) : GroupNotificationSettingsResult()
}
