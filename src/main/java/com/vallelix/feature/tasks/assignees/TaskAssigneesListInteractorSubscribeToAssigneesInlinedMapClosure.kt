/*
 * Wraps a repository flow of assignee collections as a flow of AssigneesLoaded results, copying
 * each collection's completed and notCompleted lists into a single result.
 */
package com.vallelix.feature.tasks.assignees

import com.vallelix.storage.repository.task.TaskAssigneesRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each assignees collection from the repository to an AssigneesLoaded result.
class TaskAssigneesListInteractorSubscribeToAssigneesInlinedMapClosure(
    private val upstream: Flow<TaskAssigneesRepository.TaskAssigneesCollection>
) : Flow<TaskAssigneesListResult.AssigneesLoaded> {
    /**
     * Each collect call starts its own collection of upstream, and nothing is read before collect
     * is called.
     */
    override suspend fun collect(collector: FlowCollector<TaskAssigneesListResult.AssigneesLoaded>) = upstream.collect(
        object : FlowCollector<TaskAssigneesRepository.TaskAssigneesCollection> {
            // Emits one result per upstream value, in order; an exception thrown by the downstream
            // collector propagates back through upstream.
            override suspend fun emit(value: TaskAssigneesRepository.TaskAssigneesCollection) = collector.emit(
                TaskAssigneesListResult.AssigneesLoaded(
                    assigneesCompleted = value.completed,
                    assigneesNotCompleted = value.notCompleted
                )
            )
        }
    )
}
