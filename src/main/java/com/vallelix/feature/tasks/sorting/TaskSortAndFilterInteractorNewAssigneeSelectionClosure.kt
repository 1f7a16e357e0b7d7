/*
 * Applies a NewAssigneeSelection action by writing a single assignee filter into the interactor's
 * shared criteria state. The user id wins over the group id and always means an INDIVIDUAL filter.
 * Without a user id, the group type picks the filter type. The collector is never emitted to, so
 * callers see the change only through the criteria value.
 */
package com.vallelix.feature.tasks.sorting

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria

import kotlinx.coroutines.flow.FlowCollector

internal class TaskSortAndFilterInteractorNewAssigneeSelectionClosure(
    private val action: TaskSortAndFilterAction.NewAssigneeSelection,
    private val interactor: TaskSortAndFilterInteractor
) : suspend (FlowCollector<TaskSortAndFilterResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<TaskSortAndFilterResult>) {
        val assigneeEid = action.userEid ?: action.groupEid
        // With no user id, a null or unrecognised group type makes this null, so the later check
        // skips the update.
        val assigneeFilterType = when {
            action.userEid != null -> TaskSortAndFilterCriteria.AssigneeFilterType.INDIVIDUAL
            action.groupType == GroupType.BUSINESS_UNIT -> TaskSortAndFilterCriteria.AssigneeFilterType.BUSINESS_UNIT
            action.groupType == GroupType.DEPARTMENT -> TaskSortAndFilterCriteria.AssigneeFilterType.DEPARTMENT
            action.groupType == GroupType.LOCAL_DEPARTMENT -> TaskSortAndFilterCriteria.AssigneeFilterType.LOCAL_DEPARTMENT
            // A null groupType makes the let yield null, which is not equal to true, so it falls
            // through to else.
            action.groupType?.let { GroupType.isBasicGroup(it) } == true -> TaskSortAndFilterCriteria.AssigneeFilterType.GROUP
            else -> null
        }
        // Existing assignee filters are replaced by this one entry, not appended to. Other filters
        // and sort fields are copied over unchanged.
        if (assigneeEid != null && assigneeFilterType != null) {
            interactor.criteria.value = interactor.criteria.value.let { criteria ->
                criteria.copy(
                    filters = criteria.filters.copy(
                        assigneeFilterList = listOf(
                            TaskSortAndFilterCriteria.AssigneeFilter(assigneeEid, assigneeFilterType)
                        )
                    )
                )
            }
        }
    }
}
