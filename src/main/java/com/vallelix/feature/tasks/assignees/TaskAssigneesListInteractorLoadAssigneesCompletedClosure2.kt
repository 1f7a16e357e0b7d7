package com.vallelix.feature.tasks.assignees

import kotlinx.coroutines.flow.FlowCollector

// Turns a failure while loading completed assignees into an error result.
internal class TaskAssigneesListInteractorLoadAssigneesCompletedClosure2 :
    suspend (FlowCollector<TaskAssigneesListResult>, Throwable) -> Unit {
    /**
     * The failure is emitted as a value tagged CompletedResult, so the not completed list keeps
     * its own state.
     */
    override suspend fun invoke(
        collector: FlowCollector<TaskAssigneesListResult>,
        throwable: Throwable
    ) = collector.emit(TaskAssigneesListResult.CompletedResult.Error(throwable))
}
