/*
 * Takes a collector and a SubscribeToAssignees action, and emits every result of the interactor's
 * subscription flow for that action into the collector.
 */
package com.vallelix.feature.tasks.assignees

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Switches to the assignees subscription for the latest SubscribeToAssignees action.
class TaskAssigneesListInteractorActionProcessorInlinedFlatMapLatestClosure(
    private val interactor: TaskAssigneesListInteractor
) : suspend (FlowCollector<TaskAssigneesListResult>, TaskAssigneesListAction.SubscribeToAssignees) -> Unit {
    /**
     * emitAll suspends until the subscription flow finishes, so this call returns only after that
     * flow completes, fails or is cancelled.
     */
    override suspend fun invoke(
        collector: FlowCollector<TaskAssigneesListResult>,
        action: TaskAssigneesListAction.SubscribeToAssignees
    ) = collector.emitAll(interactor.subscribeToAssignees(action))
}
