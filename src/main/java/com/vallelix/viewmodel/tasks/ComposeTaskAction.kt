/*
 * Defines the closed set of actions a task-composition screen can emit, each an object or data
 * class under the sealed ComposeTaskAction, so a `when` over them can be exhaustive. Most actions
 * carry a taskEid naming the task they affect; only the two parameterless objects and
 * DeleteUpload, keyed by a numeric uploadId, do not.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.ui.fragments.tasks.ComposeTaskType
import java.time.LocalDateTime

sealed class ComposeTaskAction {
    object LoadTaskPermissions : ComposeTaskAction()
    object OpenRecipientPicker : ComposeTaskAction()
    /**
     * Carries the recipient's identity, display name, optional icon URL, type and group-membership
     * flag together in one action.
     */
    data class RecipientChanged(
        val taskEid: String,
        val recipientEid: String,
        val recipientName: String,
        val recipientIconUrl: String?,
        val recipientType: RecipientModel.Type,
        val isMemberOfGroupRecipient: Boolean
    ) : ComposeTaskAction()

    data class TaskTypeChanged(val taskEid: String, val taskType: ComposeTaskType) : ComposeTaskAction()
    data class TitleChanged(val taskEid: String, val title: String) : ComposeTaskAction()
    data class DescriptionChanged(val taskEid: String, val description: String) : ComposeTaskAction()
    /**
     * A null dueDate is an allowed payload, so this action can also express having no due date.
     */
    data class DueDateChanged(val taskEid: String, val dueDate: LocalDateTime?) : ComposeTaskAction()
    data class DeleteAttachment(val taskEid: String, val attachmentEid: String) : ComposeTaskAction()
    /**
     * Holds the whole selected tag list rather than one change; an empty list is valid.
     */
    data class NewTagSelection(val taskEid: String, val tagEidList: List<String>) : ComposeTaskAction()
    data class DeleteUpload(val uploadId: Long) : ComposeTaskAction()
    data class OpenTagSelection(val taskEid: String) : ComposeTaskAction()
    /**
     * uploadType and taskType default to null, so callers may pass only the task and file URI.
     */
    data class UploadFile(
        val taskEid: String,
        val fileUri: String,
        val uploadType: String? = null,
        val taskType: String? = null
    ) : ComposeTaskAction()

    data class FetchCurrentUser(val taskEid: String) : ComposeTaskAction()
    data class FetchUser(val taskEid: String, val userId: String) : ComposeTaskAction()
    data class Init(val taskEid: String, val isEditMode: Boolean) : ComposeTaskAction()
    data class UpdateTask(val taskEid: String) : ComposeTaskAction()
    data class DuplicateTask(val taskEid: String) : ComposeTaskAction()
    data class CreateTask(val taskEid: String) : ComposeTaskAction()
    data class FetchTaskDetail(
        val taskEid: String,
        val fetchType: FetchType
    ) : ComposeTaskAction() {
        // Lists the two kinds of detail fetch, EDIT and DUPLICATE.
        enum class FetchType { EDIT, DUPLICATE }
    }
}
