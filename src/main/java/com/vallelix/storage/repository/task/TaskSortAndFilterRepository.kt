/*
 * Stores task sort and filter settings per network id in the database and exposes them as a flow
 * that re-reads on each update signal. getFlow turns each emission of the TasksSortAndFilter
 * trigger into a fresh read for one network and runs that work on the IO dispatcher. save and
 * reset write through the same handler on that dispatcher. The nested criteria type models one
 * stored setting and supplies a default.
 */
package com.vallelix.storage.repository.task

import javax.inject.Singleton

import javax.inject.Inject

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.logOrReport
import com.vallelix.extensions.toInt
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

@Singleton
class TaskSortAndFilterRepository @Inject constructor(
    val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * distinctUntilChanged compares data-class values, so a trigger that re-reads identical
     * criteria emits nothing new to collectors.
     */
    fun getFlow(networkEid: String): Flow<TaskSortAndFilterCriteria> = dbUpdateTrigger.getUpdateTriggerFlow(
        DBUpdateTriggerIndex.TasksSortAndFilter,
    ).map {
        dbHandler.getTaskSortOptions(networkEid)
    }.distinctUntilChanged()
        .flowOn(ioDispatcher)

    suspend fun save(networkEid: String, criteria: TaskSortAndFilterCriteria) = withContext(ioDispatcher) {
        dbHandler.saveTaskSortOptions(networkEid, criteria)
    }

    /**
     * clearSortAndFilterOptions takes no network id, unlike the save and read calls.
     */
    suspend fun reset() = withContext(ioDispatcher) {
        try {
            dbHandler.clearSortAndFilterOptions()
        } catch (e: Exception) {
            e.logOrReport(TAG)
            // Rethrowing after logging lets callers still see and handle the failure.
            throw e
        }
    }

    data class TaskSortAndFilterCriteria(
        val sortBy: Sorting,
        val order: Order,
        val filters: Filters,
    ) {
        enum class Sorting {
            DUE_DATE,
            CREATION_DATE,
            TASK_NAME,
        }

        /**
         * query holds the lowercase text form of each direction.
         */
        enum class Order(val query: String) {
            ASCENDING("asc"),
            DESCENDING("desc"),
        }

        enum class DueDateFilter {
            DUE_IN_A_WEEK,
            OVERDUE,
        }

        enum class AssigneeFilterType {
            INDIVIDUAL,
            BUSINESS_UNIT,
            DEPARTMENT,
            LOCAL_DEPARTMENT,
            GROUP,
        }

        data class AssigneeFilter(
            val assigneeEid: String,
            val type: AssigneeFilterType,
        )

        data class Filters(
            val showCompletedTask: Boolean,
            val tagEidList: List<String>,
            val dueDateFilterList: List<DueDateFilter>,
            val assigneeFilterList: List<AssigneeFilter>,
            val showAssignedByMe: Boolean,
        ) {
            /**
             * Each list entry counts one, so 2 tags and 1 due-date filter give 3, plus the toInt
             * values of the two Boolean flags.
             */
            fun getFilterCount(): Int {
                return tagEidList.size + dueDateFilterList.size + assigneeFilterList.size +
                    showCompletedTask.toInt() + showAssignedByMe.toInt()
            }
        }

        companion object {
            /**
             * Sorts by due date ascending, hides completed tasks and has empty filter lists.
             */
            fun defaultCriteria() = TaskSortAndFilterCriteria(
                sortBy = Sorting.DUE_DATE,
                order = Order.ASCENDING,
                filters = Filters(
                    showCompletedTask = false,
                    tagEidList = emptyList(),
                    dueDateFilterList = emptyList(),
                    assigneeFilterList = emptyList(),
                    showAssignedByMe = false,
                ),
            )
        }
    }

    companion object {
        private const val TAG = "TaskSortAndFilterRepository"
    }
}
