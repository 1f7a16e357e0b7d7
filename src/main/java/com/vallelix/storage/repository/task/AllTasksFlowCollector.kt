/*
 * Receives each trigger from the upstream flow, queries the repository with its fixed network id,
 * criteria and due-date bounds, and passes the resulting pair of task lists to the downstream
 * collector.
 */
package com.vallelix.storage.repository.task

import com.vallelix.storage.repository.task.TaskRepository.TaskCollections
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import java.time.LocalDateTime
import kotlinx.coroutines.flow.FlowCollector

internal class AllTasksFlowCollector(
    private val downstream: FlowCollector<TaskCollections>,
    private val repository: TaskRepository,
    private val networkEid: String,
    private val criteria: TaskSortAndFilterCriteria,
    private val myTasksDueDateFrom: LocalDateTime?,
    private val myTasksDueDateTo: LocalDateTime?,
    private val otherTasksDueDateFrom: LocalDateTime?,
    private val otherTasksDueDateTo: LocalDateTime?
) : FlowCollector<Unit> {

    /**
     * The Unit value is ignored; only the arrival of a trigger matters. Each trigger costs two
     * database queries inside getTasks, and the next trigger is not handled until downstream.emit
     * returns.
     */
    override suspend fun emit(value: Unit) {
        downstream.emit(
            repository.getTasks(
                networkEid = networkEid,
                criteria = criteria,
                myTasksDueDateFrom = myTasksDueDateFrom,
                myTasksDueDateTo = myTasksDueDateTo,
                otherTasksDueDateFrom = otherTasksDueDateFrom,
                otherTasksDueDateTo = otherTasksDueDateTo
            )
        )
    }
}
