/*
 * Immutable view data for an update entry, combining its author, body, dates, attachments,
 * translation and pin details. It implements many small capability interfaces so shared code can
 * handle it by feature.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import java.util.Date

/**
 * Suppresses the long-parameter warning, since each implemented interface adds constructor
 * properties.
 */
@Suppress("LongParameterList")
data class UpdateTileUiModel(
    override val eid: String,
    override val hasOptions: Boolean,
    override val restrictionState: RestrictableModel.State,
    override val body: Body,
    val bubble: Bubble?,
    val interactions: TimelineInteractions,
    override val recipientTitle: RecipientTitle?,
    override val isPostingFailed: Boolean,
    override val authorEid: String?,
    override val authorAvatar: String,
    override val authorName: String,
    override val pronoun: String?,
    override val authorState: AuthorState,
    override val isExternalAuthor: Boolean,
    override val sortedDate: Date,
    override val timeStamp: Long,
    override val isEdited: Boolean,
    override val attachments: List<AttachmentUiModel>,
    override val isSubscribed: Boolean,
    override val permissions: String,
    override val translation: Translation? = null,
    override val pinInfo: CharSequence?
) : Reactable,
    Commentable,
    HasDate,
    HasOptions,
    Restrictable,
    HasTimestamp,
    HasAttachments,
    Subscribable,
    HasAvatar,
    HasRecipientTitle,
    HasAuthor,
    HasUserAuthor,
    HasBody,
    Translatable,
    HasPostingFailed,
    HasPinner,
    HasAuthorPronoun {

    /**
     * Fixed to UPDATE for every instance.
     */
    override val type = MessageModel.Type.UPDATE
    /**
     * Read from interactions on construction; body properties like this are left out of the
     * generated equals, hashCode and toString.
     */
    override val reactions = interactions.reactions
}
