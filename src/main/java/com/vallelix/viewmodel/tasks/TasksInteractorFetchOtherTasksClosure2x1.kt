/*
 * Fetches other tasks through the use case with the action's networkEid and offset, the given
 * criteria and the due-date range held on the interactor. It then emits the returned value as
 * HasMoreChanged, followed by a LoadingFinished result.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import kotlinx.coroutines.flow.FlowCollector

internal class TasksInteractorFetchOtherTasksClosure2x1(
    private val interactor: TasksInteractor,
    private val action: TasksAction.LoadOtherTasksData,
    private val criteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria
) : suspend (FlowCollector<TasksResult>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<TasksResult>) {
        // The range bounds are read from otherTasksDueDateFilter when this runs, so they reflect
        // its value at that moment.
        val completed = interactor.fetchAndStoreTasksUseCase.getOtherTasks(
            networkEid = action.networkEid,
            offset = action.offset,
            criteria = criteria.copy(filters = criteria.filters.copy(showAssignedByMe = criteria.filters.showAssignedByMe)),
            dueDateFrom = interactor.otherTasksDueDateFilter.first,
            dueDateTo = interactor.otherTasksDueDateFilter.second
        )

        // The value from getOtherTasks is passed on unchanged.
        collector.emit(TasksResult.OtherTasks.HasMoreChanged(completed))

        // The flag is true only for a load at offset 0; offset 20, for example, gives false.
        collector.emit(TasksResult.OtherTasks.LoadingFinished(action.offset == 0))
    }
}
