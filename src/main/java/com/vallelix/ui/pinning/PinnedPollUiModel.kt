/*
 * Holds everything a pinned poll tile shows: author, body, dates, vote state, answers and pin
 * details. Implementing the Has* interfaces lets code written against those interfaces read each
 * part of this one model. As a data class it gets value equality and copy.
 */
package com.vallelix.ui.pinning

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.Body
import com.vallelix.ui.models.HasAuthor
import com.vallelix.ui.models.HasAuthorPronoun
import com.vallelix.ui.models.HasAvatar
import com.vallelix.ui.models.HasBody
import com.vallelix.ui.models.HasDate
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.HasPinner
import com.vallelix.ui.models.HasPoll
import com.vallelix.ui.models.HasRecipientTitle
import com.vallelix.ui.models.HasTimestamp
import com.vallelix.ui.models.PollAnswerUiModel
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.models.RecipientTitle
import java.util.Date

/**
 * Twenty constructor properties trip the long-parameter-list check. animateChanges is the only one
 * with a default, and it comes before required parameters, so leaving it out needs named
 * arguments.
 */
@Suppress("LongParameterList")
data class PinnedPollUiModel(
    override val recipientTitle: RecipientTitle?,
    override val eid: String,
    override val permissions: String,
    override val timeStamp: Long,
    override val isEdited: Boolean,
    override val sortedDate: Date,
    override val body: Body,
    override val authorAvatar: String,
    override val authorEid: String?,
    override val authorName: String,
    override val pronoun: String?,
    override val isEnded: Boolean,
    override val hasUserVoted: Boolean,
    override val isVoteAllowed: Boolean,
    override val answers: List<PollAnswerUiModel>,
    override val animateChanges: PollTileUiModel.PollAnimation? = null,
    override val pinInfo: CharSequence?,
    override val hasOptions: Boolean,
    val title: String,
    val borderVisible: Boolean
) : HasDate, HasTimestamp, HasPoll, HasAvatar, HasRecipientTitle, HasAuthor, HasBody, HasPinner, HasOptions, HasAuthorPronoun {
    /**
     * Declared in the body, so type is always POLL and is left out of equals, hashCode and copy.
     */
    override val type = MessageModel.Type.POLL
}
