/*
 * Holds the whole more-menu screen state in one immutable data class.
 */
package com.vallelix.feature.moremenu

import com.vallelix.module.data.model.domain.MenuItemEntryType
import com.vallelix.ui.models.MenuItemUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Error, navigation and storage-permission requests are wrapped in OneShot, and the UiStateWithId
 * members are delegated to UiStateWithIdDelegate.
 */
data class MoreMenuState(
    val userProfile: UserProfileUiModel,
    val isOrganizationItemVisible: Boolean,
    val isFilesItemVisible: Boolean,
    val isEventsItemVisible: Boolean,
    val menuItems: Map<Int, MenuItemUiModel>,
    val error: OneShot<Throwable>,
    val navigateTo: OneShot<NavigateTo>,
    val askForStoragePermission: OneShot<Unit>,
    val badgeCountMap: Map<MenuItemEntryType, Int>,
    val showBadges: Boolean,
) : UiStateWithId by UiStateWithIdDelegate()
