/*
 * A page of groups under _embedded, with totals under _meta.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class GroupsCollectionResponse(
    @SerializedName("_embedded") val embedded: Embedded?,
    @SerializedName("_meta") val meta: Meta?
) {
    /**
     * Empty list when _embedded or its groups are absent.
     */
    val groups: List<GroupResponse>
        get() = embedded?.groups.orEmpty()

    data class Embedded(val groups: List<GroupResponse>?)

    /**
     * Counts of memberships and of disabled notifications, read as the server sends them.
     */
    data class Meta(
        val totalMemberships: Int,
        val numDisabledNotifications: Int
    )
}
