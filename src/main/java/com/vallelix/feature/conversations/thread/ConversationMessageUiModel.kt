/*
 * Describes one message as ready to show in a conversation thread, with text and time already
 * strings and attachments split into images and files.
 */
package com.vallelix.feature.conversations.thread

import com.vallelix.module.data.model.domain.HasAnnouncementTypeModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.AttachmentUiModel

/**
 * The two same-author flags record whether the neighbouring messages share this sender.
 */
data class ConversationMessageUiModel(
    val senderName: String,
    val body: String,
    val timestamp: String,
    val me: Boolean,
    val eid: String,
    val type: MessageModel.Type,
    val announcementType: HasAnnouncementTypeModel.Type?,
    val beforeSeparator: String?,
    val images: List<AttachmentUiModel.Image>,
    val files: List<AttachmentUiModel.File>,
    val isNextMessageSameAuthor: Boolean,
    val isPreviousMessageSameAuthor: Boolean
)
