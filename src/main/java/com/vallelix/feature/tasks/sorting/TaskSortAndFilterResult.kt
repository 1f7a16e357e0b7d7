/*
 * Sealed set of outcomes for the task sort-and-filter flow: options loaded, criteria changed or
 * saved, tag or due-date selection opened, or an error, each subclass carrying only the data that
 * outcome needs.
 */
package com.vallelix.feature.tasks.sorting

import com.vallelix.storage.repository.task.TaskSortAndFilterRepository

sealed class TaskSortAndFilterResult {
    data class LoadOptionsSuccessful(val isTagsEnabled: Boolean) : TaskSortAndFilterResult()
    data class OnOptionsChanged(val criteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria) : TaskSortAndFilterResult()
    data class SaveSuccessful(val criteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria) : TaskSortAndFilterResult()
    data class OpenTagSelection(val tagEidList: List<String>) : TaskSortAndFilterResult()
    data class OpenDueDateFilterSelection(val dueDateFilters: List<TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter>) : TaskSortAndFilterResult()
    /**
     * Any failure arrives as a single Throwable rather than as separate error kinds.
     */
    data class Error(val throwable: Throwable) : TaskSortAndFilterResult()
}
