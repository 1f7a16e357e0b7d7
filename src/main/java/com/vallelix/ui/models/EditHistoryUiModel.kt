/*
 * Describes one entry in a message's edit history: it joins the message's body, author, avatar,
 * recipient and attachment interfaces with that entry's date and flags.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MessageModel
import java.util.Date

/**
 * isLatest and isOriginal are independent booleans, so nothing here stops one entry from setting
 * both.
 */
data class EditHistoryUiModel(
    override val eid: String,
    override val type: MessageModel.Type,
    override val body: Body,
    override val recipientTitle: RecipientTitle?,
    override val authorEid: String?,
    override val authorAvatar: String,
    override val authorName: String,
    override val pronoun: String?,
    override val authorState: AuthorState,
    override val isExternalAuthor: Boolean,
    override val attachments: List<AttachmentUiModel>,
    override val permissions: String,
    val date: Date,
    val isLatest: Boolean,
    val isOriginal: Boolean
) : HasAttachments, HasAvatar, HasAuthor, HasUserAuthor, HasBody, HasRecipientTitle, HasAuthorPronoun
