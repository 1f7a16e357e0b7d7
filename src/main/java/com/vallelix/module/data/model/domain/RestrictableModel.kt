/*
 * Adds a restriction state to a message model. Each State value combines whether the item is
 * locked with which interactions are blocked, and the derived flags decode those combinations.
 */
package com.vallelix.module.data.model.domain

interface RestrictableModel : MessageModel {
    val restrictionState: State

    enum class State {
        OPEN,
        LOCKED,
        NO_INTERACTIONS,
        LOCKED_NO_INTERACTIONS,
        NOT_COMMENTABLE,
        NOT_REACTABLE,
        LOCKED_NOT_COMMENTABLE,
        LOCKED_NOT_REACTABLE;

        val isLocked get() = this == LOCKED ||
                this == LOCKED_NO_INTERACTIONS ||
                this == LOCKED_NOT_COMMENTABLE ||
                this == LOCKED_NOT_REACTABLE

        /**
         * Narrower than isCommentDisabled: true only when all interactions are off, not for
         * NOT_COMMENTABLE or LOCKED_NOT_COMMENTABLE.
         */
        val isCommentsDisabled get() = this == NO_INTERACTIONS || this == LOCKED_NO_INTERACTIONS

        val isCommentDisabled get() = this == NO_INTERACTIONS ||
                this == NOT_COMMENTABLE ||
                this == LOCKED_NO_INTERACTIONS ||
                this == LOCKED_NOT_COMMENTABLE

        val isReactionDisabled get() = this == NO_INTERACTIONS ||
                this == NOT_REACTABLE ||
                this == LOCKED_NO_INTERACTIONS ||
                this == LOCKED_NOT_REACTABLE
    }
}
