/*
 * Holds the display data for a pinned update message. It implements the shared Has* UI interfaces,
 * so code written against those interfaces can read its author, body, timestamp, pin info and
 * attachments. borderVisible is the only property not tied to one of them.
 */
package com.vallelix.ui.pinning

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.Body
import com.vallelix.ui.models.HasAttachments
import com.vallelix.ui.models.HasAuthor
import com.vallelix.ui.models.HasAuthorPronoun
import com.vallelix.ui.models.HasAvatar
import com.vallelix.ui.models.HasBody
import com.vallelix.ui.models.HasPinner
import com.vallelix.ui.models.HasRecipientTitle
import com.vallelix.ui.models.HasTimestamp
import com.vallelix.ui.models.RecipientTitle

/**
 * Represents the UI model for a pinned update message
 */
data class PinnedUpdateUiModel(
    override val eid: String,
    override val recipientTitle: RecipientTitle?,
    override val permissions: String,
    override val timeStamp: Long,
    override val isEdited: Boolean,
    override val body: Body,
    override val authorAvatar: String,
    override val authorEid: String?,
    override val authorName: String,
    override val pronoun: String?,
    override val pinInfo: CharSequence,
    val borderVisible: Boolean,
    override val attachments: List<AttachmentUiModel>,
) : HasRecipientTitle, HasAuthor, HasAvatar, HasBody, HasTimestamp, HasPinner, HasAttachments, HasAuthorPronoun {
    /**
     * Fixed to UPDATE and declared in the body, not the constructor, so it cannot be set per
     * instance and is left out of the generated equals, hashCode, toString and copy.
     */
    override val type: MessageModel.Type = MessageModel.Type.UPDATE
}
