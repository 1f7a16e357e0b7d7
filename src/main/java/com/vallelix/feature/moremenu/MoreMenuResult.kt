/*
 * Lists the outcomes the more-menu logic can produce, as a sealed hierarchy so that a when over
 * MoreMenuResult can be exhaustive.
 */
package com.vallelix.feature.moremenu

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.IMenuModel
import com.vallelix.module.data.model.domain.MenuItemEntryType
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.ui.navigation.NavigateTo

sealed class MoreMenuResult {
    data class UserProfileLoaded(
        val userModel: UserModel,
        val network: NetworkResponse,
        val canSeeOrganization: Boolean,
        val canSeeFiles: Boolean,
        val canSeeEvents: Boolean,
    ) : MoreMenuResult()

    data class MenuLoaded(
        val menuItems: List<IMenuModel>,
        val showBadges: Boolean,
    ) : MoreMenuResult()

    data class Navigation(val navigateTo: NavigateTo) : MoreMenuResult()
    data class Error(val error: Throwable) : MoreMenuResult()
    /**
     * Holds only the entry types it reports; BadgeUpdateCollector fills just TASKS and JOURNEYS.
     */
    data class BadgeUpdated(val badgeCounts: Map<MenuItemEntryType, Int>) : MoreMenuResult()
    /**
     * A singleton with no fields, because a permission request needs no payload.
     */
    object PermissionNeeded : MoreMenuResult()
}
