/*
 * Loads one page of a task's assignees and stores it locally, returning whether another page may
 * exist and the server's total. The stored task decides the source: group recipients come from
 * TaskService directly, while user recipients come from GetUsersUseCase, whose listener callback
 * is turned into a suspending call. Each result is wrapped as a Group or User TaskAssigneeModel
 * and written to the completed or not-completed list, where offset 0 replaces the stored list and
 * any other offset appends to it.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.TaskService
import com.vallelix.extensions.filterSome
import com.vallelix.feature.tasks.assignees.TaskAssigneesCollectionType
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.task.TaskAssigneesRepository
import com.vallelix.storage.repository.task.TaskRepository
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.first

class LoadTaskAssigneesUseCase @Inject constructor(
    private val getUsersUseCase: GetUsersUseCase,
    private val taskRepository: TaskRepository,
    private val taskAssigneesRepository: TaskAssigneesRepository,
    private val taskService: TaskService
) {

    suspend fun execute(
        networkEid: String,
        taskEid: String,
        groupEid: String?,
        isCompleted: Boolean,
        offset: Int,
        keyword: String?
    ): Pair<Boolean, Int> {
        // Suspends until the task flow emits a value that passes filterSome, so this call waits
        // for the task to be present in the repository.
        val task = taskRepository.getSingleTaskFlow(networkEid, taskEid).filterSome().first()
        // Both branches yield a Triple of (canLoadMore, total, list), but the list element type
        // differs, so the same flag must be checked again when wrapping.
        val (canLoadMore, total, assignees) = if (!task.isMultipleRecipientsForGroupTask) {
            val collectionType = if (isCompleted) {
                TaskAssigneesCollectionType.COMPLETED
            } else {
                TaskAssigneesCollectionType.NOT_COMPLETED
            }
            getTaskRecipients(collectionType, networkEid, groupEid, taskEid, offset, keyword)
        } else {
            getMultipleGroupRecipients(networkEid, taskEid, isCompleted, offset, keyword)
        }

        // The casts match because the flag tested here is the one that chose the branch above,
        // giving RecipientModel for groups and UserModel otherwise.
        val wrapped = assignees.map { assignee ->
            if (task.isMultipleRecipientsForGroupTask) {
                TaskAssigneesRepository.TaskAssigneeModel.Group(assignee as RecipientModel)
            } else {
                TaskAssigneesRepository.TaskAssigneeModel.User(assignee as UserModel)
            }
        }

        // Paging state lives in the repository: for example, offset 0 resets the completed list,
        // and offset 20 appends the next 20 entries to it.
        if (isCompleted) {
            saveAssigneesCompletedList(taskEid, groupEid, offset, wrapped)
        } else {
            saveAssigneesNotCompletedList(taskEid, groupEid, offset, wrapped)
        }

        return canLoadMore to total
    }

    private suspend fun getTaskRecipients(
        collectionType: TaskAssigneesCollectionType,
        networkEid: String,
        groupEid: String?,
        taskEid: String,
        offset: Int,
        keyword: String?
    ): Triple<Boolean, Int, List<UserModel>> {
        // Suspends until the listener fires, and each callback path resumes the continuation once
        // with either the page or the error.
        return suspendCoroutine { continuation ->
            val usersCollectionType = when (collectionType) {
                TaskAssigneesCollectionType.COMPLETED -> GetUsersUseCase.UsersCollectionType.TASK_COMPLETED
                TaskAssigneesCollectionType.NOT_COMPLETED -> GetUsersUseCase.UsersCollectionType.TASK_NOT_COMPLETED
            }

            getUsersUseCase.getUsers(
                networkEid = networkEid,
                groupEid = groupEid,
                parentEid = taskEid,
                status = null,
                searchQuery = keyword,
                type = usersCollectionType,
                offset = offset,
                limit = LIMIT,
                listener = object : GetUsersUseCase.Listener {
                    override fun onSuccess(users: List<UserResponse>, total: Int) {
                        val loadedUsers = users.map { it.toModel() }
                        // A full page means more may follow: 20 users gives true and 13 gives
                        // false, and if exactly 40 exist, the call at offset 20 still says true
                        // while the next call returns an empty page.
                        val canLoadMore = loadedUsers.size == LIMIT
                        continuation.resume(Triple(canLoadMore, total, loadedUsers))
                    }

                    override fun onError(throwable: Throwable) {
                        continuation.resumeWithException(throwable)
                    }
                }
            )
        }
    }

    private suspend fun getMultipleGroupRecipients(
        networkEid: String,
        taskEid: String,
        isCompleted: Boolean,
        offset: Int,
        keyword: String?
    ): Triple<Boolean, Int, List<RecipientModel>> {
        val response = taskService.getMultipleGroupRecipients(
            networkEid,
            taskEid,
            LIMIT,
            offset,
            isCompleted,
            keyword
        )
        // A missing embedded block becomes an empty page, so canLoadMore is false, and a missing
        // pagination block reports a total of 0.
        val loadedRecipients = (response.embedded?.recipients ?: emptyList()).map { it.toModel() }
        val canLoadMore = loadedRecipients.size == LIMIT
        return Triple(canLoadMore, response.pagination?.total ?: 0, loadedRecipients)
    }

    private fun saveAssigneesCompletedList(
        messageEid: String,
        groupEid: String?,
        offset: Int,
        assignees: List<TaskAssigneesRepository.TaskAssigneeModel>
    ) {
        // messageEid receives the task id, and only the first page (offset 0) replaces what is
        // stored.
        if (offset == 0) {
            taskAssigneesRepository.saveAssigneesCompletedList(
                messageEid,
                groupEid,
                assignees
            )
        } else {
            taskAssigneesRepository.addAssigneesCompletedList(
                messageEid,
                groupEid,
                assignees
            )
        }
    }

    private fun saveAssigneesNotCompletedList(
        messageEid: String,
        groupEid: String?,
        offset: Int,
        assignees: List<TaskAssigneesRepository.TaskAssigneeModel>
    ) {
        if (offset == 0) {
            taskAssigneesRepository.saveAssigneesNotCompletedList(
                messageEid,
                groupEid,
                assignees
            )
        } else {
            taskAssigneesRepository.addAssigneesNotCompletedList(
                messageEid,
                groupEid,
                assignees
            )
        }
    }

    companion object {
        /**
         * Page size shared by both recipient sources and by the canLoadMore check.
         */
        private const val LIMIT = 20
    }
}
