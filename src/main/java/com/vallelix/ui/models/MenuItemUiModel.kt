/*
 * Models menu entries as a closed set of UI variants that share an id, title, icon and entry type.
 * Each variant defaults its entry type to UNKNOWN when none is given. Two variants carry a URI
 * through MenuItemWithUri, one carries a navigation target and one an AppEntry. Icons form their
 * own closed set.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.AppEntry
import com.vallelix.module.data.model.domain.MenuItemEntryType
import com.vallelix.ui.navigation.NavigateTo
import java.net.URI

/**
 * Every variant overrides these properties and passes the same values up, so reads through the
 * base type return the variant's own fields.
 */
sealed class MenuItemUiModel(
    open val uiId: Int,
    open val title: String,
    open val icon: MenuIcon,
    open val menuEntryType: MenuItemEntryType
) {
    /**
     * Both URI-carrying variants implement this, so one type check reaches the URI of either.
     */
    interface MenuItemWithUri {
        val uri: URI
    }

    data class MenuItemEntry(
        override val uri: URI,
        override val title: String,
        override val icon: MenuIcon,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN,
        override val uiId: Int
    ) : MenuItemUiModel(uiId, title, icon, menuEntryType), MenuItemWithUri

    /**
     * Data-class equality also compares appEid, so entries differing only there are unequal.
     */
    data class MenuItemAppEntry(
        val appEid: String,
        override val uri: URI,
        override val title: String,
        override val icon: MenuIcon,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN,
        override val uiId: Int
    ) : MenuItemUiModel(uiId, title, icon, menuEntryType), MenuItemWithUri

    data class InternalDestinationEntry(
        override val title: String,
        override val icon: MenuIcon,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN,
        override val uiId: Int,
        val navigateTo: NavigateTo
    ) : MenuItemUiModel(uiId, title, icon, menuEntryType)

    /**
     * Parameter order differs from the first three variants, with uiId before menuEntryType, so
     * positional calls must follow it.
     */
    data class LegacyFeatureEntry(
        override val title: String,
        override val icon: MenuIcon,
        override val uiId: Int,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN
    ) : MenuItemUiModel(uiId, title, icon, menuEntryType)

    data class LegacyExternalAppEntry(
        override val title: String,
        override val icon: MenuIcon,
        override val uiId: Int,
        val appEntry: AppEntry,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN
    ) : MenuItemUiModel(uiId, title, icon, menuEntryType)

    sealed class MenuIcon {
        data class FontAwesomeIcon(val name: String) : MenuIcon()

        data class UrlIcon(val url: String) : MenuIcon()
        data class ResourceIcon(val resourceId: Int) : MenuIcon()
        data class UnicodeIcon(val unicode: String) : MenuIcon()
        /**
         * As a singleton, all icon-less entries share one instance.
         */
        object NoIcon : MenuIcon()
    }
}
