/*
 * Wraps the interactor as a suspend function that maps each LoadAssigneesNotCompleted action to
 * its result flow.
 */
package com.vallelix.feature.tasks.assignees

import kotlinx.coroutines.flow.Flow

internal class TaskAssigneesListInteractorActionProcessorClosure2(
    private val interactor: TaskAssigneesListInteractor
) : suspend (TaskAssigneesListAction.LoadAssigneesNotCompleted) -> Flow<TaskAssigneesListResult> {
    /**
     * Delegates the action unchanged and adds no error handling.
     */
    override suspend fun invoke(
        p1: TaskAssigneesListAction.LoadAssigneesNotCompleted
    ) = interactor.loadAssigneesNotCompleted(p1)
}
