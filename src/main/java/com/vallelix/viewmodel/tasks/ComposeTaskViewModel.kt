/*
 * Backs the task compose screen for creating, duplicating and editing a task. Public methods turn
 * UI events into actions posted to the base class with the interactor, and the results that come
 * back are folded into a new state by stateReducer. init must run first, because it sets taskEid,
 * which most later actions and onCleared read. Upload progress drives the submit status, so the
 * user cannot submit while an attachment is still uploading.
 */
package com.vallelix.viewmodel.tasks

import javax.inject.Inject

import android.annotation.SuppressLint

import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel.AttachmentType.FILE
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel.AttachmentType.IMAGE
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.ui.fragments.tasks.ComposeTaskType
import com.vallelix.ui.fragments.tasks.TaskOperation
import com.vallelix.ui.models.mappers.AttachmentUiMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.tasks.ComposeTaskState.OpenGroupRecipientSelection
import com.vallelix.viewmodel.tasks.ComposeTaskState.Status

import java.time.LocalDateTime

@SuppressLint("VisibleForTests")
class ComposeTaskViewModel @Inject constructor(
    private val interactor: ComposeTaskInteractor,
    val stringProvider: StringProvider,
    private val attachmentUiMappers: AttachmentUiMappers,
    private val taskUiMapper: TaskUiMapper,
) : CoViewModel<ComposeTaskAction, ComposeTaskResult, ComposeTaskState>(interactor) {

    /**
     * Assigned only in init, so reading it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var taskEid: String
    /**
     * Lazy, so the value is fixed on first read: if the clock reads 123 then, both taskEid and the
     * Init action get "new_123".
     */
    private val tempMessageEid: String by lazy { "new_${System.currentTimeMillis()}" }

    /**
     * Starts with status CanCreate, both attachment lists empty, both flags false, every one-shot
     * event empty and the last field null.
     */
    override fun getDefaultState(): ComposeTaskState = ComposeTaskState(
        false,
        emptyList(),
        emptyList(),
        Status.CanCreate,
        OneShot.empty(),
        OneShot.empty(),
        false,
        OneShot.empty(),
        OneShot.empty(),
        OneShot.empty(),
        null
    )

    /**
     * Each result changes only the fields named in its copy and keeps the rest of the previous
     * state; navigation and error events are wrapped in OneShot so the view handles them once.
     */
    override fun stateReducer(): (ComposeTaskState, ComposeTaskResult) -> ComposeTaskState = { prevState, result ->
        when (result) {
            is ComposeTaskResult.TaskOperationState -> {
                prevState.copy(taskOperationStatus = result.status)
            }
            is ComposeTaskResult.UploadsChanged -> {
                // Status is recomputed from the whole upload list, so it goes back to CanCreate
                // only when no upload is still in progress.
                prevState.copy(taskOperationStatus = getTaskOperationStateFromUploads(result.uploads))
            }
            is ComposeTaskResult.UploadFailed -> {
                // Sets CanCreate directly, without checking whether other uploads are still
                // running.
                prevState.copy(
                    taskOperationStatus = Status.CanCreate
                )
            }
            is ComposeTaskResult.Error -> {
                // Unlike SubmitTaskError below, this leaves the operation status as it was.
                prevState.copy(showErrorMessage = true, error = OneShot(result.throwable))
            }
            is ComposeTaskResult.SubmitTaskError -> {
                // A failed submit returns the status to CanCreate so the user can submit again,
                // and shows the error.
                prevState.copy(
                    taskOperationStatus = Status.CanCreate,
                    showErrorMessage = true,
                    error = OneShot(result.throwable)
                )
            }
            is ComposeTaskResult.OpenTagSelection -> {
                // Only the eids of the currently selected tags are handed to the tag picker.
                prevState.copy(
                    openSelectTagsActivity = OneShot(
                        result.selectedTags.map { it.eid },
                    ),
                )
            }
            ComposeTaskResult.LoadingStarted -> {
                prevState.copy(isLoading = true)
            }
            ComposeTaskResult.LoadingFinished -> {
                prevState.copy(isLoading = false)
            }
            is ComposeTaskResult.TaskPermissions -> {
                // Copies the two assignment flags into the view-layer TaskPermissions.
                val taskPermissions = result.taskPermissions.let {
                    TaskPermissions(
                        canAssignGroupTasks = it.canAssignGroupTasks,
                        canAssignIndividualTasks = it.canAssignIndividualTasks
                    )
                }
                prevState.copy(taskPermissions = OneShot(taskPermissions))
            }
            is ComposeTaskResult.OpenGroupRecipientSelection -> {
                val state = OpenGroupRecipientSelection(result.canAssignIndividualTasks)
                prevState.copy(openGroupRecipientSelection = OneShot(state))
            }
            ComposeTaskResult.OpenUserRecipientSelection -> {
                prevState.copy(openUserRecipientSelection = OneShot(Unit))
            }
            is ComposeTaskResult.ComposeTaskModelLoaded -> {
                // Saved attachments come first and pending uploads after, all as UI models; the
                // list is then split by type, so an item that is neither FILE nor IMAGE shows in
                // neither list. Example: two saved PDFs plus one image upload give two documents
                // and one image.
                val attachments = (
                    attachmentUiMappers.fileAttachments(result.composeTaskModel.attachments) +
                        attachmentUiMappers.uploads(result.composeTaskModel.uploads)
                    )
                val composeTaskViewData = taskUiMapper.mapToComposeUiModel(
                    composeTaskModelLoaded = result
                )
                prevState.copy(
                    documents = attachments.filter { it.type == FILE },
                    images = attachments.filter { it.type == IMAGE },
                    taskOperationStatus = getTaskOperationStateFromUploads(result.composeTaskModel.uploads),
                    composeTaskViewData = composeTaskViewData
                )
            }
        }
    }

    /**
     * Each branch sets taskEid before posting, because the actions that follow read it. Only Edit
     * sends isEditMode true; Duplicate keeps the source task's id as taskEid.
     */
    fun init(taskOperation: TaskOperation) {
        when (taskOperation) {
            TaskOperation.Create -> {
                taskEid = tempMessageEid
                postAction(ComposeTaskAction.Init(tempMessageEid, isEditMode = false))
                loadCreateNewTask()
            }
            is TaskOperation.Duplicate -> {
                taskEid = taskOperation.taskId
                postAction(ComposeTaskAction.Init(taskOperation.taskId, isEditMode = false))
                fetchTaskDetailsForDuplication(taskOperation.taskId)
            }
            is TaskOperation.Edit -> {
                taskEid = taskOperation.taskId
                postAction(ComposeTaskAction.Init(taskOperation.taskId, isEditMode = true))
                fetchTaskDetailsForEdit(taskOperation.taskId)
            }
        }
    }

    /**
     * Create needs the current user and the permissions, but no task details.
     */
    private fun loadCreateNewTask() {
        postAction(ComposeTaskAction.FetchCurrentUser(taskEid))
        postAction(ComposeTaskAction.LoadTaskPermissions)
    }

    /**
     * Edit posts only the detail fetch and loads no permissions, unlike Duplicate.
     */
    private fun fetchTaskDetailsForEdit(taskId: String) {
        postAction(
            ComposeTaskAction.FetchTaskDetail(taskId, ComposeTaskAction.FetchTaskDetail.FetchType.EDIT)
        )
    }

    private fun fetchTaskDetailsForDuplication(taskId: String) {
        postAction(
            ComposeTaskAction.FetchTaskDetail(
                taskId,
                ComposeTaskAction.FetchTaskDetail.FetchType.DUPLICATE
            )
        )
        postAction(ComposeTaskAction.LoadTaskPermissions)
    }

    /**
     * Uses the id passed in, not the stored taskEid.
     */
    fun editTask(
        taskEid: String
    ) {
        postAction(ComposeTaskAction.UpdateTask(taskEid))
    }

    fun createTask() {
        postAction(ComposeTaskAction.CreateTask(taskEid))
    }

    fun duplicateTask() {
        postAction(ComposeTaskAction.DuplicateTask(taskEid))
    }

    fun uploadFile(fileUri: String, name: String? = null, mimeType: String? = null) {
        postAction(
            ComposeTaskAction.UploadFile(taskEid, fileUri, name, mimeType)
        )
    }

    /**
     * New uploads are found by a numeric id, so their id must parse as a Long or toLong throws
     * NumberFormatException. Saved attachments are removed by their id within the current task.
     */
    fun deleteAttachment(attachment: ComposeAttachmentUiModel) {
        if (attachment.isNewUpload) {
            postAction(ComposeTaskAction.DeleteUpload(attachment.id.toLong()))
        } else {
            postAction(
                ComposeTaskAction.DeleteAttachment(
                    taskEid,
                    attachment.id
                )
            )
        }
    }

    fun fetchSelectedUser(userId: String) {
        postAction(ComposeTaskAction.FetchUser(taskEid, userId))
    }

    fun newTagSelection(tagEidList: List<String>) {
        postAction(ComposeTaskAction.NewTagSelection(taskEid, tagEidList))
    }

    fun openSelectTagsScreen() {
        postAction(ComposeTaskAction.OpenTagSelection(taskEid))
    }

    fun recipientChanged(
        recipientEid: String,
        recipientName: String,
        recipientSubtitle: String?,
        recipientType: RecipientModel.Type,
        includeSubGroups: Boolean
    ) {
        postAction(
            ComposeTaskAction.RecipientChanged(
                taskEid,
                recipientEid,
                recipientName,
                recipientSubtitle,
                recipientType,
                includeSubGroups
            )
        )
    }

    /**
     * Carries no task id, unlike most other actions.
     */
    fun openRecipientPicker() {
        postAction(ComposeTaskAction.OpenRecipientPicker)
    }

    fun taskTypeChanged(taskType: ComposeTaskType) {
        postAction(ComposeTaskAction.TaskTypeChanged(taskEid, taskType))
    }

    fun titleChanged(title: String) {
        postAction(ComposeTaskAction.TitleChanged(taskEid, title))
    }

    fun descriptionChanged(body: String) {
        postAction(ComposeTaskAction.DescriptionChanged(taskEid, body))
    }

    fun dueDateChanged(time: LocalDateTime?) {
        postAction(ComposeTaskAction.DueDateChanged(taskEid, time))
    }

    /**
     * Any single InProgress upload blocks creation. Example: one finished upload and one in
     * progress give UploadingAttachment; an empty list gives CanCreate.
     */
    private fun getTaskOperationStateFromUploads(uploads: List<UploadModel>): Status {
        return if (uploads.any { it.state is UploadModel.State.InProgress }) {
            Status.UploadingAttachment
        } else {
            Status.CanCreate
        }
    }

    /**
     * Drops the interactor's compose state kept for this task id before the base class clears,
     * which relies on init having set taskEid.
     */
    override fun onCleared() {
        interactor.clearComposeState(taskEid)
        super.onCleared()
    }

    companion object {
        const val TAGS_DISPLAY_LIMIT = 2
    }
}
