/*
 * Fetches pages of tasks for two tabs, "my tasks" and "other tasks", from TaskService and stores
 * them in TaskRepository. It also saves each tab's total count and removes any stored translation
 * for the fetched tasks. getMyTasks and getOtherTasks take their filter criteria and due date
 * range from the caller. The two total-count methods read the current criteria from the observe
 * use case, derive the date range, and request a single unembedded item only to read the
 * pagination total. Every request goes through loadMyTasks or loadOtherTasks, which turn the
 * criteria into query parameters, with constructSortOptionsMap supplying the sort parameters.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.TaskService
import com.vallelix.extensions.logOrReport
import com.vallelix.extensions.toZonedIsoString
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.MessagesCollectionResponse
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.storage.repository.task.TaskRepository.TasksCollectionType
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.storage.repository.task.TasksTabCountRepository
import com.vallelix.usecase.tasks.CalculateTasksDueDateFilterUseCase
import com.vallelix.usecase.tasks.ObserveTaskSortAndFilterUseCase
import java.time.LocalDateTime
import kotlinx.coroutines.flow.firstOrNull

class FetchAndStoreTasksUseCase @Inject constructor(
    private val taskService: TaskService,
    private val taskRepository: TaskRepository,
    private val getActiveUserUseCase: GetActiveUserUseCaseCo,
    private val messageTranslationRepository: MessageTranslationRepository,
    private val observeTaskSortAndFilterUseCase: ObserveTaskSortAndFilterUseCase,
    private val calculateTasksDueDateFilterUseCase: CalculateTasksDueDateFilterUseCase,
    private val tasksTabCountRepository: TasksTabCountRepository
) {

    /**
     * Returns true when the page came back full, hinting that another page may exist. With limit
     * 20, a response of 20 tasks gives true and a response of 13 gives false. Storage happens only
     * after the network call returns, so a failed call leaves the stored list untouched.
     */
    suspend fun getMyTasks(
        networkEid: String,
        offset: Int = 0,
        limit: Int = MSG_SIZE,
        criteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria,
        dueDateFrom: LocalDateTime? = null,
        dueDateTo: LocalDateTime? = null
    ): Boolean = try {
        val userEid = getActiveUserUseCase.execute().eid
        // The assignee filter's eids are sent as the recipients parameter for this tab.
        val selectedUserEids = criteria.filters.assigneeFilterList.map { it.assigneeEid }

        val collection = loadMyTasks(
            networkEid,
            userEid,
            EMBED_DATA,
            criteria,
            limit,
            offset,
            dueDateFrom,
            dueDateTo,
            selectedUserEids
        )
        // Offset 0 replaces the stored MY_TASKS list and any other offset appends to it, so paging
        // has to start at offset 0 or older pages stay mixed in.
        if (offset == 0) {
            taskRepository.saveMultiple(networkEid, collection.messages, TasksCollectionType.MY_TASKS)
        } else {
            taskRepository.addMultiple(networkEid, collection.messages, TasksCollectionType.MY_TASKS)
        }
        // The count is updated only when the response carries pagination with a total. Otherwise
        // the previously saved count stays as it is.
        collection.pagination?.total?.let {
            tasksTabCountRepository.saveTotalCount(it, TasksCollectionType.MY_TASKS)
        }
        // Runs after storing, dropping a stored translation for each fetched task eid.
        clearTaskTranslations(collection.messages)

        // A full page means more tasks may be available
        collection.messages.size >= limit
    } catch (throwable: Throwable) {
        // Rethrowing after logging means callers still see the failure, and a Boolean is returned
        // only on success.
        throwable.logOrReport(TAG)
        throw throwable
    }

    /**
     * Mirrors getMyTasks for the OTHER_TASKS collection. The assignee filter is applied inside
     * loadOtherTasks instead of being passed in.
     */
    suspend fun getOtherTasks(
        networkEid: String,
        offset: Int = 0,
        limit: Int = MSG_SIZE,
        criteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria,
        dueDateFrom: LocalDateTime? = null,
        dueDateTo: LocalDateTime? = null
    ): Boolean = try {
        val userEid = getActiveUserUseCase.execute().eid

        val collection = loadOtherTasks(
            networkEid,
            userEid,
            EMBED_DATA,
            criteria,
            limit,
            offset,
            dueDateFrom,
            dueDateTo
        )
        if (offset == 0) {
            taskRepository.saveMultiple(networkEid, collection.messages, TasksCollectionType.OTHER_TASKS)
        } else {
            taskRepository.addMultiple(networkEid, collection.messages, TasksCollectionType.OTHER_TASKS)
        }
        collection.pagination?.total?.let {
            tasksTabCountRepository.saveTotalCount(it, TasksCollectionType.OTHER_TASKS)
        }
        clearTaskTranslations(collection.messages)

        // A full page means more tasks may be available
        collection.messages.size >= limit
    } catch (throwable: Throwable) {
        throwable.logOrReport(TAG)
        throw throwable
    }

    suspend fun loadMyTasksTotalCount(networkEid: String) {
        // Returns without any request when the criteria flow completes without emitting.
        val filterCriteria = observeTaskSortAndFilterUseCase(networkEid).firstOrNull() ?: return
        val (dueDateFrom, dueDateTo) = calculateTasksDueDateFilterUseCase.execute(filterCriteria)
        val userEid = getActiveUserUseCase.execute().eid
        val selectedUserEids = filterCriteria.filters.assigneeFilterList.map { it.assigneeEid }
        // Limit 1, offset 0 and a null embed keep the response minimal, since only
        // pagination.total is used and no tasks are stored.
        loadMyTasks(
            networkEid,
            userEid,
            null,
            filterCriteria,
            1,
            0,
            dueDateFrom,
            dueDateTo,
            selectedUserEids
        ).pagination?.total?.let { total ->
            tasksTabCountRepository.saveTotalCount(total, TasksCollectionType.MY_TASKS)
        }
    }

    suspend fun loadOtherTasksTotalCount(networkEid: String) {
        // Same early return as the my-tasks count when no criteria are emitted.
        val filterCriteria = observeTaskSortAndFilterUseCase(networkEid).firstOrNull() ?: return
        val (dueDateFrom, dueDateTo) = calculateTasksDueDateFilterUseCase.execute(filterCriteria)
        val userEid = getActiveUserUseCase.execute().eid
        // Requests one item only to read the total for the OTHER_TASKS tab, storing no tasks.
        loadOtherTasks(
            networkEid,
            userEid,
            null,
            filterCriteria,
            1,
            0,
            dueDateFrom,
            dueDateTo
        ).pagination?.total?.let { total ->
            tasksTabCountRepository.saveTotalCount(total, TasksCollectionType.OTHER_TASKS)
        }
    }

    /**
     * The user is always the assignee, and the author is also restricted to the user only when
     * showAssignedByMe is set. completed is false when completed tasks are hidden and null when
     * they are shown. Empty tag or recipient lists become null through buildCsvQuery.
     */
    private suspend fun loadMyTasks(
        networkEid: String,
        userEid: String,
        embed: String?,
        criteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria,
        limit: Int,
        offset: Int,
        dueDateFrom: LocalDateTime?,
        dueDateTo: LocalDateTime?,
        selectedUserEids: List<String>
    ): MessagesCollectionResponse = taskService.getMyTasks(
        networkEid = networkEid,
        authorEid = if (criteria.filters.showAssignedByMe) userEid else null,
        assignee = userEid,
        embed = embed,
        properties = AUTHOR_PROPERTIES,
        limit = limit,
        offset = offset,
        completed = if (criteria.filters.showCompletedTask) null else false,
        tags = buildCsvQuery(criteria.filters.tagEidList),
        dueDateFrom = dueDateFrom?.toZonedIsoString(),
        dueDateTo = dueDateTo?.toZonedIsoString(),
        recipients = buildCsvQuery(selectedUserEids.toList()),
        additionalQueries = constructSortOptionsMap(criteria)
    )

    /**
     * Passes the active user as both author and recipient. The recipients list comes straight from
     * the criteria's assignee filter.
     */
    private suspend fun loadOtherTasks(
        networkEid: String,
        userEid: String,
        embed: String?,
        criteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria,
        limit: Int,
        offset: Int,
        dueDateFrom: LocalDateTime?,
        dueDateTo: LocalDateTime?
    ): MessagesCollectionResponse {
        return taskService.getOtherTasks(
            networkEid = networkEid,
            authorEid = userEid,
            recipientEid = userEid,
            embed = embed,
            properties = AUTHOR_PROPERTIES,
            limit = limit,
            offset = offset,
            completed = if (criteria.filters.showCompletedTask) null else false,
            tags = buildCsvQuery(criteria.filters.tagEidList),
            dueDateFrom = dueDateFrom?.toZonedIsoString(),
            dueDateTo = dueDateTo?.toZonedIsoString(),
            recipients = buildCsvQuery(criteria.filters.assigneeFilterList.map { it.assigneeEid }),
            additionalQueries = constructSortOptionsMap(criteria)
        )
    }

    /**
     * Joins with commas, so ["a", "b"] becomes "a,b". An empty list gives null instead of an empty
     * string.
     */
    private fun buildCsvQuery(list: List<String>) = if (list.isEmpty()) null else list.joinToString(",")

    /**
     * Maps the sorting choice to query keys and values. A Sorting value not listed here yields an
     * empty map, so no sort parameters are sent.
     */
    private fun constructSortOptionsMap(
        criteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria
    ): Map<String, String> {
        val sortBy = criteria.sortBy
        val order = criteria.order
        val sortOptions = mutableMapOf<String, String>()
        when (sortBy) {
            // Due date uses the chosen order, then completedAt and created are added descending.
            // mutableMapOf keeps insertion order, so the keys reach the request in this sequence.
            TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Sorting.DUE_DATE -> {
                sortOptions[SORT_DUE_DATE] = order.query
                sortOptions[SORT_COMPLETED_AT] = TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Order.DESCENDING.query
                sortOptions[SORT_CREATED] = TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Order.DESCENDING.query
            }

            // Creation date and task name sorting each produce exactly one key carrying the chosen
            // order.
            TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Sorting.CREATION_DATE -> {
                sortOptions[SORT_CREATED] = order.query
            }

            TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Sorting.TASK_NAME -> {
                sortOptions[SORT_TITLE] = order.query
            }

            else -> {}
        }
        return sortOptions
    }

    /**
     * Each fetched task eid is removed from the translation repository one at a time.
     */
    private fun clearTaskTranslations(messages: List<MessageResponse>) =
        messages.forEach { messageTranslationRepository.remove(it.eid) }

    companion object {
        private const val SORT_COMPLETED_AT = "sort[completedAt]"
        private const val SORT_CREATED = "sort[created]"
        private const val SORT_DUE_DATE = "sort[dueDate]"
        private const val SORT_TITLE = "sort[title]"
        /**
         * Default page size. It is also the threshold the fetch methods compare against to report
         * that more tasks may exist.
         */
        private const val MSG_SIZE = 20
        /**
         * Sent only with page fetches; the total-count requests pass null instead.
         */
        private const val EMBED_DATA =
            "messages,messages.recipients,messages.author,messages.completedBy,messages.tags,messages.images,messages.files"
        /**
         * Sent with every request as the properties parameter, whether page fetch or count.
         */
        private const val AUTHOR_PROPERTIES = "EID,fullName,avatarThumbnailUrl"
        private val TAG = FetchAndStoreTasksUseCase::class.java.simpleName
    }
}
