/*
 * Bundles the recipients, title, tags and optional content for a new task.
 */
package com.vallelix.module.data.model.api.request

/**
 * Only images and files may be omitted; dueDate and body need explicit values, even if null.
 */
data class ComposeTaskRequest(
    val messageType: String,
    val recipients: List<Recipient>,
    val taskType: String,
    val title: String,
    val images: List<MessageAttachmentRequest>? = null,
    val files: List<MessageAttachmentRequest>? = null,
    val dueDate: String?,
    val body: String?,
    val tags: List<TagRequest>
)
