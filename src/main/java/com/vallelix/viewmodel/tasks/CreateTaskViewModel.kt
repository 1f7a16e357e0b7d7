/*
 * Turns the create- and edit-task screen's calls into actions posted to the CreateTaskInteractor,
 * and folds each returned result into a new CreateTaskState in stateReducer. One random key,
 * created on first use, groups this instance's uploads. The detail fetch, upload subscription,
 * upload, delete and clean-up calls all pass that same key. The status switches between
 * UPLOADING_ATTACHMENT and CAN_CREATE as upload, error and operation results arrive. Edit details
 * arrive wrapped in OneShot values, so the form is prefilled once.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.HasTaskModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.ui.models.TaskAssigneeUiModel
import com.vallelix.ui.models.mappers.AttachmentUiMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import java.util.UUID
import org.threeten.bp.LocalDateTime

class CreateTaskViewModel(
    private val interactor: CreateTaskInteractor,
    val stringProvider: StringProvider,
    private val attachmentUiMappers: AttachmentUiMappers
) : CoViewModel<CreateTaskAction, CreateTaskResult, CreateTaskState>(interactor) {

    // Temporary key under which the uploads of this task are grouped
    private val tempMessageEid by lazy { UUID.randomUUID().toString() }

    override fun getDefaultState(): CreateTaskState {
        return CreateTaskState()
    }

    fun loadData() {
        postAction(CreateTaskAction.FetchCurrentUser)
    }

    fun fetchTaskDetails(networkId: String, taskId: String) {
        // Passes the shared upload key along with the ids, so the fetch is tied to the same group
        // that uploadFile, deleteUpload and subscribeForUploads use.
        postAction(CreateTaskAction.FetchTaskDetail(networkId, taskId, tempMessageEid))
    }

    fun editTask(
        networkEid: String,
        taskEid: String,
        time: LocalDateTime?,
        title: String,
        attachmentIds: List<String>,
        message: String?
    ) {
        // The action takes the title before the time, unlike this method's parameter order, so the
        // arguments are reordered here.
        postAction(CreateTaskAction.UpdateTask(networkEid, taskEid, title, time, attachmentIds, message))
    }

    fun subscribeForUploads() {
        // Listens on the shared key; the Uploads results it yields drive the files, images and
        // attachment ids in the reducer.
        postAction(CreateTaskAction.SubscribeForUploads(tempMessageEid))
    }

    fun createTask(
        networkEid: String,
        recipientEid: String,
        recipientType: String,
        title: String,
        taskType: String,
        attachmentIds: List<String>,
        time: LocalDateTime?,
        message: String?
    ) {
        postAction(
            CreateTaskAction.CreateTask(
                networkEid,
                recipientEid,
                recipientType,
                title,
                taskType,
                time,
                attachmentIds,
                message
            )
        )
    }

    fun uploadFile(fileUri: String, networkId: String, description: String? = null) {
        // Uploads are grouped under the shared key rather than a task id, so they can be attached
        // before the task exists.
        postAction(CreateTaskAction.UploadFile(fileUri, networkId, tempMessageEid, description))
    }

    fun deleteUpload(networkId: String, uploadId: Long) {
        postAction(CreateTaskAction.DeleteUpload(networkId, tempMessageEid, uploadId))
    }

    fun fetchSelectedUser(networkEid: String, userId: String) {
        postAction(CreateTaskAction.FetchUser(networkEid, userId))
    }

    fun fetchFeatureToggle() {
        postAction(CreateTaskAction.FetchFeatureToggle)
    }

    override fun stateReducer(): (CreateTaskState, CreateTaskResult) -> CreateTaskState {
        // Every branch copies prevState, so fields a result does not set keep their values. For
        // Uploads, type "file" goes to files and "image" or "video" to imagesAndVideos; any other
        // type lands in neither list. For example, a Finished file with eid "a" and an InProgress
        // image give one file, one image, attachmentIds ["a"] and status UPLOADING_ATTACHMENT.
        // Both Error and UploadFailed set the status back to CAN_CREATE.
        return { prevState, result ->
            when (result) {
                is CreateTaskResult.CurrentUser -> prevState.copy(
                    userModel = TaskAssigneeUiModel(
                        eid = result.userModel.eid,
                        name = result.userModel.name.fullName,
                        imageUrl = result.userModel.avatarUrl
                    )
                )

                is CreateTaskResult.SelectedUser -> prevState.copy(
                    userModel = TaskAssigneeUiModel(
                        eid = result.userResponse.eid,
                        name = result.userResponse.fullName.orEmpty(),
                        imageUrl = result.userResponse.avatarThumbnailUrl.orEmpty()
                    )
                )

                is CreateTaskResult.Error -> prevState.copy(
                    isError = true,
                    status = CreateTaskState.Status.CAN_CREATE
                )

                is CreateTaskResult.Uploads -> prevState.copy(
                    files = attachmentUiMappers.uploads(
                        result.uploads.filter { uploadModel -> uploadModel.uploadType == "file" }
                    ),
                    imagesAndVideos = attachmentUiMappers.uploads(
                        result.uploads.filter { uploadModel ->
                            uploadModel.uploadType == "image" || uploadModel.uploadType == "video"
                        }
                    ),
                    attachmentIds = result.uploads
                        .map { it.state }
                        .filterIsInstance<UploadModel.State.Finished>()
                        .mapNotNull { it.uploadEid },
                    status = result.getTaskOperationStateFromUploads()
                )

                is CreateTaskResult.EditTaskDetailResult -> {
                    // first() throws NoSuchElementException when the task has no recipients; with
                    // several recipients, only the first becomes the shown assignee.
                    val recipient = result.taskModel.recipients.first()
                    // The deadline is OneShot.empty() when the model is not a HasTaskModel or its
                    // dueDate is null.
                    prevState.copy(
                        userModel = TaskAssigneeUiModel(
                            eid = recipient.eid,
                            name = recipient.name.orEmpty(),
                            imageUrl = recipient.thumbnailUrl
                        ),
                        editTaskTitle = OneShot(result.taskModel.title),
                        editTaskDeadLine = (result.taskModel as? HasTaskModel)?.dueDate?.let { OneShot(it) } ?: OneShot.empty(),
                        editTaskDescription = OneShot(result.taskModel.body)
                    )
                }

                is CreateTaskResult.TaskOperationState -> prevState.copy(
                    status = result.status
                )

                is CreateTaskResult.UploadFailed -> prevState.copy(
                    status = CreateTaskState.Status.CAN_CREATE
                )

                is CreateTaskResult.FeatureToggle -> prevState.copy(featureToggle = result.featureToggle)
            }
        }
    }

    /**
     * The result is UPLOADING_ATTACHMENT while any upload is InProgress; for example, [Finished,
     * InProgress] yields it. An empty list, or one with no InProgress entry, yields CAN_CREATE.
     */
    private fun CreateTaskResult.Uploads.getTaskOperationStateFromUploads(): CreateTaskState.Status {
        return if (uploads.any { it.state is UploadModel.State.InProgress }) {
            CreateTaskState.Status.UPLOADING_ATTACHMENT
        } else {
            CreateTaskState.Status.CAN_CREATE
        }
    }

    override fun onCleared() {
        // Clears this instance's uploads before the base clean-up; if no call has used the lazy
        // key yet, it is generated here.
        interactor.clearUploads(tempMessageEid)
        super.onCleared()
    }
}
