package com.vallelix.module.data.model.domain

import com.squareup.moshi.JsonClass
import java.net.URI

sealed class MenuItemModel : IMenuModel {
    abstract val uri: URI
    abstract val title: String
    abstract val icon: IconModel
    abstract val menuEntryType: MenuItemEntryType

    // The UI gives menu items their view ids when it maps them.
    override val uiId: Int get() = 0

    @JsonClass(generateAdapter = true)
    data class Feature(
        override val uri: URI,
        override val title: String,
        override val icon: IconModel,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN
    ) : MenuItemModel()

    @JsonClass(generateAdapter = true)
    data class App(
        val eid: String,
        override val uri: URI,
        override val title: String,
        override val icon: IconModel,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN
    ) : MenuItemModel()

    @JsonClass(generateAdapter = true)
    data class Page(
        override val uri: URI,
        override val title: String,
        override val icon: IconModel,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN
    ) : MenuItemModel()

    @JsonClass(generateAdapter = true)
    data class InternalLink(
        override val uri: URI,
        override val title: String,
        override val icon: IconModel,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN
    ) : MenuItemModel()

    @JsonClass(generateAdapter = true)
    data class ExternalLink(
        override val uri: URI,
        override val title: String,
        override val icon: IconModel,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN
    ) : MenuItemModel()

    @JsonClass(generateAdapter = true)
    data class InternalDestination(
        override val uri: URI,
        override val title: String,
        override val icon: IconModel,
        val urlType: UrlType,
        override val menuEntryType: MenuItemEntryType = MenuItemEntryType.UNKNOWN
    ) : MenuItemModel()
}
