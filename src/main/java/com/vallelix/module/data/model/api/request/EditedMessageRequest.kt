/*
 * Carries a message's edited content: plain and markdown bodies, embeds and mentions from the
 * response model, and attachments split by kind.
 */
package com.vallelix.module.data.model.api.request

import com.google.gson.annotations.SerializedName
import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * The attachment lists are non-null, so callers pass empty lists instead of null; the two flags
 * default to null.
 */
data class EditedMessageRequest(
    val body: String?,
    val markdownBody: String?,
    val embeds: List<MessageResponse.Embed>,
    val mentions: List<MessageResponse.Mention>,
    val attachments: List<MessageAttachmentRequest>,
    val images: List<MessageAttachmentRequest>,
    val videos: List<MessageAttachmentRequest>,
    val files: List<MessageAttachmentRequest>,
    @SerializedName("commentable") val isCommentable: Boolean? = null,
    @SerializedName("reactable") val isReactable: Boolean? = null
)
