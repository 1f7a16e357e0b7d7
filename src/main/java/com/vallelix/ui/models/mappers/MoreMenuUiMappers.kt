/*
 * Converts the menu's domain entries into UI models keyed by their view id. mapToUiModel
 * dispatches on each entry's type. Legacy app entries and legacy feature entries keep the uiId
 * they already carry, while each MenuItemModel gets an id from UiUtils.generateViewId(). Icons for
 * MenuItemModel entries go through toMenuIconUiModel. Legacy features get bundled drawables and
 * localized titles, and legacy apps treat their icon as a glyph.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.model.domain.LegacyFeatureMenuModel
import com.vallelix.model.domain.LegacyMainMenuAppEntry
import com.vallelix.module.data.model.domain.IMenuModel
import com.vallelix.module.data.model.domain.IconModel
import com.vallelix.module.data.model.domain.MenuItemModel
import com.vallelix.storage.repository.menu.MenuRepository.MenuItems.EVENTS
import com.vallelix.storage.repository.menu.MenuRepository.MenuItems.FEATURED
import com.vallelix.storage.repository.menu.MenuRepository.MenuItems.FILES
import com.vallelix.storage.repository.menu.MenuRepository.MenuItems.GROUPS
import com.vallelix.storage.repository.menu.MenuRepository.MenuItems.ORGANIZATION
import com.vallelix.storage.repository.menu.MenuRepository.MenuItems.PEOPLE
import com.vallelix.ui.models.MenuItemUiModel
import com.vallelix.ui.navigation.toNavigation
import com.vallelix.usecase.StringProvider
import com.vallelix.util.UiUtils
import nl.vallelix.ritualsconnect.R
import javax.inject.Inject

class MoreMenuUiMappers @Inject constructor(private val stringProvider: StringProvider) {

    /**
     * Entries of any other IMenuModel type are dropped by mapNotNull. toMap keeps the list order,
     * and if two entries share a key the later one replaces the earlier.
     */
    fun mapToUiModel(menuList: List<IMenuModel>): Map<Int, MenuItemUiModel> {
        return menuList.mapNotNull {
            // For a MenuItemModel, the generated id is created once and reused, so the map key and
            // the uiId inside the model match. App entries and internal destinations are matched
            // first. An internal destination gets no uri; its target comes from converting urlType
            // with toNavigation. Any other MenuItemModel becomes a plain entry with its uri.
            when (it) {
                is LegacyMainMenuAppEntry -> it.uiId to toLegacyExternalAppEntry(it)
                is LegacyFeatureMenuModel -> it.uiId to toLegacyFeatureEntry(it)
                is MenuItemModel -> UiUtils.generateViewId().let { id ->
                    when (it) {
                        is MenuItemModel.App -> id to MenuItemUiModel.MenuItemAppEntry(
                            appEid = it.eid,
                            uri = it.uri,
                            title = it.title,
                            icon = toMenuIconUiModel(it.icon),
                            menuEntryType = it.menuEntryType,
                            uiId = id,
                        )
                        is MenuItemModel.InternalDestination -> id to MenuItemUiModel.InternalDestinationEntry(
                            title = it.title,
                            icon = toMenuIconUiModel(it.icon),
                            menuEntryType = it.menuEntryType,
                            uiId = id,
                            navigateTo = it.urlType.toNavigation(),
                        )
                        else -> id to MenuItemUiModel.MenuItemEntry(
                            uri = it.uri,
                            title = it.title,
                            icon = toMenuIconUiModel(it.icon),
                            menuEntryType = it.menuEntryType,
                            uiId = id,
                        )
                    }
                }
                else -> null
            }
        }.toMap()
    }

    /**
     * A url wins over a unicode glyph, and a glyph over a Font Awesome name; with none of them the
     * entry has no icon.
     */
    private fun toMenuIconUiModel(icon: IconModel): MenuItemUiModel.MenuIcon = when {
        // isNullOrEmpty lets an empty value fall through to the next option just like null.
        !icon.url.isNullOrEmpty() -> MenuItemUiModel.MenuIcon.UrlIcon(icon.url)
        !icon.unicode.isNullOrEmpty() -> MenuItemUiModel.MenuIcon.UnicodeIcon(icon.unicode)
        !icon.name.isNullOrEmpty() -> MenuItemUiModel.MenuIcon.FontAwesomeIcon(icon.name)
        else -> MenuItemUiModel.MenuIcon.NoIcon
    }

    /**
     * Each of the six legacy types maps to a fixed localized title and a bundled drawable, and the
     * item's uiId is passed through unchanged.
     */
    private fun toLegacyFeatureEntry(menuItem: LegacyFeatureMenuModel) = when (menuItem.type) {
        FILES -> MenuItemUiModel.LegacyFeatureEntry(
            stringProvider.getStringById(R.string.MENU_ITEM_FILES),
            MenuItemUiModel.MenuIcon.ResourceIcon(R.drawable.ic_file_alt_regular),
            menuItem.uiId
        )
        PEOPLE -> MenuItemUiModel.LegacyFeatureEntry(
            stringProvider.getStringById(R.string.MENU_ITEM_PERSONS),
            MenuItemUiModel.MenuIcon.ResourceIcon(R.drawable.ic_user_regular),
            menuItem.uiId
        )
        GROUPS -> MenuItemUiModel.LegacyFeatureEntry(
            stringProvider.getStringById(R.string.MENU_ITEM_GROUPS),
            MenuItemUiModel.MenuIcon.ResourceIcon(R.drawable.ic_users_regular),
            menuItem.uiId
        )
        EVENTS -> MenuItemUiModel.LegacyFeatureEntry(
            stringProvider.getStringById(R.string.MENU_ITEM_EVENTS),
            MenuItemUiModel.MenuIcon.ResourceIcon(R.drawable.ic_calendar_alt_regular),
            menuItem.uiId
        )
        ORGANIZATION -> MenuItemUiModel.LegacyFeatureEntry(
            stringProvider.getStringById(R.string.MENU_ITEM_ORGANIZATION),
            MenuItemUiModel.MenuIcon.ResourceIcon(R.drawable.ic_building_regular),
            menuItem.uiId
        )
        FEATURED -> MenuItemUiModel.LegacyFeatureEntry(
            stringProvider.getStringById(R.string.MENU_ITEM_FEATURED),
            MenuItemUiModel.MenuIcon.ResourceIcon(R.drawable.ic_star_regular),
            menuItem.uiId
        )
    }

    /**
     * Only a null icon yields NoIcon here. Any other string, including an empty one, becomes a
     * UnicodeIcon without the checks toMenuIconUiModel makes.
     */
    private fun toLegacyExternalAppEntry(menuItem: LegacyMainMenuAppEntry) =
        MenuItemUiModel.LegacyExternalAppEntry(
            title = menuItem.name,
            icon = menuItem.icon?.let { icon ->
                MenuItemUiModel.MenuIcon.UnicodeIcon(icon)
            } ?: MenuItemUiModel.MenuIcon.NoIcon,
            uiId = menuItem.uiId,
            appEntry = menuItem.appEntry
        )
}
