/*
 * Lists the actions the group notification settings screen can send. The class is sealed, so a
 * when over these actions can be exhaustive. Every action carries the network's eid and a groups
 * collection type. The per-group actions also name the group, and the paging action adds an offset
 * and an optional search term.
 */
package com.vallelix.feature.settings.notification.group

import com.vallelix.module.data.model.domain.GroupsCollectionType

sealed class GroupNotificationSettingsAction {

    data class EnableNotification(
        val networkEid: String,
        val groupEid: String,
        val groupsType: GroupsCollectionType
    ) : GroupNotificationSettingsAction()

    data class DisableNotification(
        val networkEid: String,
        val groupEid: String,
        val groupsType: GroupsCollectionType
    ) : GroupNotificationSettingsAction()

    /**
     * Targets the whole collection instead of a single group, and passes along the current
     * aggregate selection state.
     */
    data class ConfigureAllNotifications(
        val networkEid: String,
        val type: GroupsCollectionType,
        val currentStatus: AllSelectedResult,
    ) : GroupNotificationSettingsAction()

    data class Subscribe(
        val networkEid: String,
        val groupsType: GroupsCollectionType
    ) : GroupNotificationSettingsAction()

    /**
     * The offset is where the next page starts. The search defaults to empty, so callers without a
     * search term can leave it out.
     */
    data class LoadMore(
        val networkEid: String,
        val groupsType: GroupsCollectionType,
        val offset: Int,
        val search: String = ""
    ) : GroupNotificationSettingsAction()

    data class LoadTitle(
        val networkEid: String,
        val groupsType: GroupsCollectionType
    ) : GroupNotificationSettingsAction()
}
