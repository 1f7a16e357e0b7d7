/*
 * Holds an immutable snapshot of the task creation screen: the assignee, attachment lists,
 * progress status, one-shot edit values and a feature toggle. Since every property is a val, a
 * change means building a new instance, and that rebuild recomputes the attachment count.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.models.TaskAssigneeUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot
import java.util.Date

data class CreateTaskState(
    val userModel: TaskAssigneeUiModel? = null,
    val isError: Boolean = false,
    val files: List<ComposeAttachmentUiModel> = emptyList(),
    val imagesAndVideos: List<ComposeAttachmentUiModel> = emptyList(),
    val attachmentIds: List<String> = emptyList(),
    val status: Status = Status.CAN_CREATE,
    val editTaskTitle: OneShot<String> = OneShot.empty(),
    val editTaskDeadLine: OneShot<Date> = OneShot.empty(),
    val editTaskDescription: OneShot<String> = OneShot.empty(),
    val featureToggle: FeatureToggleModel? = null,
) : UiStateWithId by UiStateWithIdDelegate() {
    enum class Status {
        CAN_CREATE,
        UPLOADING_ATTACHMENT,
        CREATING_TASK,
        UPDATING_TASK,
        TASK_END_OPERATION_COMPLETED,
        FETCHING_TASK,
        ERROR_FETCHING_TASK,
    }

    val maxAttachmentCount = MAX_ATTACHMENT_COUNT
    /**
     * Body properties are left out of equals and copy but are recomputed for each instance. For
     * example, two files and three images give 5, which equals maxAttachmentCount, and
     * attachmentIds is not counted.
     */
    val attachmentCount = files.size + imagesAndVideos.size

    companion object {
        private const val MAX_ATTACHMENT_COUNT = 5
    }
}
