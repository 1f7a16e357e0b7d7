/*
 * Builds a ReactableModel from a message response. Base message fields are delegated to
 * LegacyMessageModel, and reaction state comes from the end-user metadata and the per-type
 * reaction stats.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.MessageResponse.ReactionType.Companion.toDomain

internal class LegacyReactableModel(
    message: MessageResponse
) : ReactableModel,
    MessageModel by LegacyMessageModel(message) {
    override val isReacted: Boolean =
        message.endUserMetadata?.hasReacted ?: false

    /**
     * isReacted is true only when endUserMetadata is non-null, so the assertion holds. A reaction
     * with no known type becomes LIKE.
     */
    override val reactionType: ReactableModel.ReactionType? =
        if (isReacted) {
            message.endUserMetadata!!.reactionType?.toDomain()
                ?: ReactableModel.ReactionType.LIKE
        } else {
            null
        }

    /**
     * When stats are present, the count is the sum of their totals; for example, totals 3 and 2
     * give 5. An empty stats list gives 0, not the message count.
     */
    override val numReactions: Int =
        message.reactionStats?.sumOf { it.total } ?: message.numReactions

    override val reactionStats: List<ReactableModel.ReactionStat> =
        message.reactionStats
            ?.map {
                ReactableModel.ReactionStat(
                    it.total,
                    it.type.toDomain()
                )
            } ?: emptyList()
}
