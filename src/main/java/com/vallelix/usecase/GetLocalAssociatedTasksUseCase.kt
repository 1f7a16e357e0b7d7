/*
 * Collects a task together with the other tasks under the same parent from the local database.
 * When the task has no parent, it is treated as the parent itself. The method throws if the
 * requested task is not stored.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.IDBHandler

class GetLocalAssociatedTasksUseCase @Inject constructor(
    private val dbHandler: IDBHandler
) {
    fun execute(networkEid: String, taskEid: String): List<MessageResponse> {
        return dbHandler.getTask(networkEid, taskEid, true)?.let {
            //Without a parent the task itself is the parent
            val parent = if (it.parentEid != null) {
                dbHandler.getTask(networkEid, it.parentEid, true)
            } else it
            val otherTasks = dbHandler.getAllMessagesByParent(MessageModel.Type.TASK.type, it.parentEid ?: it.eid)
            // The parent comes first in the list, and it is dropped if its lookup returned null.
            return listOfNotNull(parent).plus(otherTasks)
        } ?: throw IllegalStateException("Task not found")
    }
}
