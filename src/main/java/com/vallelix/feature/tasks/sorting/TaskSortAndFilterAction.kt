/*
 * Defines the closed set of sort-and-filter actions: actions with no payload are singleton
 * objects, and the rest are data classes carrying the values they apply, so a `when` over them can
 * be exhaustive.
 */
package com.vallelix.feature.tasks.sorting

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository

sealed class TaskSortAndFilterAction {
    /**
     * Loading and saving each carry the network id they act on, while subscribing carries none.
     */
    data class LoadOptions(val networkEid: String) : TaskSortAndFilterAction()
    object SubscribeToOptions : TaskSortAndFilterAction()
    data class SaveOptions(val networkEid: String) : TaskSortAndFilterAction()
    object OpenTagSelection : TaskSortAndFilterAction()
    object OpenDueDateFilterSelection : TaskSortAndFilterAction()
    object ClearFilters : TaskSortAndFilterAction()
    data class ShowOrHideCompletedTasks(val showCompletedTasks: Boolean) : TaskSortAndFilterAction()
    data class NewTagSelection(val tagEidList: List<String>) : TaskSortAndFilterAction()
    data class NewDueDateFilterSelection(val dueDateFilters: List<TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter>) : TaskSortAndFilterAction()
    /**
     * All three assignee fields are nullable and are delivered together in one action.
     */
    data class NewAssigneeSelection(val userEid: String?, val groupEid: String?, val groupType: GroupType?) : TaskSortAndFilterAction()
    data class ShowAssignedByMe(val showAssignedByMe: Boolean) : TaskSortAndFilterAction()
    /**
     * The sort field and the order always arrive together in one action.
     */
    data class SortOptionsChanged(val sortBy: TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Sorting, val sortOrder: TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Order) : TaskSortAndFilterAction()
}
