/*
 * Gson-serialized request body for updating a task, carrying the title, optional body, due date,
 * tags and optional attachment, image and file lists.
 */
package com.vallelix.module.data.model.api.request

import com.google.gson.annotations.JsonAdapter
import com.vallelix.module.data.model.api.other.SerializeNullsAdapterFactory

/**
 * With nullSafe set to false, Gson passes a null dueDate to the adapter that
 * SerializeNullsAdapterFactory creates instead of wrapping it in Gson's own null handling.
 */
data class UpdateTaskRequest(
    val messageType: String,
    @JsonAdapter(
        value = SerializeNullsAdapterFactory::class,
        nullSafe = false
    ) val dueDate: String?,
    val title: String,
    val attachments: List<MessageAttachmentRequest>? = null,
    val images: List<MessageAttachmentRequest>? = null,
    val files: List<MessageAttachmentRequest>? = null,
    val body: String?,
    val tags: List<TagRequest>
)
