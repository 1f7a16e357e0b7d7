/*
 * Defines the results the assignees list emits: a separate loading lifecycle for completed and for
 * not completed assignees, plus the loaded lists.
 */
package com.vallelix.feature.tasks.assignees

import com.vallelix.storage.repository.task.TaskAssigneesRepository

sealed class TaskAssigneesListResult {
    /**
     * CompletedResult only groups names: its members extend TaskAssigneesListResult directly
     * rather than CompletedResult, so a when over TaskAssigneesListResult must list each member.
     */
    sealed class CompletedResult {
        object LoadingStarted : TaskAssigneesListResult()

        data class LoadingFinished(
            val hasMore: Boolean,
            val total: Int,
        ) : TaskAssigneesListResult()

        data class Error(val throwable: Throwable) : TaskAssigneesListResult()
    }

    sealed class NotCompletedResult {
        object LoadingStarted : TaskAssigneesListResult()

        data class LoadingFinished(
            val hasMore: Boolean,
            val total: Int,
        ) : TaskAssigneesListResult()

        data class Error(val throwable: Throwable) : TaskAssigneesListResult()
    }

    data class AssigneesLoaded(
        val assigneesCompleted: List<TaskAssigneesRepository.TaskAssigneeModel>,
        val assigneesNotCompleted: List<TaskAssigneesRepository.TaskAssigneeModel>
    ) : TaskAssigneesListResult()
}
