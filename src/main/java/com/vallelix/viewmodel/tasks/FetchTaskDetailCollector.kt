/*
 * Handles each fetched task for editing. A task with at least one recipient has its file
 * attachments recorded as already-finished uploads before the task itself is emitted. An absent
 * task, or one without recipients, yields an error status instead.
 */
package com.vallelix.viewmodel.tasks

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.UploadModel
import kotlinx.coroutines.flow.FlowCollector

class FetchTaskDetailCollector(
    private val collector: FlowCollector<CreateTaskResult>,
    private val interactor: CreateTaskInteractor,
    private val action: CreateTaskAction.FetchTaskDetail
) : FlowCollector<Optional<TaskModel>> {

    override suspend fun emit(value: Optional<TaskModel>) {
        val task = value.toNullable()
        // A null task or null recipients makes the safe-call chain evaluate to null, which is not
        // equal to true, so either case falls to the error branch.
        if (task?.recipients?.isNotEmpty() == true) {
            // Only file attachments that have a URL are kept, since that URL is force-unwrapped
            // below. Each kept file gets a fresh id from the upload repository and is tied to the
            // action's message.
            val mappedAttachments = task.attachments.filterIsInstance<FileModel>()
                .filter { it.fileUrl != null }
                .map {
                    UploadModel(
                        interactor.uploadRepository.getNextUploadId(),
                        action.messageId,
                        it.name,
                        it.mimeType,
                        it.fileUrl!!,
                        it.size,
                        "file",
                        UploadModel.State.Finished(it.eid)
                    )
                }

            // The uploads are saved before the edit result is emitted, so the result goes out only
            // after the save call returns.
            interactor.uploadRepository.saveNewUploads(mappedAttachments)

            collector.emit(CreateTaskResult.EditTaskDetailResult(task))
        } else {
            collector.emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.ERROR_FETCHING_TASK))
        }
    }
}
