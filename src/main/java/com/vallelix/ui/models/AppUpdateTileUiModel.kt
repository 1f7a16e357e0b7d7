/*
 * Holds the data for one app-update timeline tile as an immutable value. It implements many small
 * capability interfaces so that shared timeline code can treat it by what it supports, such as
 * reactions, comments, options or translation.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import java.util.Date

data class AppUpdateTileUiModel(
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
    override val sortedDate: Date,
    override val timeStamp: Long,
    override val isEdited: Boolean,
    override val attachments: List<AttachmentUiModel>,
    override val isSubscribed: Boolean,
    override val permissions: String,
    override val translation: Translation? = null
) : Reactable, Commentable, HasDate, HasOptions, Restrictable,
    HasTimestamp, HasAttachments, Subscribable, HasAvatar, HasRecipientTitle, HasAuthor, HasBody, Translatable,
    HasPostingFailed, HasAuthorPronoun {

    /**
     * A getter rather than a constructor value, so every instance reports APP_UPDATE.
     */
    override val type: MessageModel.Type
        get() = MessageModel.Type.APP_UPDATE
    /**
     * Read once from interactions at construction. It is declared in the body, so equals, hashCode
     * and toString ignore it, and copy recomputes it from the new interactions.
     */
    override val reactions: Reactions = interactions.reactions
}
