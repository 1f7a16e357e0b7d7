/*
 * Describes which compose-task action to open: a new task, a duplicate of an existing task, or an
 * edit of one.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class TaskOperation : Parcelable {
    @Parcelize object Create : TaskOperation()
    /**
     * Origin is a free-text label for where duplication began; the task list passes "task list".
     */
    @Parcelize data class Duplicate(
        val taskId: String,
        val taskType: String,
        val origin: String,
    ) : TaskOperation()
    @Parcelize data class Edit(
        val taskId: String,
        val taskType: String,
    ) : TaskOperation()
}
