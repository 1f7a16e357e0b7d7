/*
 * Applies a reaction, or its removal, to a message optimistically. The local copy is changed and
 * saved first, then the server is called, and on any failure the earlier fields are restored and
 * the error is rethrown. updateMessage adjusts the count, the per-type stats and the user's own
 * reaction, and updateMessageReactions adds or takes one unit on a single stat.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.storage.IDBHandler

class ReactMessageUseCase @Inject constructor(
    private val vallelixServiceCo: VallelixServiceCo,
    private val dbHandler: IDBHandler,
) {
    suspend fun execute(
        networkEid: String,
        messageEid: String,
        reacted: Boolean,
        type: ReactableModel.ReactionType,
    ) {
        // These values are read before updateMessage changes the same object, so the catch block
        // can put them back.
        val message = dbHandler.getMessage(messageEid)
        val previousNumReactions = message?.numReactions
        val previousReactionStats = message?.reactionStats
        val previousHasReacted = message?.endUserMetadata?.hasReacted
        val previousReactionType = message?.endUserMetadata?.reactionType
        try {
            updateMessage(message, reacted, type)
            if (reacted) {
                vallelixServiceCo.reactMessage(
                    networkEid,
                    messageEid,
                    MessageResponse.ReactionType.fromDomain(type).value
                )
            } else {
                vallelixServiceCo.unReactMessage(networkEid, messageEid)
            }
        } catch (e: Throwable) {
            // Undo the local change when the request fails
            message?.endUserMetadata?.let { endUserMetadata ->
                if (previousNumReactions != null) message.numReactions = previousNumReactions
                // Restoring happens only when endUserMetadata exists, which is also the only case
                // where updateMessage changes anything; cancellation is caught and rethrown too.
                message.reactionStats = previousReactionStats
                previousHasReacted?.let { endUserMetadata.hasReacted = it }
                endUserMetadata.reactionType = previousReactionType
                dbHandler.addMessage(message)
            }
            throw e
        }
    }

    private fun updateMessage(
        message: MessageResponse?,
        reacted: Boolean,
        type: ReactableModel.ReactionType,
    ) {
        message?.endUserMetadata?.let { endUserMetadata ->
            message.numReactions = if (reacted) {
                // Count example: 3 becomes 4 on a new reaction, stays 3 when hasReacted is already
                // true, and becomes 2 on removal.
                if (endUserMetadata.hasReacted == true) message.numReactions else message.numReactions + 1
            } else {
                message.numReactions - 1
            }

            // The new type's stat gains one, or a stat of 1 is added when that type has none.
            if (reacted) {
                message.updateMessageReactions(
                    removePreviousStat = true,
                    MessageResponse.ReactionType.fromDomain(type),
                    message.reactionStats?.firstOrNull { stat -> stat.type == MessageResponse.ReactionType.fromDomain(type) })
            }

            // The old type's stat then loses one. When the old and new types match, the stat
            // raised just above is found and lowered again, so a stat at 2 stays 2.
            endUserMetadata.reactionType?.let {
                message.updateMessageReactions(
                    removePreviousStat = false,
                    it,
                    message.reactionStats?.firstOrNull { stat -> stat.type == it })
            }

            endUserMetadata.hasReacted = reacted
            endUserMetadata.reactionType =
                if (reacted) MessageResponse.ReactionType.fromDomain(type) else null

            dbHandler.addMessage(message)
        }
    }

    private fun MessageResponse.updateMessageReactions(
        removePreviousStat: Boolean,
        type: MessageResponse.ReactionType,
        stat: MessageResponse.ReactionStat?,
    ) {
        // Removing the matched stat and appending a rebuilt one moves it to the end of the list; a
        // null reactionStats stays null in every branch.
        if (stat != null && removePreviousStat) {
            reactionStats = reactionStats?.minus(stat)?.plus(MessageResponse.ReactionStat(stat.total + 1, type))
        } else if (stat != null && !removePreviousStat) {
            reactionStats = reactionStats?.minus(stat)
            // A stat that would reach zero is left out rather than kept at 0.
            if (stat.total - 1 > 0) {
                reactionStats = reactionStats?.plus(MessageResponse.ReactionStat(stat.total - 1, type))
            }
        } else if (stat == null && removePreviousStat) {
            reactionStats = reactionStats?.plus(MessageResponse.ReactionStat(1, type))
        }
    }
}
