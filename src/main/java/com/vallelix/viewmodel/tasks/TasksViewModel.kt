/*
 * Drives a tasks screen that shows two lists, "my tasks" and "other tasks". The public methods
 * turn UI requests into TasksAction objects, each tagged with the stored network eid, and hand
 * them to postAction. Results come back through stateReducer, which builds a new TasksState by
 * copying the current one. Message actions are delegated, and init wires that delegate to the same
 * postAction. OneShot fields carry events the UI should handle once: errors, completion, deletion,
 * scroll reset and sort or filter changes.
 */
package com.vallelix.viewmodel.tasks

import javax.inject.Inject

import com.vallelix.ui.models.TaskUiModel
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import java.net.URL

class TasksViewModel @Inject constructor(
    interactor: TasksInteractor,
    sharedStorageUtils: SharedStorageUtils,
    messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val taskUiMapper: TaskUiMapper,
    private val logger: Logger,
) : CoViewModel<Action, Result, TasksState>(interactor),
    MessageActionsViewModelDelegate by messageActionsViewModelDelegate {

    /**
     * This is read once at construction. The !! makes construction throw if storage returns null,
     * and every action posted afterwards carries this same value.
     */
    private var networkEid = sharedStorageUtils.getNetworkEid()!!

    init {
        // Gives the delegate this class's postAction, so the actions it posts pass through the
        // same reducer as the ones posted here.
        messageActionsViewModelDelegate.setPostAction(::postAction)
    }

    /**
     * Both collections start empty with the same flags. The three counts start at zero, and every
     * one-shot event starts empty.
     */
    override fun getDefaultState() = TasksState(
        TasksState.TasksCollectionState(emptyList(), true, false, OneShot.empty(), true, false),
        TasksState.TasksCollectionState(emptyList(), true, false, OneShot.empty(), true, false),
        OneShot.empty(),
        OneShot.empty(),
        0,
        0,
        0,
        OneShot.empty(),
        OneShot.empty()
    )

    /**
     * Each branch returns a changed copy and never mutates the incoming state. Errors for either
     * list clear both of that list's loading flags and raise one shared error event.
     */
    override fun stateReducer(): (TasksState, Result) -> TasksState = { state, action ->
        when (action) {
            is TasksResult.MyTasks.Error -> state.copy(
                myTasksState = state.myTasksState.copy(isLoading = false, isRefreshing = false),
                error = OneShot(action.throwable)
            )

            is TasksResult.OtherTasks.Error -> state.copy(
                otherTasksState = state.otherTasksState.copy(
                    isLoading = false,
                    isRefreshing = false
                ),
                error = OneShot(action.throwable)
            )

            is TasksResult.MyTasks.LoadingStarted -> {
                // A refresh sets only isRefreshing, while a normal load sets only isLoading, so
                // the two cases stay apart. LoadingFinished later clears both.
                if (action.isRefreshing)
                    state.copy(myTasksState = state.myTasksState.copy(isRefreshing = true))
                else
                    state.copy(myTasksState = state.myTasksState.copy(isLoading = true))
            }

            is TasksResult.OtherTasks.LoadingStarted -> {
                // Same split as for my tasks, applied to the other-tasks collection.
                if (action.isRefreshing)
                    state.copy(otherTasksState = state.otherTasksState.copy(isRefreshing = true))
                else
                    state.copy(otherTasksState = state.otherTasksState.copy(isLoading = true))
            }

            is TasksResult.MyTasks.LoadingFinished -> state.copy(
                myTasksState = state.myTasksState.copy(
                    isLoading = false,
                    isRefreshing = false,
                    resetScrollPosition = if (action.isFirstPage) OneShot(Unit) else OneShot.empty()
                )
            )

            is TasksResult.OtherTasks.LoadingFinished -> state.copy(
                otherTasksState = state.otherTasksState.copy(
                    isLoading = false,
                    isRefreshing = false,
                    resetScrollPosition = if (action.isFirstPage) OneShot(Unit) else OneShot.empty()
                )
            )

            is TasksResult.LoadingSucceeded -> state.copy(
                myTasksState = state.myTasksState.copy(
                    items = action.myTasks.map {
                        // Translations are looked up by eid only when they are enabled, and a task
                        // with no entry gets null. Tasks here are always mapped as not in group
                        // view and not as group admin.
                        taskUiMapper.mapToUiModel(
                            taskModel = it,
                            translationModel = if (action.isTranslationsEnabled) action.translations[it.eid] else null,
                            activeUser = action.activeUser,
                            isGroupView = false,
                            isGroupAdmin = false
                        )
                    }.addFeedbackIfNecessary(action.isFeedbackActive, action.feedbackUrl),
                    areTasksEmpty = action.myTasks.isEmpty()
                ),
                otherTasksState = state.otherTasksState.copy(
                    items = action.otherTasks.map {
                        // areTasksEmpty is taken from the raw task list, not the mapped items. So
                        // a list holding only the feedback entry still counts as empty.
                        taskUiMapper.mapToUiModel(
                            taskModel = it,
                            translationModel = if (action.isTranslationsEnabled) action.translations[it.eid] else null,
                            activeUser = action.activeUser,
                            isGroupView = false,
                            isGroupAdmin = false
                        )
                    }.addFeedbackIfNecessary(action.isFeedbackActive, action.feedbackUrl),
                    areTasksEmpty = action.otherTasks.isEmpty()
                ),
                myTasksTotalCount = action.tasksTotalCount.myTasksTotalCount,
                otherTasksTotalCount = action.tasksTotalCount.otherTasksTotalCount
            )

            is TasksResult.TaskStatusUpdated -> {
                // Only a completed task raises taskCompleted, carrying the task's eid.
                if (action.task.isCompleted) {
                    state.copy(taskCompleted = OneShot(action.task.eid))
                } else {
                    // A task that is not completed leaves the state exactly as it was.
                    state
                }
            }

            is TasksResult.Error -> state.copy(error = OneShot(action.throwable))

            is TasksResult.MyTasks.HasMoreChanged -> state.copy(
                myTasksState = state.myTasksState.copy(isLastPage = !action.hasMore)
            )

            is TasksResult.OtherTasks.HasMoreChanged -> state.copy(
                otherTasksState = state.otherTasksState.copy(isLastPage = !action.hasMore)
            )

            is TasksResult.SortAndFilterOptionsChanged -> state.copy(
                myTasksState = state.myTasksState.copy(isLoading = true),
                otherTasksState = state.otherTasksState.copy(isLoading = true),
                sortAndFilterOptionsChanged = OneShot(Unit),
                badgeCount = action.filterCount
            )

            is TasksResult.TaskDeleted -> {
                // The deletion event carries both the eid and the title of the deleted task.
                state.copy(
                    taskDeleted = OneShot(TasksState.TaskDeleted(action.taskEid, action.taskTitle))
                )
            }

            else -> {
                // Any result type without a branch is reported by its simple class name rather
                // than ignored silently.
                logger.report("Unhandled result: " + action.javaClass.simpleName)
                // The copy equals the current state, so nothing visible changes.
                state.copy()
            }
        }
    }

    /**
     * Posts the data subscription first and the sort and filter subscription second, both for the
     * same network eid.
     */
    fun subscribe() {
        postAction(TasksAction.SubscribeToData(networkEid))
        postAction(TasksAction.SubscribeToSortFilterOptions(networkEid))
    }

    /**
     * Posted separately from subscribe, so callers choose when the emitter subscription begins.
     */
    fun subscribeToEmitter() = postAction(TasksAction.SubscribeToEmitter(networkEid))

    /**
     * page defaults to 0, and the refresh flag is false, so the reducer marks isLoading rather
     * than isRefreshing.
     */
    fun fetchMyTasksData(page: Int = 0) =
        postAction(TasksAction.LoadMyTasksData(networkEid, false, page))

    fun fetchOtherTasksData(page: Int = 0) =
        postAction(TasksAction.LoadOtherTasksData(networkEid, false, page))

    /**
     * A refresh always restarts at page 0 with the refresh flag set, which makes LoadingStarted
     * set isRefreshing.
     */
    fun refreshMyTasksData() = postAction(TasksAction.LoadMyTasksData(networkEid, true, 0))

    fun refreshOtherTasksData() = postAction(TasksAction.LoadOtherTasksData(networkEid, true, 0))

    fun updateTaskStatus(taskEid: String, status: Boolean) =
        postAction(TasksAction.UpdateStatus(networkEid, taskEid, status))

    fun undoTaskDuplication(taskEid: String) =
        postAction(TasksAction.UndoTaskDuplication(networkEid, taskEid))

    fun deleteMyTask(taskEid: String) =
        postAction(TasksAction.DeleteMyTask(networkEid, taskEid))

    fun deleteOtherTask(taskEid: String) =
        postAction(TasksAction.DeleteOtherTask(networkEid, taskEid))

    fun undoDeleteTask(taskEid: String) =
        postAction(TasksAction.UndoDeleteTask(networkEid, taskEid))

    /**
     * Prepends one feedback item only when feedback is active and the URL is non-null; otherwise
     * the list comes back unchanged. For example, three tasks with feedback active give four items
     * with feedback at index 0, and an empty list gives a single feedback item.
     */
    private fun List<TaskUiModel>.addFeedbackIfNecessary(
        isFeedbackActive: Boolean,
        feedbackUrl: URL?
    ) =
        if (isFeedbackActive && feedbackUrl != null) {
            listOf(TaskUiModel.TaskFeedbackUiModel(feedbackUrl)) + this
        } else {
            this
        }
}
