/*
 * Finds the file attachment named by the action's eid in the task and emits one
 * OpenAttachmentOptions result carrying its name, url and mime type.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.TaskModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

suspend fun FlowCollector<TaskDetailResult>.emitFileOptionsClicked(task: TaskModel, action: TasksDetailAction.OnFileOptionsClicked) {
    // Non-file attachments are skipped, and first throws NoSuchElementException when no file has a
    // matching eid.
    val file = task.attachments.filterIsInstance<FileModel>().first {
        it.eid == action.fileEid
    }

    val fileName = file.name
    // A file without a url ends the call with an exception, so nothing is emitted.
    val url = file.fileUrl ?: throw RuntimeException("file url is null")
    val mimeType = file.mimeType

    emitAll(flowOf(TaskDetailResult.OpenAttachmentOptions(fileName, url, mimeType)))
}
