/*
 * Wraps the interactor as a suspend function that answers each LoadAssigneesCompleted action with
 * its result flow.
 */
package com.vallelix.feature.tasks.assignees

import kotlinx.coroutines.flow.Flow

internal class TaskAssigneesListInteractorActionProcessorClosure(
    private val interactor: TaskAssigneesListInteractor
) : suspend (TaskAssigneesListAction.LoadAssigneesCompleted) -> Flow<TaskAssigneesListResult> {
    /**
     * Delegates the action unchanged and adds no error handling.
     */
    override suspend fun invoke(
        p1: TaskAssigneesListAction.LoadAssigneesCompleted
    ) = interactor.loadAssigneesCompleted(p1)
}
