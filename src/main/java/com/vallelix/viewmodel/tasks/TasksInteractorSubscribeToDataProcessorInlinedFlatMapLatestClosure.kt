/*
 * Turns each sort and filter criteria value into the repository flow of all tasks for the action's
 * network. The task collections from that flow are forwarded to the given collector.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class TasksInteractorSubscribeToDataProcessorInlinedFlatMapLatestClosure(
    private val interactor: TasksInteractor,
    private val action: TasksAction.SubscribeToData
) : suspend (FlowCollector<TaskRepository.TaskCollections>, TaskSortAndFilterRepository.TaskSortAndFilterCriteria) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<TaskRepository.TaskCollections>,
        criteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria
    ) {
        // The due date filters are read from the interactor each time a criteria arrives, as
        // first/second pairs for my tasks and then for other tasks. emitAll suspends until that
        // repository flow completes.
        collector.emitAll(
            interactor.tasksRepository.getAllTasksFlow(
                action.networkEid,
                criteria,
                interactor.myTasksDueDateFilter.first,
                interactor.myTasksDueDateFilter.second,
                interactor.otherTasksDueDateFilter.first,
                interactor.otherTasksDueDateFilter.second
            )
        )
    }
}
