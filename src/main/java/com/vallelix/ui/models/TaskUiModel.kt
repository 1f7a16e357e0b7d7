/*
 * Models the two kinds of task-list row: a feedback entry carrying only a URL, and a task item
 * with ready-to-show flags and texts.
 */
package com.vallelix.ui.models

import com.vallelix.ui.fragments.tasks.TaskType
import java.net.URL
import java.util.Date

/**
 * Because the class is sealed, a when over it is exhaustive with just these two subclasses.
 */
sealed class TaskUiModel {
    data class TaskFeedbackUiModel(val url: URL) : TaskUiModel()

    /**
     * The overridden fields implement properties declared by Translatable or HasTaskRecipients, so
     * code typed against those interfaces can read them.
     */
    data class TaskItemUiModel(
        val eid: String,
        val title: String,
        val isCompleted: Boolean,
        val isAllowedToChangeStatus: Boolean,
        val hasAttachments: Boolean,
        val showSharedIcon: Boolean,
        val dueDate: Date?,
        val dueDateText: String?,
        val taskType: TaskType,
        val showMoreIcon: Boolean,
        val canEditTask: Boolean,
        val canDeleteTask: Boolean,
        val canDuplicateTask: Boolean,
        val authorName: String,
        val isCreatedByActiveUser: Boolean,
        val recipientGroupName: String?,
        val isMultipleRecipientsForGroupTask: Boolean,
        override val assignedToLabel: String?,
        override val firstAvatarUrl: String?,
        override val secondAvatarUrl: String?,
        override val assigneeCountText: String?,
        override val translation: Translation?,
    ) : TaskUiModel(), Translatable, HasTaskRecipients
}
