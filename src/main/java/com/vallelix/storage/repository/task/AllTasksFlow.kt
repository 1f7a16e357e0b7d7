/*
 * A cold flow that turns each Unit signal from an upstream trigger flow into a TaskCollections
 * value by handing its collector to AllTasksFlowCollector, which reads through
 * TaskRepository.getTasks. The network id, criteria and four due-date bounds are fixed at
 * construction and reused for every read. Nothing is shared between collections, because each call
 * to collect builds its own collector.
 */
package com.vallelix.storage.repository.task

import com.vallelix.storage.repository.task.TaskRepository.TaskCollections
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps every update trigger of the upstream flow to a fresh read of the task collections
internal class AllTasksFlow(
    private val upstream: Flow<Unit>,
    private val repository: TaskRepository,
    private val networkEid: String,
    private val criteria: TaskSortAndFilterCriteria,
    private val myTasksDueDateFrom: LocalDateTime?,
    private val myTasksDueDateTo: LocalDateTime?,
    private val otherTasksDueDateFrom: LocalDateTime?,
    private val otherTasksDueDateTo: LocalDateTime?
) : Flow<TaskCollections> {
    override suspend fun collect(collector: FlowCollector<TaskCollections>) {
        // Collection lasts as long as the upstream does, and each emit reaches the caller's
        // collector directly, so a slow downstream holds back the next read.
        upstream.collect(
            AllTasksFlowCollector(
                downstream = collector,
                repository = repository,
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
