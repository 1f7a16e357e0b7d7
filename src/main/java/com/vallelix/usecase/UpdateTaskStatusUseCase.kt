/*
 * Switches a task between completed and ongoing by changing the local record first and then
 * telling the server. If either step throws, the local status is flipped back. The tab counters
 * are then asked to refresh, whether or not the change succeeded.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.TaskService
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.storage.repository.task.TasksTabCountRepository
import java.util.Date

class UpdateTaskStatusUseCase @Inject constructor(
    private val taskService: TaskService,
    private val taskRepository: TaskRepository,
    private val dbHandler: IDBHandler,
    private val tasksTabCountRepository: TasksTabCountRepository
) {

    suspend fun execute(networkEid: String, taskEid: String, isCompleted: Boolean) {
        // Only completing a task records who did it and when; reopening passes null for both the
        // user and the date.
        val completedByUser: UserResponse? = if (isCompleted) dbHandler.getActiveProfileUser() else null

        // runCatching keeps failures of the local write or the service call away from the caller,
        // so the rollback is the only reaction to them.
        runCatching {
            taskRepository.updateTaskStatus(
                networkEid,
                taskEid,
                isCompleted,
                completedByUser,
                if (isCompleted) Date() else null,
            )
            if (isCompleted) {
                taskService.markCompleted(networkEid, taskEid)
            } else {
                taskService.markOngoing(networkEid, taskEid)
            }
        }.onFailure {
            // optimistically changed the status locally, roll it back in case of failure
            taskRepository.updateTaskStatus(networkEid, taskEid, !isCompleted, completedByUser)
        }

        tasksTabCountRepository.emitUpdateTrigger()
    }
}
