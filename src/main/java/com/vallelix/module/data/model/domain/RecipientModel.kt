/*
 * Describes one recipient, from a single user up to a network, keyed by eid with optional display
 * fields, user state, group type, parent and per-user metadata. Unlike RecipientGroupModel,
 * equality compares every field, including the parent chain.
 */
package com.vallelix.module.data.model.domain

data class RecipientModel(
    val eid: String,
    val type: Type,
    val name: String? = null,
    val parentName: String? = null,
    val thumbnailUrl: String? = null,
    val userState: UserModel.UserState? = null,
    val groupType: GroupType? = null,
    val parent: RecipientModel? = null,
    val endUserMetadata: EndUserMetadata? = null,
) {

    /**
     * The wire string differs from the enum name only in case, so look up by type, not valueOf.
     */
    enum class Type(val type: String) {
        /**
         * Fallback that fromString returns for any wire string with no match.
         */
        UNKNOWN("unknown"),
        NETWORK("network"),
        GROUP("group"),
        USER("user"),
        MESSAGE("message"),
        CONVERSATION("conversation");

        companion object {
            /**
             * Scans all values for an exact, case-sensitive match on type, so "group" gives GROUP
             * while "Group" gives UNKNOWN, and it never throws.
             */
            fun fromString(type: String): Type {
                val recipientTypes = values()
                return recipientTypes.find { it.type == type } ?: UNKNOWN
            }
        }
    }

    /**
     * Like the group model's metadata, except that role is a GroupRole and may be null.
     */
    data class EndUserMetadata(
        val permissions: String,
        val role: GroupRole?,
        val isMember: Boolean
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecipientModel) return false

        if (eid != other.eid) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (parentName != other.parentName) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (userState != other.userState) return false
        if (groupType != other.groupType) return false
        /**
         * Parents are compared with their own equals, so this recurses up the whole parent chain.
         */
        if (parent != other.parent) return false
        if (endUserMetadata != other.endUserMetadata) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same fields that equals checks with a multiplier of 31, using 0 for nulls, so
        // equal objects always hash alike.
        var result = eid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (parentName?.hashCode() ?: 0)
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + (userState?.hashCode() ?: 0)
        result = 31 * result + (groupType?.hashCode() ?: 0)
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + (endUserMetadata?.hashCode() ?: 0)
        return result
    }
}
