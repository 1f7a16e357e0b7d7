package com.vallelix.feature.tasks.assignees

import kotlinx.coroutines.flow.FlowCollector

// Turns a failure while loading not completed assignees into an error result.
internal class TaskAssigneesListInteractorLoadAssigneesNotCompletedClosure2 :
    suspend (FlowCollector<TaskAssigneesListResult>, Throwable) -> Unit {
    /**
     * Emitting a NotCompletedResult error keeps failures of the two lists apart; the throwable is
     * passed on unchanged.
     */
    override suspend fun invoke(
        collector: FlowCollector<TaskAssigneesListResult>,
        throwable: Throwable
    ) = collector.emit(TaskAssigneesListResult.NotCompletedResult.Error(throwable))
}
