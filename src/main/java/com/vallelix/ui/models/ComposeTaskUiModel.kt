/*
 * Holds one immutable state of a task-composition form: entered text, display flags, chosen task
 * type, optional recipient and due date.
 */
package com.vallelix.ui.models

import com.vallelix.ui.fragments.tasks.TaskType
import java.util.Date

/**
 * The four overridden recipient fields implement HasTaskRecipients, and all may be null.
 */
data class ComposeTaskUiModel(
    val title: String,
    val description: String,
    val tagsText: String,
    val showTaskTypes: Boolean,
    val isTagsEnabled: Boolean,
    val recipientEid: String?,
    val dueDate: Date?,
    val taskType: TaskType,
    override val assignedToLabel: String?,
    override val firstAvatarUrl: String?,
    override val secondAvatarUrl: String?,
    override val assigneeCountText: String?
) : HasTaskRecipients
