/*
 * Immutable group record; its basic-group flag is computed once from groupType when the object is
 * built, and its permission check reads a comma-separated list from the optional end-user
 * metadata.
 */
package com.vallelix.module.data.model.domain

data class GroupModel(
    val eid: String,
    val type: String,
    val description: String,
    val emblemThumbnailUrl: String,
    val defaultEmblemThumbnailUrl: String,
    val groupType: GroupType,
    val hasExternalMembers: Boolean,
    val headerBackgroundUrl: String,
    val isHidden: Boolean,
    val name: String,
    val parent: GroupModel?,
    val numMembers: Int,
    val endUserMetadata: EndUserMetadata?
) {
    val isBasicGroup: Boolean = GroupType.isBasicGroup(groupType)

    /**
     * Tokens must match exactly, with no trimming, so "read,write" grants "write" but "read,
     * write" does not; missing metadata gives false.
     */
    fun hasPermission(permission: String) = endUserMetadata?.permissions
        ?.split(",")
        ?.contains(permission)
        ?: false

    data class EndUserMetadata(
        val permissions: String,
        val role: String,
        val notificationsEnabled: Boolean,
        val isMember: Boolean
    )
}
