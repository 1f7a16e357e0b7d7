/*
 * Turns screen calls into TasksDetailAction posts for the interactor, and folds the Result values
 * that come back into an immutable TaskDetailState through stateReducer. Message actions come from
 * the injected delegate, whose postAction is pointed at this ViewModel so its actions and results
 * share the same pipeline. One-time events such as navigation, errors, deletion and attachment
 * screens are wrapped in OneShot, so each is delivered once, while loading flags and the mapped
 * task stay as plain state.
 */
package com.vallelix.viewmodel.tasks

import javax.inject.Inject

import com.vallelix.ui.models.TaskFileAttachmentUiModel
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result

class TaskDetailViewModel @Inject constructor(
    interactor: TaskDetailInteractor,
    sharedStorageUtils: SharedStorageUtils,
    messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val taskUiMapper: TaskUiMapper,
    private val logger: Logger
) : CoViewModel<Action, Result, TaskDetailState>(interactor),
    MessageActionsViewModelDelegate by messageActionsViewModelDelegate {

    /**
     * Read once at construction, and the !! throws if shared storage holds no network eid, so the
     * ViewModel cannot be created without one.
     */
    private var networkEid = sharedStorageUtils.networkEid!!

    init {
        // Without this assignment the delegate's actions would not reach the interactor, and its
        // MessageDetailResult values would not reach stateReducer.
        messageActionsViewModelDelegate.postAction = ::postAction
    }

    override fun getDefaultState(): TaskDetailState {
        // The arguments are positional, so their order must match TaskDetailState's constructor:
        // no task, both loading flags false, every event empty.
        return TaskDetailState(
            null,
            false,
            false,
            OneShot.empty(),
            OneShot.empty(),
            OneShot.empty(),
            OneShot.empty(),
            OneShot.empty(),
            OneShot.empty(),
            null,
            false,
            OneShot.empty()
        )
    }

    fun loadData(taskEid: String, subscribe: Boolean) {
        // The subscribe flag is passed through unchanged.
        postAction(TasksDetailAction.SubscribeToDetailData(networkEid, taskEid, subscribe))
    }

    fun fetchData(taskEid: String) {
        // The false flag marks a normal load, as opposed to refreshData.
        postAction(TasksDetailAction.LoadDetailData(networkEid, taskEid, false))
    }

    fun refreshData(taskEid: String) {
        postAction(TasksDetailAction.LoadDetailData(networkEid, taskEid, true))
    }

    fun deleteTask(
        networkEid: String,
        taskEid: String
    ) {
        // Uses the networkEid parameter, which shadows the stored field, so the caller chooses the
        // network.
        postAction(TasksDetailAction.DeleteTask(networkEid, taskEid))
    }

    fun undoTaskDuplication(
        networkEid: String,
        taskEid: String
    ) {
        postAction(TasksDetailAction.UndoTaskDuplication(networkEid, taskEid))
    }

    fun updateTaskStatus(taskEid: String, taskCompleted: Boolean) {
        postAction(TasksDetailAction.UpdateStatus(networkEid, taskEid, taskCompleted))
    }

    fun onFileClicked(file: TaskFileAttachmentUiModel, taskEid: String) {
        // Sends the file's eid, mime type and name so the interactor can choose how to open it
        // without a second lookup.
        postAction(TasksDetailAction.OnFileClicked(networkEid, taskEid, file.eid, file.mimeType, file.name))
    }

    fun onFileOptionsClicked(file: TaskFileAttachmentUiModel, taskEid: String) {
        postAction(TasksDetailAction.OnFileOptionsClicked(networkEid, taskEid, file.eid))
    }

    override fun stateReducer(): (TaskDetailState, Result) -> TaskDetailState = { previousState, result ->
        when (result) {
            is TaskDetailResult.Navigation -> previousState.copy(navigateTo = OneShot(result.navigateTo))
            is TaskDetailResult.LoadingStarted -> {
                // Refresh and first load use separate flags, and both are cleared by
                // LoadingCompleted or Error.
                if (result.isRefreshing) {
                    previousState.copy(isRefreshing = true)
                } else {
                    previousState.copy(isLoading = true)
                }
            }
            is TaskDetailResult.LoadingSucceeded -> {
                val taskUiModel = taskUiMapper.mapToDetailUiModel(result.task, result.translationModel, result.activeUserEid, result.isTagsEnabled, result.isFromMyTasks, result.isTranslationsEnabled, result.isImagesInTasksEnabled)
                // The analytics event is created only while it is still null, so later loads or
                // refreshes of the same screen do not send it again.
                previousState.copy(
                    task = taskUiModel,
                    sendTaskDetailAnalytics = previousState.sendTaskDetailAnalytics ?: OneShot(Unit),
                    isImagesInTasksEnabled = result.isImagesInTasksEnabled
                )
            }
            TaskDetailResult.UpdateStatusFailed -> previousState.copy(showTaskUpdateFailed = OneShot(Unit))
            is TaskDetailResult.NoCachedData -> {
                // If the task was deleted, the state is left as it is, so the last shown task
                // stays visible; otherwise the task is cleared.
                if (result.isDeleted) previousState
                else previousState.copy(task = null)
            }
            TaskDetailResult.LoadingCompleted -> previousState.copy(isLoading = false, isRefreshing = false)
            is TaskDetailResult.Error -> previousState.copy(
                isLoading = false,
                isRefreshing = false,
                error = OneShot(result.throwable)
            )
            is TaskDetailResult.TaskDeleted -> previousState.copy(
                taskDeleted = OneShot(
                    TaskDetailState.TaskDeleted(
                        result.taskEid,
                        result.taskTitle
                    )
                )
            )
            is TaskDetailResult.OpenAttachmentOptions -> previousState.copy(
                openAttachmentOptions = OneShot(TaskDetailState.OpenAttachmentOptions(result.fileName, result.fileUrl, result.mimeType))
            )
            is TaskDetailResult.OpenImages -> previousState.copy(openImagesScreen = OneShot(TaskDetailState.OpenImages(result.imageUrls, result.imageNames, result.selectedPosition)))
            is MessageDetailResult.Error -> previousState.copy(error = OneShot(result.error))
            is MessageDetailResult.Navigation -> previousState.copy(navigateTo = OneShot(result.navigateTo))
            else -> {
                // Unknown results are reported and leave the state unchanged.
                logger.report("Unhandled result: ${result.javaClass.simpleName}")
                previousState.copy()
            }
        }
    }
}
