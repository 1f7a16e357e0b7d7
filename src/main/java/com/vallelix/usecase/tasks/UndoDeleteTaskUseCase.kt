/*
 * Restores a deleted task and its locally associated tasks, undoing the deletion locally first and
 * then on the server, and tells the tasks tab counts to refresh only when both steps succeed.
 */
package com.vallelix.usecase.tasks

import javax.inject.Inject

import com.vallelix.api.webservice.TaskService
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.storage.repository.task.TasksTabCountRepository
import com.vallelix.usecase.GetLocalAssociatedTasksUseCase

class UndoDeleteTaskUseCase @Inject constructor(
    private val taskService: TaskService,
    private val taskRepository: TaskRepository,
    private val getLocalAssociatedTasksUseCase: GetLocalAssociatedTasksUseCase,
    private val tasksTabCountRepository: TasksTabCountRepository,
) {

    suspend fun execute(
        networkEid: String,
        taskEid: String,
    ) {
        // The same eid list is reused to delete the tasks locally again if the server call fails,
        // so local state matches the server.
        val taskAndSubTaskEids =
            getLocalAssociatedTasksUseCase.execute(networkEid, taskEid).map { it.eid }
        taskRepository.undoDeleteMultiple(taskAndSubTaskEids)

        runCatching {
            taskService.undoDeleteTask(networkEid, taskEid)
        }.onFailure {
            // revert the local undo, the tasks stay deleted
            taskRepository.deleteMultiple(taskAndSubTaskEids)
            throw it
        }

        tasksTabCountRepository.emitUpdateTrigger()
    }
}
