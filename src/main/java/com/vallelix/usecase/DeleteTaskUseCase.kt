/*
 * Deletes a task on the server along with local copies of it and its associated tasks, then fires
 * the tasks tab count trigger. With deleteWithApi true, local rows go before the call; otherwise
 * only after it succeeds.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.TaskService
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.storage.repository.task.TasksTabCountRepository

class DeleteTaskUseCase @Inject constructor(
    private val taskService: TaskService,
    private val taskRepository: TaskRepository,
    private val getLocalAssociatedTasksUseCase: GetLocalAssociatedTasksUseCase,
    private val tasksTabCountRepository: TasksTabCountRepository
) {

    suspend fun execute(networkEid: String, eid: String, deleteWithApi: Boolean = true) {
        val eids = getLocalAssociatedTasksUseCase.execute(networkEid, eid).mapTo(mutableListOf(), MessageResponse::eid)

        if (deleteWithApi) {
            taskRepository.deleteMultiple(eids)
        }

        try {
            taskService.deleteTask(networkEid, eid)

            if (!deleteWithApi) {
                taskRepository.deleteMultiple(eids)
            }
        } catch (throwable: Throwable) {
            // Runs for both modes, even when nothing local was deleted yet; rethrowing also skips
            // the count trigger.
            taskRepository.undoDeleteMultiple(eids)
            throw throwable
        }

        tasksTabCountRepository.emitUpdateTrigger()
    }
}
