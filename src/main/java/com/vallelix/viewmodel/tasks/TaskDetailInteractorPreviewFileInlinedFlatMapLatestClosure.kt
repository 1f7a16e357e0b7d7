/*
 * Resolves a clicked attachment to a preview navigation. It waits for the first task value from
 * the repository and finds the file attachment whose eid matches the action. It then emits one
 * Navigation result with that file's URL and the action's name, mime type and network.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.ui.navigation.NavigateToFilePreview

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

// Looks up the clicked attachment in the cached task and navigates to its preview
class TaskDetailInteractorPreviewFileInlinedFlatMapLatestClosure(
    private val interactor: TaskDetailInteractor,
    private val action: TasksDetailAction.OnFileClicked
) : suspend (FlowCollector<TaskDetailResult>, Boolean) -> Unit {

    /**
     * The Boolean argument is never read; only the action's ids decide the result.
     */
    override suspend fun invoke(collector: FlowCollector<TaskDetailResult>, value: Boolean) {
        // first() takes one task that passed filterSome and stops collecting; until such a value
        // arrives, the call stays suspended.
        val task = interactor.tasksRepository.getSingleTaskFlow(action.networkEid, action.taskEid)
            .filterSome()
            .first()

        // Only FileModel attachments are searched; no match throws, so this call ends with an
        // exception instead of an emission.
        val file = task.attachments.filterIsInstance<FileModel>().find { it.eid == action.fileEid }
            ?: throw RuntimeException("File url is null")

        // A matching file that has no URL fails the same way.
        val fileUrl = file.fileUrl ?: throw RuntimeException("File url is null")

        // fileName and mimeType come from the action, not from the file model.
        collector.emit(
            TaskDetailResult.Navigation(
                NavigateToFilePreview(
                    fileUrl = fileUrl,
                    fileName = action.fileName,
                    mimeType = action.mimeType,
                    networkEid = action.networkEid
                )
            )
        )
    }
}
