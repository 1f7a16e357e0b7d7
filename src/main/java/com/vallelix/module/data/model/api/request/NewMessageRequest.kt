/*
 * Carries the fields for creating a new message, serialized by Gson: plain and markdown bodies,
 * flags, scheduling, recipients, threading and media lists. Embeds and mentions reuse the nested
 * types from the response model, so the request has the same shape for them.
 */
package com.vallelix.module.data.model.api.request

import com.google.gson.annotations.SerializedName
import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * Only messageType, body, markdownBody and isCommentable have no defaults, so body and
 * markdownBody must be passed even when null. recipient takes one target and recipients takes a
 * list, and parent reuses the recipient request type.
 */
data class NewMessageRequest(
    val messageType: String,
    val body: String?,
    val markdownBody: String?,
    @SerializedName("commentable") val isCommentable: Boolean,
    @SerializedName("reactable") val isReactable: Boolean? = null,
    @SerializedName("acknowledgeable") val isAcknowledgeable: Boolean? = null,
    val title: String? = null,
    val status: String? = null,
    val publishAt: String? = null,
    val recipient: MessageRecipientRequest? = null,
    val recipients: List<MessageRecipientRequest>? = null,
    val parent: MessageRecipientRequest? = null,
    @SerializedName("parentCommentEID") val parentCommentEid: String? = null,
    val embeds: List<MessageResponse.Embed>? = null,
    val mentions: List<MessageResponse.Mention>? = null,
    val attachments: List<MessageAttachmentRequest>? = null,
    val images: List<MessageAttachmentRequest>? = null,
    val videos: List<MessageAttachmentRequest>? = null,
    val files: List<MessageAttachmentRequest>? = null,
    val headerBackground: MessageAttachmentRequest? = null,
)
