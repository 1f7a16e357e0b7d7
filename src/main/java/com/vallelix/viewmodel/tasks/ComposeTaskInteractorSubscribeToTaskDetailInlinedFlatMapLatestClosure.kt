/*
 * For each task paired with its manage permissions, forwards the results of
 * handleRecipientForDuplication into the outer collector. The fetch type comes from the
 * FetchTaskDetail action captured at construction.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.usecase.tasks.LoadManageTaskPermissions.ManageTaskPermissions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeTaskInteractorSubscribeToTaskDetailInlinedFlatMapLatestClosure(
    private val interactor: ComposeTaskInteractor,
    private val action: ComposeTaskAction.FetchTaskDetail
) : suspend (FlowCollector<ComposeTaskResult>, Pair<TaskModel, ManageTaskPermissions>) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ComposeTaskResult>,
        data: Pair<TaskModel, ManageTaskPermissions>
    ) {
        val (taskModel, taskPermissions) = data
        // emitAll collects the returned flow to completion before invoke returns, so results reach
        // the outer collector in their original order.
        collector.emitAll(interactor.handleRecipientForDuplication(taskModel, taskPermissions, action.fetchType))
    }
}
