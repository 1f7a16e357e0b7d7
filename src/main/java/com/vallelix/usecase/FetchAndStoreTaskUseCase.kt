package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.TaskService
import com.vallelix.extensions.logOrReport
import com.vallelix.storage.repository.task.TaskRepository

/**
 * UseCase to fetch and store a task by its ID from the server.
 *
 * @param taskService The service to fetch task details.
 * @param saveTaskUseCase The use case to save the fetched task.
 * @param taskRepository The repository to store the task.
 */
class FetchAndStoreTaskUseCase @Inject constructor(
    private val taskService: TaskService,
    private val saveTaskUseCase: SaveTaskUseCase,
    private val taskRepository: TaskRepository
) {
    /**
     * Fetches and stores a task by its ID.
     *
     * @param networkEid The network ID.
     * @param taskId The task ID.
     */
    suspend fun execute(networkEid: String, taskId: String) {
        // Errors are logged and then rethrown, so the caller still sees the failure.
        runCatching {
            taskService.getTask(
                networkEid,
                taskId,
                "recipients,author,completedBy,images,files,tags",
                50
            )
        }.onSuccess {
            // The task goes through the save use case and is also stored as a single entry in the
            // temporary tasks collection.
            saveTaskUseCase.execute(networkEid, it)
            taskRepository.saveSingle(networkEid, it, TaskRepository.TasksCollectionType.TEMP_TASKS)
        }.onFailure {
            it.logOrReport(TAG)
            throw it
        }
    }

    companion object {
        private val TAG = FetchAndStoreTaskUseCase::class.java.simpleName
    }
}
