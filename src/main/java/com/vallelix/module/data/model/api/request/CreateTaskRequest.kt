/*
 * Holds the data for a task-creation request; due date and body may be null, the rest required.
 */
package com.vallelix.module.data.model.api.request

data class CreateTaskRequest(
    val messageType: String,
    val recipients: List<Recipient>,
    val taskType: String,
    val title: String,
    val attachments: List<MessageAttachmentRequest>,
    val dueDate: String?,
    val body: String?,
)
