/*
 * Bundles a task's state, creator and completer labels, completion counts, due date and assignee
 * data into one value, together with the members declared by the HasBody, Translatable,
 * HasTaskRecipients and HasAttachments interfaces.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.fragments.tasks.TaskType
import java.util.Date

/**
 * As a data class, equals, hashCode and copy() cover every constructor property, so two instances
 * are equal only when all fields match; taskAttachments is a separate list from the
 * interface-level attachments.
 */
data class TaskDetailUiModel(
    override val eid: String,
    val title: String,
    val isCompleted: Boolean,
    val createdByLabel: String?,
    val dateCreated: String?,
    val assignedToUserEid: String?,
    val assignedToGroupEid: String?,
    val completedByEid: String?,
    val completedByLabel: String?,
    val completedByAvatarUrl: String?,
    val completedByMultipleLabel: String?,
    val isAllowedToChangeStatus: Boolean,
    val taskAttachments: List<TaskFileAttachmentUiModel>,
    val completedByCount: Int,
    val notCompletedByCount: Int,
    val dueDate: Date?,
    val showMoreIcon: Boolean,
    val description: CharSequence?,
    val taskType: TaskType,
    val tags: String,
    val authorName: String,
    val isCreatedByActiveUser: Boolean,
    val isMultipleRecipients: Boolean,
    val shouldHideAssignee: Boolean,
    val isMultipleRecipientsForGroupTask: Boolean,
    override val assignedToLabel: String,
    override val firstAvatarUrl: String?,
    override val secondAvatarUrl: String?,
    override val assigneeCountText: String?,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val body: Body,
    override val translation: Translation?,
    override val attachments: List<AttachmentUiModel>
) : HasBody, Translatable, HasTaskRecipients, HasAttachments
