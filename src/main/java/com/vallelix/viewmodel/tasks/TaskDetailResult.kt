/*
 * Defines the closed set of outcomes that task-detail logic emits as a Result, so a `when` over
 * them can be exhaustive; flow failures, such as those caught by the undo-duplication handler,
 * arrive here as Error.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.viewmodel.rx.Result

sealed class TaskDetailResult : Result {
    /**
     * isRefreshing lets consumers tell a refresh apart from a first load.
     */
    data class LoadingStarted(val isRefreshing: Boolean) : TaskDetailResult()
    /**
     * A data-free object, so every emission is the same instance.
     */
    object LoadingCompleted : TaskDetailResult()
    data class TaskDeleted(val taskEid: String, val taskTitle: String) : TaskDetailResult()
    data class NoCachedData(val isDeleted: Boolean) : TaskDetailResult()
    data class LoadingSucceeded(
        val activeUserEid: String,
        val task: TaskModel,
        val isTagsEnabled: Boolean,
        val isFromMyTasks: Boolean,
        val translationModel: TranslationModel?,
        val isTranslationsEnabled: Boolean,
        val isImagesInTasksEnabled: Boolean
    ) : TaskDetailResult()
    data class OpenAttachmentOptions(
        val fileName: String,
        val fileUrl: String,
        val mimeType: String,
    ) : TaskDetailResult()
    /**
     * Holds the caught throwable unchanged, as emitted by the undo-duplication failure handler.
     */
    data class Error(val throwable: Throwable) : TaskDetailResult()
    object UpdateStatusFailed : TaskDetailResult()
    data class OpenImages(
        val imageUrls: List<String>,
        val imageNames: List<String>,
        val selectedPosition: Int
    ) : TaskDetailResult()
    data class Navigation(val navigateTo: NavigateTo) : TaskDetailResult()
}
