package com.vallelix.viewmodel.tasks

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
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.*
import timber.log.Timber

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class TasksInteractor(
    private val fetchAndStoreTasksUseCase: FetchAndStoreTasksUseCase,
    private val fetchAndStoreTaskUseCase: FetchAndStoreTaskUseCase,
    private val tasksRepository: TaskRepository,
    private val listenForTaskUpdatesUseCase: ListenForTaskUpdatesUseCase,
    private val storageUtils: SharedStorageUtils,
    private val updateTaskStatusUseCase: UpdateTaskStatusUseCase,
    private val userRepository: UserRepository,
    private val getFeedbackFormUrlUseCase: GetFeedbackFormUrlUseCase,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val deleteTaskUseCase: DeleteTaskUseCase,
    private val observeTaskSortAndFilterUseCase: ObserveTaskSortAndFilterUseCase,
    private val undoDeleteTaskUseCase: UndoDeleteTaskUseCase,
    private val messageTranslationRepository: MessageTranslationRepository,
    private val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    private val networkRepository: NetworkRepositoryCo,
    private val calculateTasksDueDateFilterUseCase: CalculateTasksDueDateFilterUseCase,
    private val tasksTabCountRepository: TasksTabCountRepository,
    private val loadTasksTabCountUseCase: LoadTasksTabCountUseCase,
    private val composeTaskRepository: ComposeTaskRepository,
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<Action, Result> {

    /**
     * Starts as true, so only pending tasks are requested until SubscribeToShowCompletedTasks
     * arrives. The value is read once each time a tasks flow is built, so a change takes effect on
     * the next load.
     */
    private val showOnlyPendingTasksState = MutableStateFlow(true)

    /**
     * Each pair holds a start and end bound for the due-date filter, and null means no bound on
     * that side. These fields are written only in calculateDueDateFilters and read when the task
     * flows are built, so queries that are already running keep the values captured when they
     * started.
     */
    private var myTasksDueDateFilter: Pair<LocalDateTime?, LocalDateTime?> = null to null
    private var otherTasksDueDateFilter: Pair<LocalDateTime?, LocalDateTime?> = null to null

    /**
     * flatMapLatest cancels the previous subscription or load when the same action arrives again,
     * so only the latest request stays active. flatMapMerge lets one-shot commands such as status
     * updates and deletes run at the same time without cancelling each other.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        action.filterIsInstance<TasksAction.SubscribeToData>().flatMapLatest(::subscribeToDataProcessor),
        action.filterIsInstance<TasksAction.SubscribeToData>().flatMapLatest(::subscribeToTabCountUpdateTrigger),
        action.filterIsInstance<TasksAction.SubscribeToEmitter>().flatMapLatest(::startObservingTaskStatus),
        action.filterIsInstance<TasksAction.SubscribeToSortFilterOptions>().flatMapLatest(::subscribeToSortAndFilterOptions),
        action.filterIsInstance<TasksAction.LoadMyTasksData>().flatMapLatest(::fetchMyTasks),
        action.filterIsInstance<TasksAction.LoadOtherTasksData>().flatMapLatest(::fetchOtherTasks),
        action.filterIsInstance<TasksAction.SubscribeToShowCompletedTasks>().flatMapLatest { showCompletedTasks() },
        action.filterIsInstance<TasksAction.SubscribeToHideCompletedTasks>().flatMapLatest { hideCompletedTasks().toTypedFlow<TasksResult>() },
        action.filterIsInstance<TasksAction.UpdateStatus>().flatMapMerge { updateTaskStatus(it) },
        action.filterIsInstance<TasksAction.UndoTaskDuplication>().flatMapMerge { undoTaskDuplication(it) },
        action.filterIsInstance<TasksAction.DeleteMyTask>().flatMapMerge { deleteMyTask(it) },
        action.filterIsInstance<TasksAction.DeleteOtherTask>().flatMapMerge { deleteOtherTask(it) },
        action.filterIsInstance<TasksAction.UndoDeleteTask>().flatMapMerge { undoDeleteTask(it) },
        action.filterIsInstance<TasksAction.SubscribeToStartEditor>().flatMapLatest { startEditor ->
            messageActionsInteractorDelegate.getGlobalActionStartEditorFlow(
                startEditor.networkEid,
                startEditor.messageEid
            )
        }
    )

    private fun subscribeToSortAndFilterOptions(
        action: TasksAction.SubscribeToSortFilterOptions
    ): Flow<TasksResult> = observeTaskSortAndFilterUseCase(action.networkEid)
        .map { it.sortOrder }
        .mapLatest<Int, TasksResult>(TasksResult::SortAndFilterOptionsChanged)
        .catch { e ->
            Timber.e(e)
            // Errors are turned into an Error result instead of being thrown, and the flow then
            // completes, so the subscription ends after the first failure.
            emit(TasksResult.Error(e))
        }

    private fun startObservingTaskStatus(emitter: TasksAction.SubscribeToEmitter): Flow<TasksResult> = merge<TasksResult>(
        listenForTaskUpdatesUseCase.getTaskUpdateFlow(storageUtils.getAccountId()!!, TaskPayload.Event.CREATED).debounce(1000)
            .filter { payload -> payload.taskEid != composeTaskRepository.lastCreatedTaskEid }
            .onEach {
                // The new task is fetched and stored first, and the tab counts are then asked to
                // refresh, so the recount includes that task.
                fetchAndStoreTaskUseCase.execute(emitter.networkEid, it.taskEid)
                tasksTabCountRepository.emitUpdateTrigger()
            }.toTypedFlow(),
        listenForTaskUpdatesUseCase.getTaskUpdateFlow(
            storageUtils.getAccountId()!!,
            TaskPayload.Event.DELETED
        ).onEach {
            tasksRepository.deleteSingle(it.taskEid)
            tasksTabCountRepository.emitUpdateTrigger()
        }.toTypedFlow(),
        listenForTaskUpdatesUseCase.getTaskUpdateFlow(
            storageUtils.getAccountId()!!,
            TaskPayload.Event.COMPLETED
        ).onEach {
            // The completion time is taken as the local time when the event arrives, because the
            // payload only supplies completedBy.
            tasksRepository.updateTaskStatus(emitter.networkEid, it.taskEid, isCompleted = true, completedBy = it.completedBy, completedAt = Date())
            tasksTabCountRepository.emitUpdateTrigger()
        }.toTypedFlow(),
        listenForTaskUpdatesUseCase.getTaskUpdateFlow(
            storageUtils.getAccountId()!!,
            TaskPayload.Event.ONGOING
        ).onEach {
            // For an ONGOING event the task is marked not completed, and no completer or
            // completion time is passed.
            tasksRepository.updateTaskStatus(emitter.networkEid, it.taskEid, false)
            tasksTabCountRepository.emitUpdateTrigger()
        }.toTypedFlow()
    ).catch { e ->
        Timber.e(e)
        emit(TasksResult.Error(e))
    }.flowOn(ioDispatcher)

    private fun subscribeToTabCountUpdateTrigger(
        action: TasksAction.SubscribeToData
    ): Flow<TasksResult> = tasksTabCountRepository.getUpdateTriggerFlow()
        .mapLatest { loadTasksTabCountUseCase.execute() }
        .toTypedFlow()

    private fun subscribeToDataProcessor(
        action: TasksAction.SubscribeToData
    ): Flow<TasksResult> = combine(
        userRepository.getActiveUserFlow().filterSome(),
        tasksTabCountRepository.getTotalCountFlow().combineLatestWithPair(
            observeTaskSortAndFilterUseCase(action.networkEid).onEach { sortAndFilter ->
                calculateDueDateFilters(sortAndFilter, true)
                // Both filters are computed from the same criteria before the flatMapLatest below
                // reads them, so each new sort and filter value updates these fields before a new
                // collections query is built with them.
                calculateDueDateFilters(sortAndFilter, false)
            }.flatMapLatest { sortAndFilter ->
                tasksRepository.getTaskCollectionsFlow(
                    action.networkEid,
                    sortAndFilter,
                    myTasksDueDateFilter,
                    otherTasksDueDateFilter
                )
            }
        ),
        featureToggleRepository.getCombinedTogglesFlow().map { toggles -> toggles.isCoAuthoringFeedbackEnabled }.distinctUntilChanged().flatMapLatest { isCoAuthoringFeedbackEnabled ->
            when {
                // The form URL is fetched only when the toggle is on. Otherwise a pair of false
                // and no URL is emitted, so combine still receives a value and is not blocked.
                isCoAuthoringFeedbackEnabled -> flow { emit(getFeedbackFormUrlUseCase.execute()) }
                else -> flowOf(false to null)
            }
        },
        messageTranslationRepository.getAllTranslationsFlow(),
        networkRepository.getActiveNetworkFlow()
    ) {
        // The second parameter is a pair of total count and task collections, produced by
        // combineLatestWithPair, and it is destructured here.
        userModel: UserModel,
        (tasksTotalCount, tasks),
        feedbackPair: Pair<Boolean, URL?>,
        translations: Map<String, TranslationModel>,
        network: NetworkResponse
        ->
        CombinedSubscriptionData(
            userModel = userModel,
            tasks = tasks,
            tasksTotalCount = tasksTotalCount,
            feedbackPair = feedbackPair,
            translations = translations,
            network = network
        )
    }.map<CombinedSubscriptionData, TasksResult> { (userModel, tasks, feedbackPair, tasksTotalCount, translations, network) ->
        TasksResult.DataWrapper(
            myTasks = tasks.myTasks,
            otherTasks = tasks.otherTasks,
            currentUserEid = userModel.userEid,
            isCoAuthoringFeedbackEnabled = feedbackPair.first,
            coAuthoringFeedbackFormUrl = feedbackPair.second,
            tasksTotalCount = tasksTotalCount,
            translations = translations,
            isSuperAdminOf = userModel.isSuperAdminOf,
            network = network,
        )
    }.distinctUntilChanged().catch { e ->
        Timber.e(e)
        emit(TasksResult.Error(e))
    }.flowOn(ioDispatcher)

    private fun fetchMyTasks(data: TasksAction.LoadMyTasksData): Flow<TasksResult> = observeTaskSortAndFilterUseCase(data.networkEid)
        .take(1)
        .onEach { (sortInfo, searchText) ->
            fetchAndStoreTasksUseCase.execute(data.networkEid, StoreCollectionType.MyTasks, sortInfo, searchText, data.paging, isLoadMore = false)
        }
        .flatMapLatest {
            // After the network fetch has stored the page, the result comes from the repository
            // flow, so later changes to stored data keep being emitted.
            tasksRepository.getTasksFlow(
                myTasks = true,
                networkEid = data.networkEid,
                loadData = data.paging,
                showOnlyPending = showOnlyPendingTasksState.value,
                myTasksDuesFilter = myTasksDueDateFilter
            ).map<Map<String, List<TaskModel>>, TasksResult> { TasksResult.MyTasks.DataChanged(data = it) }
        }
        .onStart { emit(TasksResult.MyTasks.LoadingDataChanged(isRefreshing = data.paging.isRefreshing)) }
        .catch { e ->
            Timber.e(e)
            emit(TasksResult.Error(e))
        }.flowOn(ioDispatcher)

    private fun fetchOtherTasks(data: TasksAction.LoadOtherTasksData): Flow<TasksResult> = observeTaskSortAndFilterUseCase(data.networkEid)
        .take(1)
        .onEach { (sortInfo, searchText) ->
            fetchAndStoreTasksUseCase.execute(data.networkEid, StoreCollectionType.OtherTasks, sortInfo, searchText, data.paging, isLoadMore = false)
        }
        .flatMapLatest {
            tasksRepository.getTasksFlow(
                myTasks = false,
                networkEid = data.networkEid,
                loadData = data.paging,
                showOnlyPending = showOnlyPendingTasksState.value,
                myTasksDuesFilter = otherTasksDueDateFilter
            ).map<Map<String, List<TaskModel>>, TasksResult> { TasksResult.OtherTasks.DataChanged(data = it) }
        }

    private fun showCompletedTasks(): Flow<TasksResult> = flow {
        // On a MutableStateFlow, tryEmit always succeeds, and it is equivalent to setting value.
        showOnlyPendingTasksState.tryEmit(false)
        // After completed tasks are shown, both lists report that more data may be available, so
        // paging can load the tasks that were left out earlier.
        emit(TasksResult.MyTasks.HasMoreChanged(true))
        emit(TasksResult.OtherTasks.HasMoreChanged(true))
    }

    private fun hideCompletedTasks(): Flow<Unit> = flow {
        showOnlyPendingTasksState.tryEmit(true)
    }

    private fun updateTaskStatus(status: TasksAction.UpdateStatus): Flow<TasksResult> = flow {
        updateTaskStatusUseCase.execute(status.networkEid, status.taskEid, status.isCompleted)
        // After the status change, the result is read back from the stored task. filterSome waits
        // until the task is present, so the emitted values reflect storage.
        val updatedTask = tasksRepository.getSingleTaskFlow(status.networkEid, status.taskEid)
            .filterSome()
            .first()

        emit(updatedTask)
    }
        .map<TaskModel, TasksResult> { updatedTask ->
            if (updatedTask.isCompleted) {
                TasksResult.TaskUpdated.CompletionChanged(updatedTask.eid, updatedTask.completedByEidOrEmpty, updatedTask.completedAt)
            } else {
                // When a task is not completed, the completer and completion time are sent as null
                // so the UI clears them.
                TasksResult.TaskUpdated.CompletionChanged(updatedTask.eid, completedByEid = null, completedAt = null)
            }
        }
        .catch { e ->
            Timber.e(e)
            emit(TasksResult.Error(e))
        }.flowOn(ioDispatcher)

    private fun undoTaskDuplication(duplication: TasksAction.UndoTaskDuplication): Flow<TasksResult> = flow<TasksResult> {
        deleteTaskUseCase.execute(duplication.networkEid, duplication.taskEid)
    }.catch { e ->
        Timber.e(e)
        emit(TasksResult.Error(e))
    }

    private fun deleteMyTask(task: TasksAction.DeleteMyTask): Flow<TasksResult> = flow<TasksResult> {
        // The title is read before the delete, because the task can no longer be looked up
        // afterward. It is needed for the deletion message, which can offer undo.
        val title = tasksRepository.getSingleTaskFlow(task.networkEid, task.taskEid).filterSome().first().title
        deleteTaskUseCase.execute(task.networkEid, task.taskEid)
        // This ends the loading state set in onStart before the deletion result is reported.
        emit(TasksResult.MyTasks.LoadingFinished())
        emit(TasksResult.TaskDeleted(task.taskEid, title))
    }
        .onStart { emit(TasksResult.MyTasks.LoadingDataChanged(isRefreshing = true)) }
        .catch { e ->
            Timber.e(e)
            emit(TasksResult.Error(e))
        }

    private fun deleteOtherTask(task: TasksAction.DeleteOtherTask): Flow<TasksResult> = flow<TasksResult> {
        val title = tasksRepository.getSingleTaskFlow(task.networkEid, task.taskEid).filterSome().first().title
        deleteTaskUseCase.execute(task.networkEid, task.taskEid)
        emit(TasksResult.OtherTasks.LoadingFinished())
        emit(TasksResult.TaskDeleted(task.taskEid, title))
    }
        .onStart { emit(TasksResult.OtherTasks.LoadingDataChanged(isRefreshing = true)) }
        .catch { e ->
            Timber.e(e)
            emit(TasksResult.Error(e))
        }

    private fun undoDeleteTask(task: TasksAction.UndoDeleteTask): Flow<TasksResult> = flow<TasksResult> {
        undoDeleteTaskUseCase.execute(task.networkEid, task.taskEid)
    }.catch { e ->
        Timber.e(e)
        emit(TasksResult.Error(e))
    }

    private fun calculateDueDateFilters(sortAndFilterCriteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria, isMyTasks: Boolean) {
        // execute returns the bounds as a start and end pair, and the pair is stored in the field
        // that matches the tab.
        calculateTasksDueDateFilterUseCase.execute(sortAndFilterCriteria).also { pair ->
            if (isMyTasks) {
                myTasksDueDateFilter = pair
            } else {
                otherTasksDueDateFilter = pair
            }
        }
    }

    /**
     * The order of the properties sets componentN, which decides what the destructuring in
     * subscribeToDataProcessor binds to each name.
     */
    private data class CombinedSubscriptionData(
        val userModel: UserModel,
        val tasks: TaskRepository.TaskCollections,
        val feedbackPair: Pair<Boolean, URL?>,
        val tasksTotalCount: TasksTabCountRepository.TasksTotalCount,
        val translations: Map<String, TranslationModel>,
        val network: NetworkResponse
    )
}
