/*
 * Receives sort-and-filter criteria and recomputes the interactor's due-date filters with the flag
 * set to true, only when the load action's offset is zero.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.storage.repository.task.TaskSortAndFilterRepository

internal class TasksInteractorFetchMyTasksClosure(
    private val action: TasksAction.LoadMyTasksData,
    private val interactor: TasksInteractor
) : suspend (TaskSortAndFilterRepository.TaskSortAndFilterCriteria) -> Unit {
    override suspend operator fun invoke(criteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria) {
        // Loads at any other offset leave the filters unchanged.
        if (action.offset == 0) {
            interactor.calculateDueDateFilters(criteria, true)
        }
    }
}
