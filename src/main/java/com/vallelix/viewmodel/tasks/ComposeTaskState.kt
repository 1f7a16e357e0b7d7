/*
 * Immutable screen state for a task compose form: it holds document and image attachment lists,
 * loading and error flags, a Status value for the current operation, OneShot-wrapped events such
 * as opening tag or recipient selection, and the optional task data. Counts and limits are derived
 * in the class body from the lists and companion constants.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.ui.models.ComposeTaskUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Every instance, including each copy(), builds its own UiStateWithIdDelegate.
 */
data class ComposeTaskState(
    val showErrorMessage: Boolean,
    val documents: List<ComposeAttachmentUiModel>,
    val images: List<ComposeAttachmentUiModel>,
    val taskOperationStatus: Status,
    val openSelectTagsActivity: OneShot<List<String>>,
    val error: OneShot<Throwable>,
    val isLoading: Boolean,
    val openUserRecipientSelection: OneShot<Unit>,
    val openGroupRecipientSelection: OneShot<OpenGroupRecipientSelection>,
    val taskPermissions: OneShot<TaskPermissions>,
    val composeTaskViewData: ComposeTaskUiModel?
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * Computed once at construction; copy(documents = threeItems) yields attachmentsCount 3, since
     * copy runs the constructor again.
     */
    val attachmentsCount = documents.size
    val imagesCount = images.size
    /**
     * Exposes the private limits (5 documents, 30 images) per instance.
     */
    val maxAttachmentCount = MAX_ATTACHMENT_COUNT
    val maxImagesCount = MAX_IMAGES_COUNT

    sealed class Status {
        object CanCreate : Status()
        object UploadingAttachment : Status()
        object CreatingTask : Status()
        object UpdatingTask : Status()
        object DuplicatingTask : Status()
        object LoadingTaskData : Status()
        object ErrorFetchingTask : Status()
        object ErrorCreatingTask : Status()
        object ErrorUpdatingTask : Status()
        object FetchPermissionsError : Status()
        object RecipientError : Status()
        /**
         * Both fields default to null, so completion can be reported without a task id or title.
         */
        data class TaskOperationCompleted(val taskEid: String? = null, val title: String? = null) : Status()
    }

    data class OpenGroupRecipientSelection(
        val canAssignIndividualTasks: Boolean
    )

    companion object {
        private const val MAX_ATTACHMENT_COUNT = 5
        private const val MAX_IMAGES_COUNT = 30
    }
}
