/*
 * Turns each create-task screen action into a Flow of CreateTaskResult values through
 * actionProcessor, which routes every action type to one private builder. Some builders stay
 * subscribed to repositories and emit every change, such as the active user, a message's uploads,
 * toggles and task detail. Others run one use case and report progress: task creation and update
 * emit a starting status, then completion or an Error. Uploading chains starting the upload,
 * watching it until it has a file id, saving it, and emitting that id; most builders shift
 * upstream work onto the injected IO dispatcher with flowOn.
 */
package com.vallelix.viewmodel.tasks

import com.gojuno.koptional.Optional
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.usecase.CreateTaskUseCase
import com.vallelix.usecase.GetUserUseCaseCo
import com.vallelix.usecase.UpdateTaskUseCase
import com.vallelix.usecase.uploader.CancelUploadUseCaseCo
import com.vallelix.usecase.uploader.StartUploadUseCaseCo
import com.vallelix.usecase.uploader.UploadRepository
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import com.vallelix.extensions.filterSome

class CreateTaskInteractor(
    private val userRepository: UserRepository,
    private val uploadRepository: UploadRepository,
    private val taskRepository: TaskRepository,
    private val cancelUploadUseCase: CancelUploadUseCaseCo,
    private val createTaskUseCase: CreateTaskUseCase,
    private val updateTaskUseCase: UpdateTaskUseCase,
    private val getUserUseCase: GetUserUseCaseCo,
    private val startUploadUseCase: StartUploadUseCaseCo,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : CoInteractor<CreateTaskAction, CreateTaskResult> {

    private fun fetchCurrentUser(): Flow<CreateTaskResult> {
        // Emits a CurrentUser result for each value that passes filterSome, so the flow stays open
        // for later user changes.
        return userRepository.observeActiveUserCo()
            .filterSome()
            .map { currentUser -> CreateTaskResult.CurrentUser(currentUser) }
    }

    private fun subscribeForUploads(action: CreateTaskAction.SubscribeForUploads): Flow<CreateTaskResult> {
        // Stays subscribed and re-emits the full upload list for this message id whenever the
        // repository reports a change.
        return uploadRepository.observeUploadByMessageIdCo(action.messageId)
            .map { uploads -> CreateTaskResult.DraftAttachementList(uploads) }
    }

    private fun deleteUpload(action: CreateTaskAction.DeleteUpload): Flow<CreateTaskResult> {
        // The block emits nothing, so collectors see only completion after the cancel runs on the
        // IO dispatcher, or the exception if it fails, since there is no catch here.
        return flow<CreateTaskResult> { cancelUploadUseCase.execute(action.uploadId) }
            .flowOn(ioDispatcher)
    }

    private fun createTask(action: CreateTaskAction.CreateTask): Flow<CreateTaskResult> {
        return flow<CreateTaskResult> {
            // Any exception thrown here skips the completion emit and is turned into a single
            // Error result by the catch below.
            createTaskUseCase.execute(
                action.networkEid,
                action.recipientEid,
                action.recipientType,
                action.title,
                action.taskType,
                action.attachmentIds,
                action.dueDate,
                action.description
            )
            // Reached only if execute returns without throwing; onStart has already emitted
            // CREATING_TASK, so a success yields exactly two results.
            emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.TASK_END_OPERATION_COMPLETED))
        }
            .onStart { emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.CREATING_TASK)) }
            .catch { throwable -> emit(CreateTaskResult.Error(throwable)) }
    }

    private fun updateTask(action: CreateTaskAction.UpdateTask): Flow<CreateTaskResult> {
        return flow<CreateTaskResult> {
            updateTaskUseCase.execute(
                action.networkEid, action.taskEid, action.title, action.attachmentIds, action.dueDate, action.description
            )
            // Update reuses the CREATING_TASK and TASK_END_OPERATION_COMPLETED statuses, so
            // observers cannot tell an update from a create by status alone.
            emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.TASK_END_OPERATION_COMPLETED))
        }
            .onStart { emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.CREATING_TASK)) }
            .catch { throwable -> emit(CreateTaskResult.Error(throwable)) }
    }

    private fun fetchUser(action: CreateTaskAction.FetchUser): Flow<CreateTaskResult> {
        // The explicit map type widens the result to CreateTaskResult so catch can emit Error into
        // the same flow; both sit above flowOn, so they run on the IO dispatcher.
        return getUserUseCase.observeUser(action.networkEid, action.userId)
            .map<UserResponse, CreateTaskResult> { userModel ->
                CreateTaskResult.RecipientAssigneeFetchSuccess(userModel)
            }
            .catch { throwable -> emit(CreateTaskResult.Error(throwable)) }
            .flowOn(ioDispatcher)
    }

    private fun uploadFile(action: CreateTaskAction.UploadFile): Flow<CreateTaskResult> {
        // flatMapLatest drops the watch on an earlier upload id as soon as the start flow emits a
        // new one.
        return startUploadUseCase.execute(action.fileUri, action.networkEid, action.messageId, action.uploadType)
            .flatMapLatest { uploadId -> uploadRepository.observeUpload(uploadId) }
            .filterSome()
            .filter { uploadModel -> uploadModel.fileId != null }
            .flatMapLatest { uploadModel ->
                uploadRepository.saveUpload(uploadModel)
                // saveUpload runs once for every observed state that already has a file id, so one
                // upload can be saved and reported more than once. No catch is applied, so
                // failures reach the collector.
                flowOf(uploadModel)
            }
            .map { uploadModel ->
                // attachment is uploaded so can open editor
                CreateTaskResult.TaskUploadCompleted(uploadModel.fileId.orEmpty())
            }
            .flowOn(ioDispatcher)
    }

    private fun fetchFeatureToggle(): Flow<CreateTaskResult> {
        // Each combined toggle change becomes a FeatureToggle result; this flow has no error
        // handling.
        return featureToggleRepositoryCo.observeCombinedToggles()
            .map { toggle ->
                CreateTaskResult.FeatureToggle(toggle)
            }
            .flowOn(ioDispatcher)
    }

    private fun fetchTaskDetail(action: CreateTaskAction.FetchTaskDetail): Flow<CreateTaskResult> {
        // The typed map lets onStart emit a TaskOperationState into the same flow. An empty
        // Optional becomes a null task through toNullable, and the active user id is read again on
        // each emission.
        return taskRepository.observeSingle(action.networkEid, action.taskEid)
            .map<Optional<TaskModel>, CreateTaskResult> { task ->
                CreateTaskResult.TaskDetail(
                    task = task.toNullable(),
                    recipient = null,
                    assignee = null,
                    currentUserId = userRepository.getActiveUserId(),
                    feature = FeatureToggleModel()
                )
            }
            .onStart {
                // Emitted before the repository produces anything, so the screen can show loading
                // first; recipient, assignee and feature are filled with null or a default model.
                emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.LOADING_TASK))
            }
            .flowOn(ioDispatcher)
    }

    fun clearUploads(messageId: String) {
        // A direct call outside the action stream, so no result is emitted when the uploads for
        // this message are cleared.
        uploadRepository.clearUploads(messageId)
    }

    override fun actionProcessor(action: CreateTaskAction): Flow<CreateTaskResult> = when (action) {
        is CreateTaskAction.FetchCurrentUser -> fetchCurrentUser()
        is CreateTaskAction.SubscribeForUploads -> subscribeForUploads(action)
        is CreateTaskAction.DeleteUpload -> deleteUpload(action)
        is CreateTaskAction.CreateTask -> createTask(action)
        is CreateTaskAction.UpdateTask -> updateTask(action)
        is CreateTaskAction.FetchUser -> fetchUser(action)
        is CreateTaskAction.UploadFile -> uploadFile(action)
        is CreateTaskAction.FetchTaskDetail -> fetchTaskDetail(action)
        // Matched as a single object rather than with an is check; the when has no else branch, so
        // each action type must be listed.
        CreateTaskAction.FetchFeatureToggle -> fetchFeatureToggle()
    }
}
