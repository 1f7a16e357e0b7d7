/*
 * This is the immutable state of the task detail screen. Plain fields persist across updates,
 * while the OneShot-wrapped fields hold effects such as navigation, snackbars and errors. The
 * delegate is created in the class header, so every instance, including each copy(), gets its own
 * UiStateWithIdDelegate.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.ui.models.TaskDetailUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class TaskDetailState(
    val task: TaskDetailUiModel?,
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val navigateTo: OneShot<NavigateTo>,
    val showTaskUpdateFailed: OneShot<Unit>,
    val error: OneShot<Throwable>,
    val taskDeleted: OneShot<TaskDeleted>,
    val openAttachmentOptions: OneShot<OpenAttachmentOptions>,
    val openImagesScreen: OneShot<OpenImages>,
    val sendTaskDetailAnalytics: OneShot<Unit>?,
    val isImagesInTasksEnabled: Boolean,
    val showSnackbar: OneShot<SnackbarType>
) : UiStateWithId by UiStateWithIdDelegate() {

    data class TaskDeleted(val taskEid: String, val taskTitle: String)

    data class OpenAttachmentOptions(val name: String, val url: String, val mimeType: String)

    data class OpenImages(val imageUrls: List<String>, val imageNames: List<String>, val selectedPosition: Int)

    /**
     * A when over SnackbarType needs only these two cases, because the class is sealed.
     */
    sealed class SnackbarType {
        data class TaskDuplicated(val taskEid: String, val taskTitle: String) : SnackbarType()
        object DownloadStarted : SnackbarType()
    }
}
