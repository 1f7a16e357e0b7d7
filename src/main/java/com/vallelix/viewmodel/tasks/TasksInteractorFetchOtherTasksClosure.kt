/*
 * Receives sort-and-filter criteria and recomputes the interactor's due-date filters with the flag
 * set to false, only when the load action's offset is zero.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.storage.repository.task.TaskSortAndFilterRepository

internal class TasksInteractorFetchOtherTasksClosure(
    private val action: TasksAction.LoadOtherTasksData,
    private val interactor: TasksInteractor
) : suspend (TaskSortAndFilterRepository.TaskSortAndFilterCriteria) -> Unit {
    override suspend operator fun invoke(criteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria) {
        // Loads at any other offset keep whatever filters are already stored.
        if (action.offset == 0) {
            interactor.calculateDueDateFilters(criteria, false)
        }
    }
}
