/*
 * Actions for a task's assignee list: subscribe to its assignees, or load completed or
 * not-completed ones from an offset. Each can be narrowed by a group eid, and the loads also take
 * a search term.
 */
package com.vallelix.feature.tasks.assignees

sealed class TaskAssigneesListAction {
    data class SubscribeToAssignees(val taskEid: String, val filterGroupEid: String?) : TaskAssigneesListAction()

    data class LoadAssigneesCompleted(
        val taskEid: String,
        val isMultipleRecipientsForGroupTask: Boolean,
        val filterGroupEid: String?,
        val offset: Int,
        val searchTerm: String?
    ) : TaskAssigneesListAction()

    data class LoadAssigneesNotCompleted(
        val taskEid: String,
        val isMultipleRecipientsForGroupTask: Boolean,
        val filterGroupEid: String?,
        val offset: Int,
        val searchTerm: String?
    ) : TaskAssigneesListAction()
}
