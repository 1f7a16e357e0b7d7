/*
 * Applies a task-type change from the captured action by calling the interactor's personal or
 * group conversion with the action's task eid.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.ui.fragments.tasks.ComposeTaskType

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorTaskTypeChangedClosure(
    private val action: ComposeTaskAction.TaskTypeChanged,
    private val interactor: ComposeTaskInteractor
) : suspend (FlowCollector<ComposeTaskResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ComposeTaskResult>) {
        // Any ComposeTaskType other than PERSONAL or GROUP is ignored, and the task's type stays
        // as it was.
        when (action.taskType) {
            ComposeTaskType.PERSONAL -> interactor.changeTaskToPersonal(action.taskEid)
            ComposeTaskType.GROUP -> interactor.changeTaskToGroup(action.taskEid)
            else -> Unit
        }
    }
}
