/*
 * Lists the requests a task-creation screen can issue as a sealed hierarchy, so a `when` over
 * CreateTaskAction can cover every case without an else branch.
 */
package com.vallelix.viewmodel.tasks

import org.threeten.bp.LocalDateTime

sealed class CreateTaskAction {
    object FetchCurrentUser: CreateTaskAction()
    data class SubscribeForUploads(val messageId: String): CreateTaskAction()
    /**
     * dueDate and description may be null, and attachmentIds may be empty.
     */
    data class CreateTask(val networkEid: String, val recipientEid: String, val recipientType: String, val title: String, val taskType: String, val dueDate: LocalDateTime?, val attachmentIds: List<String>, val description: String?): CreateTaskAction()
    /**
     * Unlike CreateTask, carries the existing taskEid and has no recipient or task type fields.
     */
    data class UpdateTask(val networkEid: String, val taskEid: String, val title: String, val dueDate: LocalDateTime?, val attachmentIds: List<String>, val description: String?): CreateTaskAction()
    /**
     * uploadType is null when the caller omits it.
     */
    data class UploadFile(val fileUri: String, val networkEid: String, val messageId: String, val uploadType: String? = null): CreateTaskAction()
    data class DeleteUpload(val networkEid: String, val messageEid: String, val uploadId: Long): CreateTaskAction()
    data class FetchUser(val networkEid: String, val userId: String): CreateTaskAction()
    data class FetchTaskDetail(val networkEid: String, val taskEid: String, val messageId: String): CreateTaskAction()
    object FetchFeatureToggle : CreateTaskAction()
}
