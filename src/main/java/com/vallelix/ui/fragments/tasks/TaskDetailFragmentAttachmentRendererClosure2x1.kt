/*
 * Function object that forwards each clicked attachment to the task detail fragment's
 * handleAttachmentClick.
 */
package com.vallelix.ui.fragments.tasks

import com.vallelix.ui.models.AttachmentUiModel

internal class TaskDetailFragmentAttachmentRendererClosure2x1(
    private val fragment: TaskDetailFragment,
) : (AttachmentUiModel) -> Unit {

    override operator fun invoke(attachment: AttachmentUiModel) {
         fragment.handleAttachmentClick(attachment)
    }
}
