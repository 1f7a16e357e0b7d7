/*
 * Turns task-detail UI actions into a stream of TaskDetailResult values by calling task use cases
 * and reading the task repository. actionProcessor sends each action type to its own handler and
 * merges all their outputs into one result flow. Message actions go to the message-actions
 * delegate instead. Most handlers read the stored task with getSingleTaskFlow(...).filterSome()
 * and then act on it. Failures are usually turned into TaskDetailResult.Error rather than ending
 * the merged stream. The only mutable state is isFromDeletion, which only deleteTask sets.
 */
package com.vallelix.viewmodel.tasks

import javax.inject.Inject

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import com.vallelix.R
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.sendAnalyticsEventForTaskCompletion
import com.vallelix.module.data.model.api.websocket.TaskPayload
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.ImageModel
import com.vallelix.module.data.other.isImageMimeType
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.ui.fragments.tasks.TaskType
import com.vallelix.usecase.CheckPermissionsUseCase
import com.vallelix.usecase.DeleteTaskUseCase
import com.vallelix.usecase.FetchAndStoreTaskUseCase
import com.vallelix.usecase.ListenForTaskUpdatesUseCase
import com.vallelix.usecase.LoadMessageWithTranslationUseCase
import com.vallelix.usecase.UpdateTaskStatusUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.map
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import com.vallelix.module.data.model.domain.TaskModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart

/**
 * Coroutine-flow interactor for the task detail screen; its dependencies are injected, and it
 * keeps no state apart from isFromDeletion.
 */
@Suppress("LongParameterList", "TooManyFunctions")
class TaskDetailInteractor @Inject constructor(
    internal val tasksRepository: TaskRepository,
    internal val fetchAndStoreTaskUseCase: FetchAndStoreTaskUseCase,
    private val listenForTaskUpdatesUseCase: ListenForTaskUpdatesUseCase,
    private val storageUtils: SharedStorageUtils,
    private val updateTaskStatusUseCase: UpdateTaskStatusUseCase,
    private val deleteTaskUseCase: DeleteTaskUseCase,
    internal val userRepository: UserRepository,
    private val checkPermissionsUseCase: CheckPermissionsUseCase,
    internal val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val analyticsWrapper: AnalyticsWrapper,
    internal val loadMessageWithTranslationUseCase: LoadMessageWithTranslationUseCase,
    internal val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    internal val networkRepository: NetworkRepositoryCo
) : CoInteractor<Action, Result> {
    /**
     * Set to true as soon as a deletion starts and reset to false only if that deletion fails, so
     * after a successful delete it stays true.
     */
    internal var isFromDeletion = false

    /**
     * Each action type runs through flatMapLatest, so a new action of the same type cancels the
     * work still running for the previous one. Different types run at the same time because the
     * streams are merged.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        action.filterIsInstance<TasksDetailAction.LoadDetailData>()
            .flatMapLatest {
                loadTaskDetail(it)
            },
        action.filterIsInstance<TasksDetailAction.OnFileOptionsClicked>()
            .flatMapLatest { onFileOptionsClicked ->
                fileOptionsClicked(onFileOptionsClicked)
            },
        action.filterIsInstance<TasksDetailAction.OnFileClicked>()
            .flatMapLatest {
                fileClicked(it)
            },
        action.filterIsInstance<TasksDetailAction.SubscribeToDetailData>()
            .flatMapLatest {
                subscribeToDetailData(it)
            },
        action.filterIsInstance<TasksDetailAction.DeleteTask>()
            .flatMapLatest { deleteTask(it) },
        action.filterIsInstance<TasksDetailAction.UndoTaskDuplication>()
            .flatMapLatest { undoTaskDuplication(it) },
        action.filterIsInstance<TasksDetailAction.UpdateStatus>()
            .flatMapLatest { updateTaskStatus(it) },
        messageActionsInteractorDelegate.actionProcessor(action.filterIsInstance<MessageDetailAction>())
    )

    /**
     * Emits nothing on success; the flow produces a result only when the delete throws, and then
     * it emits Error.
     */
    internal fun undoTaskDuplication(action: TasksDetailAction.UndoTaskDuplication) = flow<TaskDetailResult> {
        deleteTaskUseCase.execute(action.networkEid, action.taskEid)
    }.catch {
        emit(TaskDetailResult.Error(it))
    }

    /**
     * Merges the task's own stream with the completed and ongoing update streams, so the
     * subscriber receives results from all three.
     */
    internal fun subscribeToDetailData(action: TasksDetailAction.SubscribeToDetailData): Flow<TaskDetailResult> {
        return merge(
            subscribeToData(action),
            getCompletedTasksFlow(action),
            getOngoingTasksFlow(action)
        )
    }

    /**
     * transformLatest restarts the transform on every new emission of the stored task, dropping
     * any work still running for the older value. An error emits Error and then ends this stream.
     */
    private fun subscribeToData(action: TasksDetailAction.SubscribeToDetailData): Flow<TaskDetailResult> =
        tasksRepository.getSingleTaskFlow(action.networkEid, action.taskEid)
            .transformLatest(TaskDetailInteractorSubscribeToDataInlinedFlatMapLatestClosure(this, action))
            .catch { cause -> emit(TaskDetailResult.Error(cause)) }

    /**
     * storageUtils.accountId must be set before this is called, because !! throws while the flow
     * is being built, outside any catch. This flow has no catch of its own, so its errors reach
     * the merged flow unchanged.
     */
    private fun getCompletedTasksFlow(action: TasksDetailAction.SubscribeToDetailData) =
        listenForTaskUpdatesUseCase.getTaskUpdateFlow(storageUtils.accountId!!, TaskPayload.Event.COMPLETED)
            .transformLatest(TaskDetailInteractorGetCompletedTasksFlowInlinedFlatMapLatestClosure(this, action))

    /**
     * Builds the same kind of stream as getCompletedTasksFlow, but for ONGOING events, and has the
     * same accountId precondition.
     */
    private fun getOngoingTasksFlow(action: TasksDetailAction.SubscribeToDetailData) =
        listenForTaskUpdatesUseCase.getTaskUpdateFlow(storageUtils.accountId!!, TaskPayload.Event.ONGOING)
            .transformLatest(TaskDetailInteractorGetOngoingTasksFlowInlinedFlatMapLatestClosure(this, action))

    /**
     * Emits LoadingStarted(isRefreshing) first, then LoadingCompleted once the fetch has stored
     * the task. On failure it emits LoadingCompleted before Error, so the loading state still
     * ends.
     */
    internal fun loadTaskDetail(action: TasksDetailAction.LoadDetailData): Flow<TaskDetailResult> {
        return flow<TaskDetailResult> {
            fetchAndStoreTaskUseCase.execute(action.networkEid, action.taskEid)
            emit(TaskDetailResult.LoadingCompleted)
        }.onStart { emit(TaskDetailResult.LoadingStarted(action.isRefreshing)) }.catch { throwable ->
            emit(TaskDetailResult.LoadingCompleted)
            emit(TaskDetailResult.Error(throwable))
        }
    }

    /**
     * A successful update emits nothing. Any failure, including one in the onStart analytics step,
     * becomes Error.
     */
    internal fun updateTaskStatus(action: TasksDetailAction.UpdateStatus) = flow<TaskDetailResult> {
        updateTaskStatusUseCase.execute(action.networkEid, action.taskEid, action.isCompleted)
    }.onStart {
        // Runs before the update, so the analytics event is built from the task as stored before
        // the status changes. If no task is present yet, first() suspends until one appears.
        val taskModel = tasksRepository.getSingleTaskFlow(action.networkEid, action.taskEid)
            .filterSome().first()
        analyticsWrapper.sendAnalyticsEventForTaskCompletion(
            taskModel.dueDate,
            TaskType.fromDomain(taskModel.taskType).type,
            action.isCompleted
        )
    }.catch { throwable ->
        emit(TaskDetailResult.Error((throwable)))
    }

    /**
     * The deletion uses the eid of the stored task. The title is read before deleting so it can
     * still be reported in TaskDeleted.
     */
    private fun deleteTask(action: TasksDetailAction.DeleteTask) = flow<TaskDetailResult> {
        isFromDeletion = true
        val task = tasksRepository.getSingleTaskFlow(action.networkEid, action.taskEid).filterSome().first()
        deleteTaskUseCase.execute(action.networkEid, task.eid)
        emit(TaskDetailResult.TaskDeleted(action.taskEid, task.title))
    }.catch {
        isFromDeletion = false
        emit(TaskDetailResult.Error((it)))
    }

    /**
     * Builds one ordered list: all ImageModel attachments first, then FileModel attachments with
     * an image MIME type and a non-null URL. The URL list and the name list share the same
     * indices.
     */
    private fun openImagesScreen(action: TasksDetailAction.OnFileClicked) = flow<TaskDetailResult> {
        tasksRepository.getSingleTaskFlow(action.networkEid, action.taskEid).filterSome().first().let {
            val allImagesInTask = it.attachments.filterIsInstance<ImageModel>().map {
                Triple(it.eid, it.name, it.url)
            } + it.attachments.filterIsInstance<FileModel>().filter {
                isImageMimeType(it.mimeType) && it.fileUrl != null
            }.map {
                Triple(it.eid, it.filename, it.fileUrl!!)
            }
            emit(
                TaskDetailResult.OpenImages(
                    imageUrls = allImagesInTask.map { it.third },
                    imageNames = allImagesInTask.map { it.second },
                    selectedPosition = allImagesInTask.indexOfFirst { it.first == action.fileEid }
                )
            )
        }
    }

    /**
     * flowOf(true) supplies a single trigger value, so the transform runs once for each click.
     */
    private fun previewFile(action: TasksDetailAction.OnFileClicked): Flow<TaskDetailResult> =
        flowOf(true)
            .transformLatest(TaskDetailInteractorPreviewFileInlinedFlatMapLatestClosure(this, action))
            .catch(TaskDetailInteractorPreviewFileClosure2())

    /**
     * take(1) uses only the first stored snapshot of the task. first { } throws if no FileModel
     * matches fileEid, and that error goes to the catch handler.
     */
    internal fun fileOptionsClicked(action: TasksDetailAction.OnFileOptionsClicked): Flow<TaskDetailResult> =
        tasksRepository.getSingleTaskFlow(action.networkEid, action.taskEid).filterSome().take(1).map<TaskModel, TaskDetailResult> { task ->
            val file = task.attachments.filterIsInstance<FileModel>().first { it.eid == action.fileEid }
            // A null fileUrl is passed on as an empty string.
            TaskDetailResult.OpenAttachmentOptions(file.filename, file.fileUrl.orEmpty(), file.mimeType)
        }.catch(TaskDetailInteractorFileOptionsClickedClosure2())

    /**
     * Chooses the handler by the MIME type carried in the action, not by the stored attachment's
     * type.
     */
    internal fun fileClicked(action: TasksDetailAction.OnFileClicked) =
        if (isImageMimeType(action.mimeType)) {
            openImagesScreen(action)
        } else {
            previewFile(action)
        }
}
