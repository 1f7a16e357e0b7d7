/*
 * Group object with display fields, an optional parent group and a per-user block under _user
 * holding permissions, role and flags. withNumMembers and withRole return copies, so the original
 * instance stays unchanged. For example, withRole("admin") on a group with no _user block builds
 * one with empty permissions, notifications off and isMember true.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import com.vallelix.module.data.model.domain.GroupRole

data class GroupResponse(
    @SerializedName("EID") override val eid: String,
    override val type: String,
    val name: String,
    val description: String? = null,
    val emblemThumbnailUrl: String? = null,
    val defaultEmblemThumbnailUrl: String? = null,
    val headerBackgroundUrl: String? = null,
    val groupType: String? = null,
    val parent: GroupResponse? = null,
    val hasExternalMembers: Boolean = false,
    @SerializedName("hidden") val isHidden: Boolean = false,
    val numMembers: Int = 0,
    @SerializedName("_user") val endUserMetadata: EndUserMetadata? = null
) : IApiObject {
    /**
     * Per-user view of the group; withRole keeps isMember in step with role.
     */
    data class EndUserMetadata(
        val permissions: String,
        val role: String,
        @SerializedName("notificationsEnabled") val isNotificationsEnabled: Boolean,
        @SerializedName("member") val isMember: Boolean
    )

    /**
     * Copy with only the member count replaced.
     */
    fun withNumMembers(numMembers: Int) = copy(numMembers = numMembers)

    /** A member's or admin's role makes the user a member; any other role does not. */
    fun withRole(role: String) = copy(
        endUserMetadata = (endUserMetadata ?: EndUserMetadata("", role, false, false))
            .copy(role = role, isMember = role == GroupRole.MEMBER.role || role == GroupRole.ADMIN.role)
    )
}
