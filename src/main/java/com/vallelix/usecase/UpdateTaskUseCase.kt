/*
 * Saves an edited task by writing it to local storage first and then sending it to the server. It
 * reads the edited model and builds one of two request shapes, chosen by the images-in-tasks
 * toggle. It overwrites every associated local task in the temp collection with the edited copy,
 * then calls the service. If the call fails, the task objects captured before the edit are written
 * back, the error is logged, and it is rethrown.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.TaskService
import com.vallelix.extensions.toLocalDateTime
import com.vallelix.extensions.toZonedIsoString
import com.vallelix.module.data.model.api.request.TagRequest
import com.vallelix.module.data.model.api.request.UpdateTaskRequest
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.TagResponse
import com.vallelix.module.data.model.domain.ComposeTaskModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.task.ComposeTaskRepository
import com.vallelix.storage.repository.task.TaskRepository.TasksCollectionType
import com.vallelix.util.collectFiles
import com.vallelix.util.collectImages
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import kotlinx.coroutines.flow.first

class UpdateTaskUseCase @Inject constructor(
    private val taskService: TaskService,
    private val dbHandler: IDBHandler,
    private val getLocalAssociatedTasksUseCase: GetLocalAssociatedTasksUseCase,
    private val logger: Logger,
    private val sharedStorageUtils: SharedStorageUtils,
    private val composeTaskRepository: ComposeTaskRepository,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
) {

    suspend fun execute(taskEid: String) {
        // The toggle is read once, so the request shape and the local edit always follow the same
        // setting.
        val imagesInTasks = featureToggleRepositoryCo.getCombinedTogglesFlow().first().imagesInTasks

        // If no network id is stored, this throws before any local data is touched.
        val networkEid = sharedStorageUtils.networkEid!!
        val model = composeTaskRepository.getTaskByEidFlow(taskEid).first()
        val request = if (imagesInTasks) generateRequest(model) else generateLegacyRequest(model)

        // These unedited objects are the snapshot that the rollback restores, so they must be
        // fetched before updateTasksLocally runs.
        val associatedTasks = getLocalAssociatedTasksUseCase.execute(networkEid, taskEid)

        // update local task in hopes that the request will succeed
        updateTasksLocally(networkEid, associatedTasks, model, imagesInTasks)

        try {
            taskService.updateTask(networkEid, taskEid, request)
        } catch (e: Exception) {
            // request failed, undo all changes
            rollbackLocalTaskUpdates(associatedTasks, networkEid)

            logger.reportWithoutTrace("task cannot be updated", e)

            // propagate exception to the caller
            throw e
        }
    }

    private fun generateRequest(model: ComposeTaskModel): UpdateTaskRequest {
        return UpdateTaskRequest(
            messageType = "task",
            title = model.title,
            images = model.collectImages(),
            files = model.collectFiles(),
            dueDate = model.dueDate?.toLocalDateTime()?.toZonedIsoString(),
            body = model.body,
            tags = model.tags.map { TagRequest(it.eid) }
        )
    }

    /**
     * The legacy shape merges images into the files list and sets no images field.
     */
    private fun generateLegacyRequest(model: ComposeTaskModel): UpdateTaskRequest {
        return UpdateTaskRequest(
            messageType = "task",
            title = model.title,
            files = model.collectImages() + model.collectFiles(),
            dueDate = model.dueDate?.toLocalDateTime()?.toZonedIsoString(),
            body = model.body,
            tags = model.tags.map { TagRequest(it.eid) }
        )
    }

    private fun updateTasksLocally(
        networkEid: String,
        tasks: List<MessageResponse>,
        model: ComposeTaskModel,
        imagesInTasks: Boolean
    ) {
        for (task in tasks) {
            // The toggle decides which embedded lists survive. When it is on, images and files are
            // kept only if their ids are in the model, and all attachments are dropped. When it is
            // off, images and files are emptied, and attachments are kept only if their eid is an
            // existing attachment or a finished upload. Example: with the toggle off, attachments
            // [a] and uploads [finished u, pending p] give uploadEids [a, u].
            val imageEids = if (imagesInTasks) model.collectImages().map { it.id } else emptyList()
            val fileEids = if (imagesInTasks) model.collectFiles().map { it.id } else emptyList()
            val uploadEids = if (imagesInTasks) {
                emptyList()
            } else {
                model.attachments.map { it.eid } + model.uploads.filter { it.state is UploadModel.State.Finished }
                    .map { (it.state as UploadModel.State.Finished).uploadEid }
            }
            // The counts come from the model rather than the filtered lists. For example, 1
            // attachment plus 2 uploads, one of them still pending, gives numAttachments 3.
            val updatedTask = task.copy(
                title = model.title,
                dueDate = model.dueDate,
                body = model.body,
                embedded = task.embedded?.copy(
                    attachments = task.embedded?.attachments?.filter {
                        it.eid in uploadEids
                    } ?: emptyList(),
                    files = task.embedded?.files?.filter {
                        it.eid in fileEids
                    } ?: emptyList(),
                    images = task.embedded?.images?.filter {
                        it.eid in imageEids
                    } ?: emptyList(),
                    tags = model.tags.map { TagResponse.fromDomain(it) },
                ),
                numFiles = model.collectFiles().size,
                numImages = model.collectImages().size,
                numAttachments = model.attachments.size + model.uploads.size,
            )
            // Edits go into the TEMP_TASKS collection, which is the same collection the rollback
            // writes to.
            dbHandler.replaceTask(
                networkEid,
                updatedTask,
                TasksCollectionType.TEMP_TASKS.value,
            )
        }
    }

    /**
     * Writes back each task object exactly as it was fetched before the edit.
     */
    private fun rollbackLocalTaskUpdates(associatedTasks: List<MessageResponse>, networkEid: String) {
        for (task in associatedTasks) {
            dbHandler.replaceTask(networkEid, task, TasksCollectionType.TEMP_TASKS.value)
        }
    }
}
