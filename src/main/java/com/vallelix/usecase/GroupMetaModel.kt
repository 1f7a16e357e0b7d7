/*
 * Holds a paging flag plus optional membership counts, with meta defaulting to null.
 */
package com.vallelix.usecase

data class GroupMetaModel(
    val hasMore: Boolean,
    val meta: Meta? = null
) {
    data class Meta(
        val totalMemberships: Int,
        val disabledNotifications: Int
    )
}
