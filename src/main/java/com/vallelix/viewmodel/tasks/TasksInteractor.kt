/*
 * Turns the task screen's stream of actions into a stream of results by routing each action type
 * to its own handler and merging all the outputs. Subscriptions that live a long time use
 * flatMapLatest, so a repeated subscribe action replaces the old one. One-shot changes use
 * flatMapMerge, so several can run at once. Observing sort and filter criteria writes the due-date
 * bound fields, and fetchMyTasks later reads them for its page request. Websocket event handlers
 * update the task repository and fire the tab-count trigger, which
 * subscribeToTabCountUpdateTrigger listens for.
 */
package com.vallelix.viewmodel.tasks

import javax.inject.Inject

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.websocket.TaskPayload
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.task.ComposeTaskRepository
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.storage.repository.task.TasksTabCountRepository
import com.vallelix.usecase.DeleteTaskUseCase
import com.vallelix.usecase.FetchAndStoreTaskUseCase
import com.vallelix.usecase.FetchAndStoreTasksUseCase
import com.vallelix.usecase.GetFeedbackFormUrlUseCase
import com.vallelix.usecase.ListenForTaskUpdatesUseCase
import com.vallelix.usecase.UpdateTaskStatusUseCase
import com.vallelix.usecase.tasks.CalculateTasksDueDateFilterUseCase
import com.vallelix.usecase.tasks.LoadTasksTabCountUseCase
import com.vallelix.usecase.tasks.ObserveTaskSortAndFilterUseCase
import com.vallelix.usecase.tasks.UndoDeleteTaskUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.combineLatestWithPair
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import java.net.URL
import java.time.LocalDateTime
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.*
import timber.log.Timber

/**
 * Implements CoInteractor with injected repositories and use cases; the IoDispatcher-qualified
 * dispatcher runs the repository and network work.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class TasksInteractor @Inject constructor(
    internal val fetchAndStoreTasksUseCase: FetchAndStoreTasksUseCase,
    private val fetchAndStoreTaskUseCase: FetchAndStoreTaskUseCase,
    internal val tasksRepository: TaskRepository,
    private val listenForTaskUpdatesUseCase: ListenForTaskUpdatesUseCase,
    private val storageUtils: SharedStorageUtils,
    private val updateTaskStatusUseCase: UpdateTaskStatusUseCase,
    private val userRepository: UserRepository,
    internal val getFeedbackFormUrlUseCase: GetFeedbackFormUrlUseCase,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val deleteTaskUseCase: DeleteTaskUseCase,
    private val observeTaskSortAndFilterUseCase: ObserveTaskSortAndFilterUseCase,
    private val undoDeleteTaskUseCase: UndoDeleteTaskUseCase,
    private val messageTranslationRepository: MessageTranslationRepository,
    internal val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    private val networkRepository: NetworkRepositoryCo,
    private val calculateTasksDueDateFilterUseCase: CalculateTasksDueDateFilterUseCase,
    private val tasksTabCountRepository: TasksTabCountRepository,
    private val loadTasksTabCountUseCase: LoadTasksTabCountUseCase,
    internal val composeTaskRepository: ComposeTaskRepository,
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<Action, Result> {

    /**
     * Starts true, so completed tasks begin hidden; showCompletedTasks and hideCompletedTasks flip
     * it, and tryEmit on a MutableStateFlow always succeeds.
     */
    private val showOnlyPendingTasksState = MutableStateFlow(true)

    /**
     * Holds the from/to due-date bounds; null means open on that side, and both stay null until
     * the first sort/filter criteria arrive.
     */
    internal var myTasksDueDateFilter: Pair<LocalDateTime?, LocalDateTime?> = null to null
    internal var otherTasksDueDateFilter: Pair<LocalDateTime?, LocalDateTime?> = null to null

    /**
     * Each SubscribeToData action starts both the data and tab-count handlers, and flatMapLatest
     * cancels the previous subscription. Delete, update and undo actions use flatMapMerge, so a
     * second action does not cancel one already running. Message detail actions go to the delegate
     * unchanged.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        action.filterIsInstance<TasksAction.SubscribeToData>().flatMapLatest(::subscribeToDataProcessor),
        action.filterIsInstance<TasksAction.SubscribeToData>().flatMapLatest(::subscribeToTabCountUpdateTrigger),
        action.filterIsInstance<TasksAction.SubscribeToEmitter>().flatMapLatest(::startObservingTaskStatus),
        action.filterIsInstance<TasksAction.SubscribeToSortFilterOptions>().flatMapLatest(::subscribeToSortAndFilterOptions),
        action.filterIsInstance<TasksAction.LoadMyTasksData>().flatMapLatest(::fetchMyTasks),
        action.filterIsInstance<TasksAction.LoadOtherTasksData>().flatMapLatest(::fetchOtherTasks),
        action.filterIsInstance<TasksAction.ShowCompletedTasks>().flatMapLatest { showCompletedTasks() },
        action.filterIsInstance<TasksAction.HideCompletedTasks>().flatMapLatest { hideCompletedTasks().toTypedFlow<TasksResult>() },
        action.filterIsInstance<TasksAction.UpdateStatus>().flatMapMerge { updateTaskStatus(it) },
        action.filterIsInstance<TasksAction.UndoTaskDuplication>().flatMapMerge { undoTaskDuplication(it) },
        action.filterIsInstance<TasksAction.DeleteMyTask>().flatMapMerge { deleteMyTask(it) },
        action.filterIsInstance<TasksAction.DeleteOtherTask>().flatMapMerge { deleteOtherTask(it) },
        action.filterIsInstance<TasksAction.UndoDeleteTask>().flatMapMerge { undoDeleteTask(it) },
        messageActionsInteractorDelegate.actionProcessor(action.filterIsInstance<MessageDetailAction>())
    )

    /**
     * Reduces each criteria emission to its active filter count; for example, if getFilterCount
     * returns 2, it emits SortAndFilterOptionsChanged(2).
     */
    private fun subscribeToSortAndFilterOptions(
        action: TasksAction.SubscribeToSortFilterOptions
    ): Flow<TasksResult> = observeTaskSortAndFilterUseCase(action.networkEid)
        .map { it.filters.getFilterCount() }
        .mapLatest<Int, TasksResult>(TasksResult::SortAndFilterOptionsChanged)
        .catch { e ->
            Timber.e(e)
            // After catch emits the error the flow completes, so later criteria changes go
            // unobserved until another SubscribeToSortFilterOptions arrives.
            emit(TasksResult.Error(e))
        }

    /**
     * Merges four websocket event listeners for the stored account id; their value lies in the
     * repository side effects in onEach, which apply the server's task changes locally.
     */
    private fun startObservingTaskStatus(emitter: TasksAction.SubscribeToEmitter): Flow<TasksResult> = merge<TasksResult>(
        listenForTaskUpdatesUseCase.getTaskUpdateFlow(storageUtils.getAccountId()!!, TaskPayload.Event.CREATED).debounce(1000)
            .filter { payload -> payload.taskEid != composeTaskRepository.newlyCreatedTaskEid }
            .onEach {
                // The CREATED stream is debounced by 1000 ms, so only the last event in a burst
                // reaches here, and the filter skips the eid held in newlyCreatedTaskEid.
                fetchAndStoreTaskUseCase.execute(emitter.networkEid, it.taskEid)
                // Emitting here makes subscribeToTabCountUpdateTrigger reload the tab counts.
                tasksTabCountRepository.emitUpdateTrigger()
            }.toTypedFlow(),
        listenForTaskUpdatesUseCase.getTaskUpdateFlow(
            storageUtils.getAccountId()!!,
            TaskPayload.Event.DELETED
        ).onEach {
            // DELETED events only remove the local row; no network call is made.
            tasksRepository.deleteSingle(it.taskEid)
            tasksTabCountRepository.emitUpdateTrigger()
        }.toTypedFlow(),
        listenForTaskUpdatesUseCase.getTaskUpdateFlow(
            storageUtils.getAccountId()!!,
            TaskPayload.Event.COMPLETED
        ).onEach {
            // Marks the task done, records completedBy from the payload and uses the device's
            // current time as the date.
            tasksRepository.updateTaskStatus(emitter.networkEid, it.taskEid, isDone = true, response = it.completedBy, date = Date())
            tasksTabCountRepository.emitUpdateTrigger()
        }.toTypedFlow(),
        listenForTaskUpdatesUseCase.getTaskUpdateFlow(
            storageUtils.getAccountId()!!,
            TaskPayload.Event.ONGOING
        ).onEach {
            // ONGOING reverts the task to not done.
            tasksRepository.updateTaskStatus(emitter.networkEid, it.taskEid, false)
            tasksTabCountRepository.emitUpdateTrigger()
        }.toTypedFlow()
    ).catch { e ->
        Timber.e(e)
        // A failure in any one listener ends the merged flow, which stops all four listeners.
        emit(TasksResult.Error(e))
    }.flowOn(ioDispatcher)

    /**
     * Every trigger emission reloads the counts; mapLatest cancels a load still in progress when a
     * newer trigger arrives.
     */
    internal fun subscribeToTabCountUpdateTrigger(
        action: TasksAction.SubscribeToData
    ): Flow<TasksResult> = tasksTabCountRepository.getUpdateTriggerFlow()
        .mapLatest { loadTasksTabCountUseCase.execute() }
        .toTypedFlow()

    /**
     * combine waits until the active user (empty values are dropped), the paired totals and tasks,
     * the feedback toggle result, the translations and the active network have each emitted once.
     * It then emits again on any change, and distinctUntilChanged drops results equal to the
     * previous one.
     */
    private fun subscribeToDataProcessor(
        action: TasksAction.SubscribeToData
    ): Flow<TasksResult> = TasksInteractorSubscribeToDataProcessorInlinedMapClosure2(
        combine(
            userRepository.getActiveUserFlow().filterSome(),
            tasksTabCountRepository.getTotalCountFlow().combineLatestWithPair(
                observeTaskSortAndFilterUseCase(action.networkEid).onEach { sortAndFilter ->
                    calculateDueDateFilters(sortAndFilter, true)
                    // onEach runs before transformLatest sees the criteria, so both bound fields
                    // already reflect the criteria being queried.
                    calculateDueDateFilters(sortAndFilter, false)
                }.transformLatest(TasksInteractorSubscribeToDataProcessorInlinedFlatMapLatestClosure(this, action))
            ),
            featureToggleRepository.getCombinedTogglesFlow().map { it.taskManagementFeedback }.distinctUntilChanged()
                .transformLatest(TasksInteractorSubscribeToDataProcessorInlinedFlatMapLatestClosure2(this)),
            messageTranslationRepository.allTranslationsFlow,
            networkRepository.getActiveNetworkFlow(),
            TasksInteractorSubscribeToDataProcessorClosure()
        )
    ).distinctUntilChanged().catch { e ->
        Timber.e(e)
        // An error ends the whole combined subscription, not just the failing source.
        emit(TasksResult.Error(e))
    }.flowOn(ioDispatcher)

    /**
     * take(1) snapshots the current criteria, so a later filter change does not refetch this page.
     */
    private fun fetchMyTasks(data: TasksAction.LoadMyTasksData): Flow<TasksResult> = observeTaskSortAndFilterUseCase(data.networkEid)
        .take(1)
        .onEach(TasksInteractorFetchMyTasksClosure(data, this))
        .flatMapLatest { criteria ->
            flow<TasksResult> {
                // Reads the due-date bounds from the fields written by calculateDueDateFilters;
                // the result tells whether more pages remain.
                val hasMore = fetchAndStoreTasksUseCase.getMyTasks(
                    networkEid = data.networkEid,
                    offset = data.offset,
                    criteria = criteria,
                    dueDateFrom = myTasksDueDateFilter.first,
                    dueDateTo = myTasksDueDateFilter.second
                )
                emit(TasksResult.MyTasks.HasMoreChanged(hasMore))
                // The flag is true only for the first page: offset 0 gives true, while offset 20
                // gives false.
                emit(TasksResult.MyTasks.LoadingFinished(data.offset == 0))
            }
        }
        .onStart { emit(TasksResult.MyTasks.LoadingStarted(isRefreshing = data.isRefreshing)) }
        .catch(TasksInteractorDeleteMyTaskClosure3())
        .flowOn(ioDispatcher)

    /**
     * Follows the same snapshot-then-fetch pattern as fetchMyTasks, with its own loading results
     * for the other-tasks list.
     */
    private fun fetchOtherTasks(data: TasksAction.LoadOtherTasksData): Flow<TasksResult> = observeTaskSortAndFilterUseCase(data.networkEid)
        .take(1)
        .onEach(TasksInteractorFetchOtherTasksClosure(data, this))
        .flatMapLatest { criteria -> flow(TasksInteractorFetchOtherTasksClosure2x1(this, data, criteria)) }
        .onStart { emit(TasksResult.OtherTasks.LoadingStarted(isRefreshing = data.isRefreshing)) }
        .catch { e ->
            emit(TasksResult.OtherTasks.LoadingFinished())
            // LoadingFinished is emitted before the error so the other-tasks loading state is
            // closed first.
            emit(TasksResult.Error(e))
        }
        .flowOn(ioDispatcher)

    private fun showCompletedTasks(): Flow<TasksResult> = flow {
        showOnlyPendingTasksState.tryEmit(false)
        // Resets the has-more flag to true for both lists once completed tasks become visible.
        emit(TasksResult.MyTasks.HasMoreChanged(true))
        emit(TasksResult.OtherTasks.HasMoreChanged(true))
    }

    /**
     * Emits no values; its only effect is setting the pending-only state.
     */
    private fun hideCompletedTasks(): Flow<Unit> = flow {
        showOnlyPendingTasksState.tryEmit(true)
    }

    /**
     * Asks the use case to change the status, then waits for the stored task and emits it.
     * filterSome().first() suspends until the repository holds the task.
     */
    private fun updateTaskStatus(status: TasksAction.UpdateStatus): Flow<TasksResult> = flow {
        updateTaskStatusUseCase.execute(status.networkEid, status.taskEid, status.isCompleted)
        val updatedTask = tasksRepository.getSingleTaskFlow(status.networkEid, status.taskEid)
            .filterSome()
            .first()

        emit(updatedTask)
    }
        .map<TaskModel, TasksResult> { updatedTask -> TasksResult.TaskStatusUpdated(updatedTask) }
        .catch { e ->
            Timber.e(e)
            emit(TasksResult.Error(e))
        }.flowOn(ioDispatcher)

    /**
     * Emits nothing on success; only a failure produces a result.
     */
    private fun undoTaskDuplication(duplication: TasksAction.UndoTaskDuplication): Flow<TasksResult> = flow<TasksResult> {
        deleteTaskUseCase.execute(duplication.networkEid, duplication.taskEid)
    }.catch { e ->
        Timber.e(e)
        emit(TasksResult.Error(e))
    }

    /**
     * The title is read before the delete and is carried in TaskDeleted; the lookup suspends until
     * the task is present.
     */
    private fun deleteMyTask(task: TasksAction.DeleteMyTask): Flow<TasksResult> = flow<TasksResult> {
        val title = tasksRepository.getSingleTaskFlow(task.networkEid, task.taskEid).filterSome().first().title
        deleteTaskUseCase.execute(task.networkEid, task.taskEid)
        emit(TasksResult.MyTasks.LoadingFinished())
        emit(TasksResult.TaskDeleted(task.taskEid, title))
    }
        .onStart { emit(TasksResult.MyTasks.LoadingStarted(isRefreshing = true)) }
        .catch { e ->
            Timber.e(e)
            emit(TasksResult.Error(e))
        }

    /**
     * Mirrors deleteMyTask but reports loading on the other-tasks list.
     */
    private fun deleteOtherTask(task: TasksAction.DeleteOtherTask): Flow<TasksResult> = flow<TasksResult> {
        val title = tasksRepository.getSingleTaskFlow(task.networkEid, task.taskEid).filterSome().first().title
        deleteTaskUseCase.execute(task.networkEid, task.taskEid)
        emit(TasksResult.OtherTasks.LoadingFinished())
        emit(TasksResult.TaskDeleted(task.taskEid, title))
    }
        .onStart { emit(TasksResult.OtherTasks.LoadingStarted(isRefreshing = true)) }
        .catch { e ->
            Timber.e(e)
            emit(TasksResult.Error(e))
        }

    /**
     * Emits nothing on success, like undoTaskDuplication.
     */
    private fun undoDeleteTask(task: TasksAction.UndoDeleteTask): Flow<TasksResult> = flow<TasksResult> {
        undoDeleteTaskUseCase.execute(task.networkEid, task.taskEid)
    }.catch { e ->
        Timber.e(e)
        emit(TasksResult.Error(e))
    }

    /**
     * The use case receives only the criteria, not isMyTasks, so both calls on the same criteria
     * store results computed from the same input.
     */
    internal fun calculateDueDateFilters(sortAndFilterCriteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria, isMyTasks: Boolean) {
        calculateTasksDueDateFilterUseCase.execute(sortAndFilterCriteria).also { pair ->
            if (isMyTasks) {
                myTasksDueDateFilter = pair
            } else {
                otherTasksDueDateFilter = pair
            }
        }
    }

    /**
     * Bundles one snapshot of every source; feedbackPair pairs the feedback flag with an optional
     * form URL.
     */
    internal data class CombinedSubscriptionData(
        val userModel: UserModel,
        val tasks: TaskRepository.TaskCollections,
        val feedbackPair: Pair<Boolean, URL?>,
        val tasksTotalCount: TasksTabCountRepository.TasksTotalCount,
        val translations: Map<String, TranslationModel>,
        val network: NetworkResponse
    )
}
