/*
 * Describes the body of an event message request, serialized by Gson, with some JSON keys renamed
 * from their Kotlin property names.
 */
package com.vallelix.module.data.model.api.request

import com.google.gson.annotations.SerializedName

/**
 * Gson writes type, subject and body under messageType, title and htmlBody, and recipients
 * defaults to an empty list.
 */
data class EventRequest(
    @SerializedName("messageType") val type: String,
    @SerializedName("commentable")
    val isCommentable: Boolean,
    val isReactable: Boolean? = null,
    @SerializedName("title") val subject: String? = null,
    val recipients: List<MessageRecipientRequest> = emptyList(),
    val headerBackground: MessageAttachmentRequest? = null,
    val event: Event? = null,
    @SerializedName("htmlBody") val body: String? = null,
)
