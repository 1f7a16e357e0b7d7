/*
 * Adds reaction state to a message: whether it is reacted, counts, the current type and per-type
 * totals.
 */
package com.vallelix.module.data.model.domain

interface ReactableModel : MessageModel {
    val isReacted: Boolean
    val numReactions: Int
    val reactionType: ReactionType?
    val reactionStats: List<ReactionStat>

    enum class ReactionType {
        LIKE,
        LOVE,
        CELEBRATE,
        LAUGH,
        SURPRISED,
        SAD
    }

    /**
     * One total for each reaction type.
     */
    data class ReactionStat (
        val total: Int,
        val type: ReactionType
    )
}
