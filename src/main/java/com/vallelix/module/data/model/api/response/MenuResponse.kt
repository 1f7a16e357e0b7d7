/*
 * Gson maps a menu payload here: a list of items, each with a type and a context that holds the
 * URI, title, icon and an optional name. Menu code reads the item type through the getter, not the
 * raw field.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.net.URI

data class MenuResponse(
    @SerializedName("collection") val menuItems: List<MenuItem>
) {
    data class MenuItem(
        @SerializedName("type") val _type: MenuType?,
        val context: MenuContext
    ) {
        /**
         * Gson leaves _type null when the field is missing or its string matches no constant, so
         * this getter returns UNKNOWN instead and callers need no null check.
         */
        val type: MenuType
            get() = _type ?: MenuType.UNKNOWN

        enum class MenuType {
            @SerializedName("feature") FEATURE,
            @SerializedName("app") APP,
            @SerializedName("page") PAGE,
            @SerializedName("link") LINK,
            UNKNOWN
        }
    }

    data class MenuContext(
        @SerializedName("EID") val eid: String? = null,
        val uri: URI,
        @SerializedName("name") val itemName: MenuItemName?,
        val title: String,
        val icon: MenuIcon,
        @SerializedName("newTab") val isInternalLink: Boolean = false

    )

    data class MenuIcon(val url: String? = null, val unicode: String? = null, val name: String? = null)

    /**
     * An unmatched name string leaves itemName null, not the last constant.
     */
    enum class MenuItemName {
        @SerializedName("tasks") TASKS,
        @SerializedName("feature") FEATURED,
        @SerializedName("files") FILES,
        @SerializedName("groups") GROUPS,
        @SerializedName("journeys") JOURNEYS,
        UNKNWON
    }
}
