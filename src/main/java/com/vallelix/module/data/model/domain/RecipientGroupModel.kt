/*
 * Holds a recipient group's identity, display images, type, name, optional parent group and
 * optional per-user metadata. Equality and hashing use eid alone, unlike the generated data-class
 * versions.
 */
package com.vallelix.module.data.model.domain

data class RecipientGroupModel(
    val eid: String,
    val type: String,
    val emblemThumbnailUrl: String,
    val defaultEmblemThumbnailUrl: String,
    val groupType: GroupType,
    val name: String,
    val parent: RecipientGroupModel?,
    val endUserMetadata: EndUserMetadata?,
) {
    data class EndUserMetadata(
        val permissions: String,
        val role: String,
        val isMember: Boolean,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other?.javaClass != RecipientGroupModel::class.java) {
            return false
        }

        other as RecipientGroupModel

        /**
         * Only eid is compared, so two groups with the same eid but a different name or parent are
         * equal, and hashCode uses eid alone to stay consistent with this.
         */
        return this.eid == other.eid
    }

    override fun hashCode(): Int {
        return eid.hashCode()
    }
}
