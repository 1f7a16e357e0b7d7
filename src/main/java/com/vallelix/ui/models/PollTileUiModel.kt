/*
 * Immutable snapshot of a poll message for one timeline tile, holding poll state (answers, whether
 * the user voted, whether the poll ended, whether voting is allowed) next to author, date,
 * restriction, subscription, translation and pin data. Because it implements many small capability
 * interfaces, code that handles messages in general can read only the slice it needs.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import java.util.Date

data class PollTileUiModel(
    override val eid: String,
    override val hasOptions: Boolean,
    override val restrictionState: RestrictableModel.State,
    val title: String,
    override val body: Body,
    val bubbleText: CharSequence?,
    val interactions: TimelineInteractions,
    override val recipientTitle: RecipientTitle?,
    override val authorEid: String?,
    override val authorAvatar: String,
    override val authorName: String,
    override val pronoun: String?,
    override val authorState: AuthorState,
    override val isExternalAuthor: Boolean,
    override val sortedDate: Date,
    override val timeStamp: Long,
    override val isEdited: Boolean,
    override val isSubscribed: Boolean,
    override val permissions: String,
    override val answers: List<PollAnswerUiModel>,
    override val hasUserVoted: Boolean,
    override val isEnded: Boolean,
    override val isVoteAllowed: Boolean,
    override val animateChanges: PollAnimation? = null,
    override val translation: Translation? = null,
    override val pinInfo: CharSequence?
) : Reactable,
    Commentable,
    HasDate,
    HasOptions,
    Restrictable,
    HasTimestamp,
    HasPoll,
    Subscribable,
    HasAvatar,
    HasRecipientTitle,
    HasAuthor,
    HasUserAuthor,
    HasBody,
    Translatable,
    HasPinner,
    HasAuthorPronoun {

    /**
     * Fixed for every instance, so code that branches on message type can recognise this tile as a
     * poll.
     */
    override val type: MessageModel.Type = MessageModel.Type.POLL
    /**
     * Computed from interactions in the constructor, so a data-class copy with new interactions
     * also refreshes reactions.
     */
    override val reactions: Reactions = interactions.reactions

    sealed class PollAnimation {
        object FirstVote : PollAnimation()
        object ChangingVote : PollAnimation()
        object VoteChanged : PollAnimation()
    }
}
