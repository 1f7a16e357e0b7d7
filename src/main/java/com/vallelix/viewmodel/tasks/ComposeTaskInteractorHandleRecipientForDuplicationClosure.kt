/*
 * Chooses how a fetched task's recipients carry over: for a DUPLICATE fetch it clears them,
 * switches to the current user, or keeps them. Any other fetch type always keeps the original
 * recipients and task type through changeRecipient.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.HasTaskModel.Type
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.usecase.tasks.LoadManageTaskPermissions.ManageTaskPermissions
import com.vallelix.viewmodel.tasks.ComposeTaskAction.FetchTaskDetail.FetchType

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorHandleRecipientForDuplicationClosure(
    private val taskModel: TaskModel,
    private val taskPermissions: ManageTaskPermissions,
    private val fetchType: FetchType,
    private val interactor: ComposeTaskInteractor
) : suspend (FlowCollector<ComposeTaskResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ComposeTaskResult>) {
        val recipient = taskModel.recipients.firstOrNull()
        // Only the first recipient's permissions are checked. With no recipients, or missing
        // metadata or permissions, this is false, so a SHARED or SPLIT duplicate then falls back
        // to the current user.
        val canManageTasks = recipient?.endUserMetadata?.permissions?.contains("manage_tasks_within_group") ?: false
        // A duplicated task falls back to the current user when its recipient can't be reused
        val canUserBeRecipient = (taskModel.taskType == Type.INDIVIDUAL && !taskPermissions.canAssignIndividualTasks) ||
            ((taskModel.taskType == Type.SHARED || taskModel.taskType == Type.SPLIT) && !canManageTasks)
        // Order matters here. A duplicate with two or more recipients is cleared even when the
        // current-user fallback would also apply. For example, a SHARED task with 3 recipients is
        // cleared whatever their permissions.
        when {
            fetchType == FetchType.DUPLICATE && taskModel.numRecipients > 1 ->
                interactor.clearRecipient(taskModel.eid, taskModel.taskType)
            fetchType == FetchType.DUPLICATE && canUserBeRecipient ->
                interactor.changeRecipientToCurrentUser(taskModel.eid)
            else -> interactor.changeRecipient(taskModel.eid, taskModel.recipients, taskModel.taskType)
        }
    }
}
