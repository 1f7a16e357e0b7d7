/*
 * Reduces a message's scheduled status, lock flag and commenting and reacting permissions to a
 * single RestrictableModel.State. Branch order decides which state wins.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

internal class LegacyRestrictableModel(
    message: MessageResponse
) : RestrictableModel,
    MessageModel by LegacyMessageModel(message) {
    /**
     * When the reactable flag is null, it follows the commentable flag.
     */
    val isReactable =
        message.isReactable ?: message.isCommentable

    /**
     * The first matching branch wins. Scheduled messages are settled first, whatever their other
     * flags.
     */
    override val restrictionState: RestrictableModel.State =
        when {
            message.status == MessageResponse.Status.SCHEDULED && message.isLocked -> {
                RestrictableModel.State.LOCKED
            }

            message.status == MessageResponse.Status.SCHEDULED && !message.isLocked -> {
                RestrictableModel.State.NO_INTERACTIONS
            }

            // For example, a message that is locked, not scheduled, commentable and not reactable
            // skips this branch and gets LOCKED_NOT_REACTABLE.
            message.isLocked && !message.isCommentable && !isReactable -> {
                RestrictableModel.State.LOCKED_NO_INTERACTIONS
            }

            message.isLocked && message.isCommentable && !isReactable -> {
                RestrictableModel.State.LOCKED_NOT_REACTABLE
            }

            message.isLocked && !message.isCommentable && isReactable -> {
                RestrictableModel.State.LOCKED_NOT_COMMENTABLE
            }

            // Reached only when a locked message is both commentable and reactable.
            message.isLocked -> {
                RestrictableModel.State.LOCKED
            }

            !message.isCommentable && isReactable -> {
                RestrictableModel.State.NOT_COMMENTABLE
            }

            message.isCommentable && !isReactable -> {
                RestrictableModel.State.NOT_REACTABLE
            }

            // Gives the same state as an unlocked scheduled message. The else below is left only
            // for unlocked messages where both commenting and reacting are allowed.
            !message.isCommentable && !isReactable -> {
                RestrictableModel.State.NO_INTERACTIONS
            }

            else -> RestrictableModel.State.OPEN
        }
}
