/*
 * Turns a stream of compose-screen actions into ComposeTaskResult values for one task draft, which
 * is kept in composeTaskRepository under the action's taskEid. actionProcessor sends each action
 * type to its own handler. Most handlers only write to the draft (title, body, due date, tags,
 * recipients, task type) and emit nothing; the UI sees those changes through
 * subscribeToCreateTaskDetails. Create, duplicate, update and fetch emit an in-progress status
 * when they start, then a completed or error status. The draft must be initialised before a
 * recipient is written to it. networkEid is read once, on first use, and shared by every
 * network-scoped call.
 */
package com.vallelix.viewmodel.tasks

import javax.inject.Inject

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.sendAttachmentUploadDoneEvent
import com.vallelix.extensions.toLocalDateTime
import com.vallelix.extensions.toTypedFlow
import com.vallelix.extensions.toZonedIsoString
import com.vallelix.module.data.model.domain.AssigneeModel
import com.vallelix.module.data.model.domain.ComposeTaskModel
import com.vallelix.module.data.model.domain.HasTaskModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.tags.TagsRepository
import com.vallelix.storage.repository.task.ComposeTaskRepository
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.usecase.ComposeTaskUseCase
import com.vallelix.usecase.FetchAndStoreTaskUseCase
import com.vallelix.usecase.GetUserUseCaseCo
import com.vallelix.usecase.UpdateTaskUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.usecase.tasks.LoadManageTaskPermissions
import com.vallelix.usecase.uploader.CancelUploadUseCaseCo
import com.vallelix.usecase.uploader.StartUploadUseCaseCo
import com.vallelix.usecase.uploader.UploadRepository
import com.vallelix.util.collectFiles
import com.vallelix.util.collectImages
import com.vallelix.util.combineLatestWithPair
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractor
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.ui.fragments.tasks.ComposeTaskType
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.single

/**
 * Every flow it returns is cold and runs only when collected through actionProcessor or by a
 * direct caller; only the upload, delete and fetch-user handlers move their work onto
 * ioDispatcher.
 */
class ComposeTaskInteractor @Inject constructor(
    private val userRepository: UserRepository,
    internal val uploadRepository: UploadRepository,
    private val taskRepository: TaskRepository,
    internal val cancelUploadUseCase: CancelUploadUseCaseCo,
    private val composeTaskUseCase: ComposeTaskUseCase,
    private val updateTaskUseCase: UpdateTaskUseCase,
    private val getUserUseCase: GetUserUseCaseCo,
    private val startUploadUseCase: StartUploadUseCaseCo,
    private val tagsRepository: TagsRepository,
    private val analyticsWrapper: AnalyticsWrapper,
    private val fetchAndStoreTaskUseCase: FetchAndStoreTaskUseCase,
    private val loadManageTaskPermissions: LoadManageTaskPermissions,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val composeTaskRepository: ComposeTaskRepository,
    sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<ComposeTaskAction, ComposeTaskResult> {

    /**
     * Lazy, so the stored value is read on first access, not at injection time; if it is still
     * null then, the !! throws and fails whichever handler touched it first.
     */
    private val networkEid by lazy { sharedStorageUtils.networkEid!! }

    /**
     * onStart suspends until the first initialised draft appears, so the user stream is not
     * collected before that. After that, each active-user emission replaces the recipients with
     * that single user and forces the INDIVIDUAL type.
     */
    internal fun fetchCurrentUser(action: ComposeTaskAction.FetchCurrentUser): Flow<ComposeTaskResult> =
        userRepository.getActiveUserFlow()
            .filterSome()
            // A recipient saved before the draft is initialised would be dropped.
            .onStart { composeTaskRepository.getInitializedTaskByEidFlow(action.taskEid).first() }
            .onEach {
                changeRecipient(
                    taskEid = action.taskEid,
                    recipients = createRecipientsList(
                        recipientEid = it.eid,
                        recipientName = it.name.fullName,
                        recipientIconUrl = it.avatarUrl,
                        recipientType = RecipientModel.Type.USER,
                        isAllGroupMember = false
                    ),
                    taskType = HasTaskModel.Type.INDIVIDUAL
                )
            }
            .toTypedFlow()

    /**
     * Starts the upload, then follows that upload by id and drops empty emissions. Every update
     * goes to analytics, but only Finished states pass on. At that point it switches to all
     * uploads for the same message and emits the whole list. flatMapLatest means a later Finished
     * emission restarts that list subscription.
     */
    private fun uploadFile(
        action: ComposeTaskAction.UploadFile
    ): Flow<ComposeTaskResult> = startUploadUseCase.execute(
        fileUri = action.fileUri,
        networkId = networkEid,
        messageId = action.taskEid,
        contentType = action.uploadType
    ).flatMapLatest { uploadId ->
        uploadRepository.getUploadByIdFlow(uploadId)
    }.filterSome()
        .onEach {
            // Called for every state of the upload, not only the finished one.
            analyticsWrapper.sendAttachmentUploadDoneEvent(it, MessageModel.Type.TASK, action.taskType)
        }
        .filter { it.state is UploadModel.State.Finished }
        .flatMapLatest { upload ->
            uploadRepository.getUploadByMessageIdFlow(upload.messageId)
        }
        .map { uploads -> ComposeTaskResult.UploadsChanged(uploads) }
        .flowOn(ioDispatcher)

    /**
     * flatMapLatest cancels the previous still-running handler of the same action type when a new
     * action arrives; flatMapMerge lets deletes run side by side, and up to 50 uploads at once.
     * FetchTaskDetail feeds two handlers: one fetches and stores the task, the other observes the
     * stored copy.
     */
    override fun actionProcessor(action: Flow<ComposeTaskAction>): Flow<ComposeTaskResult> =
        merge(
            action.filterIsInstance<ComposeTaskAction.Init>().flatMapLatest { subscribeToCreateTaskDetails(it) },
            action.filterIsInstance<ComposeTaskAction.DeleteUpload>().flatMapMerge { deleteUpload(it) },
            action.filterIsInstance<ComposeTaskAction.DeleteAttachment>().flatMapMerge { deleteAttachment(it) },
            action.filterIsInstance<ComposeTaskAction.CreateTask>().flatMapLatest { createTask(it) },
            action.filterIsInstance<ComposeTaskAction.DuplicateTask>().flatMapLatest { duplicateTask(it) },
            action.filterIsInstance<ComposeTaskAction.FetchTaskDetail>().flatMapLatest { fetchTaskDetail(it) },
            action.filterIsInstance<ComposeTaskAction.UpdateTask>().flatMapLatest { updateTask(it) },
            action.filterIsInstance<ComposeTaskAction.FetchUser>().flatMapLatest { fetchUser(it) },
            action.filterIsInstance<ComposeTaskAction.UploadFile>().flatMapMerge(concurrency = 50) { uploadFile(it) },
            action.filterIsInstance<ComposeTaskAction.FetchTaskDetail>().flatMapLatest { subscribeToTaskDetail(it) },
            action.filterIsInstance<ComposeTaskAction.FetchCurrentUser>().flatMapLatest { fetchCurrentUser(it) },
            action.filterIsInstance<ComposeTaskAction.OpenRecipientPicker>().flatMapLatest { openRecipientPicker() },
            action.filterIsInstance<ComposeTaskAction.OpenTagSelection>().flatMapLatest { getSelectedTagsForTagSelection(it) },
            action.filterIsInstance<ComposeTaskAction.NewTagSelection>().flatMapLatest { newTagSelection(it) },
            action.filterIsInstance<ComposeTaskAction.LoadTaskPermissions>().flatMapLatest { loadCreateTaskPermissions() },
            action.filterIsInstance<ComposeTaskAction.RecipientChanged>().flatMapLatest { recipientChanged(it) },
            action.filterIsInstance<ComposeTaskAction.TaskTypeChanged>().flatMapLatest { taskTypeChanged(it) },
            action.filterIsInstance<ComposeTaskAction.TitleChanged>().flatMapLatest { titleChanged(it) },
            action.filterIsInstance<ComposeTaskAction.DescriptionChanged>().flatMapLatest { descriptionChanged(it) },
            action.filterIsInstance<ComposeTaskAction.DueDateChanged>().flatMapLatest { dueDateChanged(it) },
        )

    /**
     * The flow emits nothing; collecting it only runs the cancel call.
     */
    private fun deleteUpload(action: ComposeTaskAction.DeleteUpload): Flow<ComposeTaskResult> =
        flow<ComposeTaskResult> {
            cancelUploadUseCase.execute(action.uploadId)
        }.flowOn(ioDispatcher)

    /**
     * Like deleteUpload, this has no result; the draft change reaches the UI through the draft
     * subscription.
     */
    private fun deleteAttachment(
        action: ComposeTaskAction.DeleteAttachment
    ): Flow<ComposeTaskResult> = flow<ComposeTaskResult> {
        composeTaskRepository.deleteAttachment(
            taskEid = action.taskEid,
            attachmentEid = action.attachmentEid
        )
    }.flowOn(ioDispatcher)

    /**
     * onStart runs before the body, so analytics are logged and CreatingTask is emitted before the
     * use case runs. catch sits below onStart, so a failure in the analytics step also ends as
     * ErrorCreatingTask.
     */
    internal fun createTask(action: ComposeTaskAction.CreateTask): Flow<ComposeTaskResult> =
        flow {
            // The title is read before the use case runs, so the completed status carries the
            // draft's title.
            val task = composeTaskRepository.getTaskByEidFlow(action.taskEid).first()
            val creationResult = composeTaskUseCase.execute(action.taskEid)
            // The eid returned by the use case is stored and also placed in the completed status.
            composeTaskRepository.saveNewlyCreatedTaskEid(creationResult)
            emit(
                ComposeTaskResult.TaskOperationState(
                    ComposeTaskState.Status.TaskOperationCompleted(
                        taskEid = creationResult,
                        title = task.title
                    )
                )
            )
        }.onStart {
            sendAnalyticsForTaskCreation(action)
            emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.CreatingTask))
        }.catch {
            emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.ErrorCreatingTask))
        }

    /**
     * Reads one snapshot each of the uploads, the active user and the draft, then logs a single
     * event. It suspends until an active user is present.
     */
    private suspend fun sendAnalyticsForTaskCreation(action: ComposeTaskAction.CreateTask) {
        val uploads = uploadRepository.getUploadByMessageIdFlow(action.taskEid).first()
        // Groups the uploads by type and joins the groups with ", ". For example, two uploads of
        // one type and one of another give "2 <type>, 1 <type>". No uploads give an empty string.
        val typeOfAttachments = uploads.groupBy { it.uploadType }.entries.joinToString { (type, typeUploads) ->
            typeUploads.size.toString() + " " + type
        }

        val currentUserEid = userRepository.getActiveUserFlow().filterSome().first().eid

        val task = composeTaskRepository.getTaskByEidFlow(action.taskEid).first()
        // first() throws on an empty recipient list; inside createTask's onStart, that exception
        // becomes ErrorCreatingTask.
        val assignee = task.recipients.first()
        // Turns the Boolean into "True" or "False".
        val isCurrentUser = (assignee.eid == currentUserEid).toString().replaceFirstChar { it.uppercase(Locale.ROOT) }
        val attachmentsCount = task.collectImages().size + task.collectFiles().size
        // A null due date ends up as an empty string in the event.
        val formattedDueDate = task.dueDate?.toLocalDateTime()?.toZonedIsoString()

        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                name = "[TM] Create a task",
                properties = mapOf(
                    "Assignee ID" to assignee.eid,
                    "Task name" to task.title,
                    "Recipient type" to assignee.type.type,
                    "No. of attachments" to attachmentsCount.toString(),
                    "Due-date" to formattedDueDate.orEmpty(),
                    "No. of tags" to task.tags.size.toString(),
                    "Type of attachments" to typeOfAttachments,
                    "Task Type" to task.taskType.name.lowercase(),
                    "Self Assigned" to isCurrentUser
                )
            )
        )
    }

    /**
     * Follows the same path as createTask, but passes isEdit = true to the use case, logs no
     * analytics and emits DuplicatingTask. Failures reuse ErrorCreatingTask.
     */
    internal fun duplicateTask(action: ComposeTaskAction.DuplicateTask): Flow<ComposeTaskResult> =
        flow {
            val task = composeTaskRepository.getTaskByEidFlow(action.taskEid).first()
            // The eid returned here is the new task's eid; it is saved and reported in the same
            // way as for a created task.
            val creationResult = composeTaskUseCase.execute(action.taskEid, isEdit = true)
            composeTaskRepository.saveNewlyCreatedTaskEid(creationResult)
            emit(
                ComposeTaskResult.TaskOperationState(
                    ComposeTaskState.Status.TaskOperationCompleted(
                        taskEid = creationResult,
                        title = task.title
                    )
                )
            )
        }.onStart {
            emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.DuplicatingTask))
        }.catch {
            emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.ErrorCreatingTask))
        }

    /**
     * The analytics step in onStart reads the stored task before the update use case runs, so the
     * edit is compared with the task as it was before the update. A failure in either step emits
     * ErrorUpdatingTask.
     */
    internal fun updateTask(action: ComposeTaskAction.UpdateTask): Flow<ComposeTaskResult> =
        flow {
            val task = composeTaskRepository.getTaskByEidFlow(action.taskEid).first()
            // The completed status carries no eid here, only the title read before the update.
            updateTaskUseCase.execute(taskEid = action.taskEid)
            emit(
                ComposeTaskResult.TaskOperationState(
                    ComposeTaskState.Status.TaskOperationCompleted(
                        title = task.title
                    )
                )
            )
        }.onStart {
            sendAnalyticsForTaskEdit(action)
            emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.UpdatingTask))
        }.catch {
            emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.ErrorUpdatingTask))
        }

    /**
     * Observes the stored task. Each present task is paired with a permissions result loaded once,
     * and each pair goes to handleRecipientForDuplication; a newer task emission cancels the
     * handling of the older one. Any failure emits ErrorFetchingTask and ends the stream.
     */
    internal fun subscribeToTaskDetail(action: ComposeTaskAction.FetchTaskDetail):
        Flow<ComposeTaskResult> =
        taskRepository.getSingleTaskFlow(networkEid, action.taskEid)
            .onEach { task ->
                task.toNullable()?.let {
                    // The stored task's attachments are copied into the draft only when the task
                    // has at least one recipient.
                    if (it.recipients.isNotEmpty()) {
                        composeTaskRepository.saveAttachments(action.taskEid, it.attachments)
                    } else {
                        ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.ErrorFetchingTask)
                    }
                }
            }
            .filterSome()
            .combineLatestWithPair(
                // Combine task detail with permissions
                flow { emit(loadManageTaskPermissions.execute()) }
            )
            .flatMapLatest {
                handleRecipientForDuplication(
                    model = it.first,
                    permissions = it.second,
                    type = action.fetchType
                )
            }
            .catch {
                emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.ErrorFetchingTask))
            }

    /**
     * Compares the draft with the first present stored task, suspending until one exists, and logs
     * the task type, the tag count and the list of changed fields.
     */
    private suspend fun sendAnalyticsForTaskEdit(action: ComposeTaskAction.UpdateTask) {
        val task = composeTaskRepository.getTaskByEidFlow(action.taskEid).first()
        val snapshotTaskModel = taskRepository.getSingleTaskFlow(
            networkEid = networkEid,
            taskEid = action.taskEid
        ).filterSome().first()

        val changeToTask = getChangesToTask(task, snapshotTaskModel)

        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                name = "[TM] Edit a task",
                properties = mapOf(
                    "Task Type" to task.taskType.name.lowercase(),
                    "No. of tags" to task.tags.size.toString(),
                    "Change to task" to changeToTask
                )
            )
        )
    }

    /**
     * Returns the names of the changed fields joined by ", ". For example, a new title and
     * different tags give "Title, Tags"; no differences give an empty string.
     */
    private fun getChangesToTask(
        task: ComposeTaskModel,
        snapshotTaskModel: TaskModel
    ): String {
        val changeToTask = mutableListOf<String>()
        if (snapshotTaskModel.title != task.title) {
            changeToTask.add("Title")
        }

        if (snapshotTaskModel.dueDate != task.dueDate) {
            changeToTask.add("Due-date")
        }

        val attachmentsEid = task.attachments.map { it.eid }
        val snapshotAttachmentsEid = snapshotTaskModel.attachments.map { it.eid }
        // Attachments are compared by eid only. Equal counts, with every stored eid also in the
        // draft, count as unchanged.
        if (snapshotAttachmentsEid.size != attachmentsEid.size || !attachmentsEid.containsAll(
                snapshotAttachmentsEid
            )
        ) {
            changeToTask.add("Attachments")
        }
        // Tags are compared by element equality with the same count-plus-containsAll rule, so
        // order does not matter.
        if (snapshotTaskModel.tags.size != task.tags.size || !task.tags.containsAll(snapshotTaskModel.tags)) {
            changeToTask.add("Tags")
        }

        return changeToTask.joinToString()
    }

    /**
     * Each user emission replaces the draft's recipients with that user and sets the INDIVIDUAL
     * type. A null fullName is stored as an empty name. Errors surface as ErrorFetchingTask.
     */
    internal fun fetchUser(action: ComposeTaskAction.FetchUser): Flow<ComposeTaskResult> {
        return getUserUseCase.getUserFlow(
            networkEid,
            action.userId
        )
            .onEach { user ->
                changeRecipient(
                    taskEid = action.taskEid,
                    recipients = createRecipientsList(
                        recipientEid = user.eid,
                        recipientName = user.fullName ?: "",
                        recipientIconUrl = user.avatarThumbnailUrl,
                        recipientType = RecipientModel.Type.USER,
                        isAllGroupMember = false
                    ),
                    taskType = HasTaskModel.Type.INDIVIDUAL
                )
            }
            .toTypedFlow<ComposeTaskResult>()
            .catch {
                emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.ErrorFetchingTask))
            }
            .flowOn(ioDispatcher)
    }

    /**
     * Emits LoadingTaskData, runs the fetch-and-store use case, then emits LoadingFinished; it
     * emits ErrorFetchingTask if any step throws.
     */
    internal fun fetchTaskDetail(action: ComposeTaskAction.FetchTaskDetail): Flow<ComposeTaskResult> =
        flow<ComposeTaskResult> {
            fetchAndStoreTaskUseCase.execute(networkEid, action.taskEid)
            emit(ComposeTaskResult.LoadingFinished)
        }.onStart {
            emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.LoadingTaskData))
        }.catch {
            emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.ErrorFetchingTask))
        }

    /**
     * Builds the flow from a closure object that receives the stored task, the permissions, the
     * fetch type and this interactor.
     */
    internal fun handleRecipientForDuplication(
        model: TaskModel,
        permissions: LoadManageTaskPermissions.ManageTaskPermissions,
        type: ComposeTaskAction.FetchTaskDetail.FetchType
    ): Flow<ComposeTaskResult> = flow(ComposeTaskInteractorHandleRecipientForDuplicationClosure(model, permissions, type, this))

    /**
     * Takes one snapshot of the network's tags and saves the ones whose eid is in the action's
     * list, in the repository's order. Eids with no matching tag are skipped. The flow emits
     * nothing.
     */
    internal fun newTagSelection(action: ComposeTaskAction.NewTagSelection): Flow<ComposeTaskResult> {
        return flow {
            val snapshotTags = tagsRepository.getFlow(networkEid).first()
            val selectedTags = snapshotTags.filter { action.tagEidList.contains(it.eid) }
            composeTaskRepository.saveTags(action.taskEid, selectedTags)
        }
    }

    /**
     * Emits the draft's current tags once, so the tag picker can open with them already selected.
     */
    internal fun getSelectedTagsForTagSelection(action: ComposeTaskAction.OpenTagSelection): Flow<ComposeTaskResult.OpenTagSelection> {
        return flow {
            val task = composeTaskRepository.getTaskByEidFlow(action.taskEid).first()
            emit(ComposeTaskResult.OpenTagSelection(task.tags))
        }
    }

    /**
     * Always replaces the recipients with a single-element list and derives the task type from the
     * new recipient; any failure emits RecipientError.
     */
    internal fun recipientChanged(action: ComposeTaskAction.RecipientChanged): Flow<ComposeTaskResult> =
        flow<ComposeTaskResult> {
            val task = composeTaskRepository.getTaskByEidFlow(action.taskEid).first()

            // A USER recipient always makes the task INDIVIDUAL. For a non-user recipient, SHARED
            // stays SHARED and every other current type becomes SPLIT. For example, picking a
            // group on an INDIVIDUAL draft gives SPLIT.
            val taskType =
                when (action.recipientType == RecipientModel.Type.USER) {
                    true -> HasTaskModel.Type.INDIVIDUAL
                    else -> when (task.taskType) {
                        HasTaskModel.Type.SHARED -> HasTaskModel.Type.SHARED
                        HasTaskModel.Type.INDIVIDUAL -> HasTaskModel.Type.SPLIT
                        HasTaskModel.Type.SPLIT, HasTaskModel.Type.UNKNOWN -> HasTaskModel.Type.SPLIT
                    }
                }

            val recipients = createRecipientsList(
                recipientEid = action.recipientEid,
                recipientName = action.recipientName,
                recipientIconUrl = action.recipientIconUrl,
                recipientType = action.recipientType,
                isAllGroupMember = action.isMemberOfGroupRecipient
            )
            changeRecipient(
                taskEid = action.taskEid,
                recipients = recipients,
                taskType = taskType
            )
        }.catch {
            emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.RecipientError))
        }

    /**
     * Copies the two permission flags into the result; a loading failure emits
     * FetchPermissionsError.
     */
    internal fun loadCreateTaskPermissions(): Flow<ComposeTaskResult> {
        return flow<ComposeTaskResult> {
            val permissions = loadManageTaskPermissions.execute()
            emit(
                ComposeTaskResult.TaskPermissions(
                    taskPermissions = TaskPermissions(
                        canAssignGroupTasks = permissions.canAssignGroupTasks,
                        canAssignIndividualTasks = permissions.canAssignIndividualTasks
                    )
                )
            )
        }.catch {
            emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.FetchPermissionsError))
        }
    }

    /**
     * Group permission takes priority and opens group selection, passing along whether individual
     * assignment is also allowed. If only individual permission is held, user selection opens.
     * With neither permission, nothing is emitted.
     */
    internal fun openRecipientPicker(): Flow<ComposeTaskResult> = flow {
        val permissions = loadManageTaskPermissions.execute()
        if (permissions.canAssignGroupTasks) emit(ComposeTaskResult.OpenGroupRecipientSelection(permissions.canAssignIndividualTasks))
        else if (permissions.canAssignIndividualTasks) emit(ComposeTaskResult.OpenUserRecipientSelection)
    }.catch {
        emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.FetchPermissionsError))
    }

    /**
     * The flow emits nothing; the new type reaches the UI only through the draft subscription.
     */
    internal fun taskTypeChanged(action: ComposeTaskAction.TaskTypeChanged): Flow<ComposeTaskResult> = flow {
        when (action.taskType) {
            ComposeTaskType.PERSONAL -> changeTaskToPersonal(action.taskEid)
            ComposeTaskType.GROUP -> changeTaskToGroup(action.taskEid)
        }
    }

    /**
     * The branches are checked in order. A SHARED draft with no recipient gets the current user as
     * an INDIVIDUAL recipient. A draft whose first recipient is a group keeps it and becomes
     * SPLIT. Any other draft keeps its recipients and becomes INDIVIDUAL.
     */
    internal suspend fun changeTaskToPersonal(taskEid: String) {
        val task = composeTaskRepository.getTaskByEidFlow(taskEid).first()
        when {
            task.taskType == HasTaskModel.Type.SHARED && task.recipients.firstOrNull() == null -> {
                changeRecipientToCurrentUser(taskEid = taskEid)
            }

            task.recipients.firstOrNull()?.type == RecipientModel.Type.GROUP -> {
                composeTaskRepository.saveTaskType(
                    taskEid = taskEid,
                    taskType = HasTaskModel.Type.SPLIT
                )
            }

            else -> {
                composeTaskRepository.saveTaskType(
                    taskEid = taskEid,
                    taskType = HasTaskModel.Type.INDIVIDUAL
                )
            }
        }
    }

    /**
     * Suspends until an active user is present, then makes that user the only recipient and sets
     * the INDIVIDUAL type.
     */
    internal suspend fun changeRecipientToCurrentUser(taskEid: String) {
        val activeUser = userRepository.getActiveUserFlow().filterSome().first()
        changeRecipient(
            taskEid = taskEid,
            recipients = createRecipientsList(
                recipientEid = activeUser.eid,
                recipientName = activeUser.name.fullName,
                recipientIconUrl = activeUser.avatarUrl,
                recipientType = RecipientModel.Type.USER,
                isAllGroupMember = false
            ),
            taskType = HasTaskModel.Type.INDIVIDUAL
        )
    }

    /**
     * Writes an empty recipient list along with the given type.
     */
    internal fun clearRecipient(taskEid: String, taskType: HasTaskModel.Type) {
        changeRecipient(
            taskEid = taskEid,
            recipients = emptyList(),
            taskType = taskType
        )
    }

    /**
     * Only the draft's current type is read. From INDIVIDUAL the recipients are cleared, because a
     * user recipient does not belong on a group task. From any other type the recipients stay and
     * only the type becomes SHARED. For example, a SPLIT draft keeps its group.
     */
    internal suspend fun changeTaskToGroup(taskEid: String) {
        val taskType = composeTaskRepository.getTaskByEidFlow(taskEid).map { it.taskType }.first()
        when (taskType) {
            // Clear recipient when changing from an individual task
            HasTaskModel.Type.INDIVIDUAL -> {
                clearRecipient(taskEid = taskEid, taskType = HasTaskModel.Type.SHARED)
            }

            else ->
                composeTaskRepository.saveTaskType(
                    taskEid = taskEid,
                    taskType = HasTaskModel.Type.SHARED
                )
        }
    }

    /**
     * Removes the whole draft for taskEid. No action in actionProcessor calls this, so callers
     * invoke it directly.
     */
    fun clearComposeState(taskEid: String) {
        composeTaskRepository.deleteTask(taskEid = taskEid)
    }

    /**
     * Every recipient change in this class goes through here, so the recipients and the task type
     * are always written in the same call.
     */
    internal fun changeRecipient(taskEid: String, recipients: List<RecipientModel>, taskType: HasTaskModel.Type) {
        composeTaskRepository.saveRecipients(taskEid, recipients)
        composeTaskRepository.saveTaskType(taskEid, taskType)
    }

    /**
     * Always returns a one-element list. The metadata is built by position from an empty string,
     * null and the group-member flag.
     */
    private fun createRecipientsList(
        recipientEid: String,
        recipientName: String,
        recipientIconUrl: String?,
        recipientType: RecipientModel.Type,
        isAllGroupMember: Boolean
    ) = listOf(
        RecipientModel(
            eid = recipientEid,
            type = recipientType,
            name = recipientName,
            thumbnailUrl = recipientIconUrl,
            endUserMetadata = RecipientModel.EndUserMetadata("", null, isAllGroupMember)
        )
    )

    /**
     * Pairs the initialised draft with the combined feature toggles and maps each pair through a
     * closure. mapLatest drops a mapping that is still running when a newer pair arrives. A new
     * Init action replaces this subscription.
     */
    internal fun subscribeToCreateTaskDetails(action: ComposeTaskAction.Init): Flow<ComposeTaskResult> =
        composeTaskRepository.getInitializedTaskByEidFlow(action.taskEid)
            .combineLatestWithPair(
                featureToggleRepositoryCo.getCombinedTogglesFlow()
            )
            .mapLatest(ComposeTaskInteractorSubscribeToCreateTaskDetailsClosure(action))

    /**
     * Saves the title and emits nothing; title, description and due-date changes are all routed
     * through flatMapLatest, so a newer action of the same type cancels a save that is still
     * suspended.
     */
    internal fun titleChanged(action: ComposeTaskAction.TitleChanged): Flow<ComposeTaskResult> =
        flow {
            composeTaskRepository.saveTitle(action.taskEid, action.title)
        }

    internal fun descriptionChanged(action: ComposeTaskAction.DescriptionChanged): Flow<ComposeTaskResult> =
        flow {
            composeTaskRepository.saveBody(action.taskEid, action.description)
        }

    internal fun dueDateChanged(action: ComposeTaskAction.DueDateChanged): Flow<ComposeTaskResult> =
        flow {
            composeTaskRepository.saveDueDate(action.taskEid, action.dueDate)
        }
}
