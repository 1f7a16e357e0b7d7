/*
 * Function object that forwards a slider attachment and the given number to the task detail
 * fragment's navigateToImagesScreen.
 */
package com.vallelix.ui.fragments.tasks

import com.vallelix.ui.models.AttachmentUiModel

internal class TaskDetailFragmentAttachmentRendererClosure2x2(
    private val fragment: TaskDetailFragment,
) : (AttachmentUiModel.Slider, Int) -> Unit {

    override operator fun invoke(attachment: AttachmentUiModel.Slider, number: Int) {
         fragment.navigateToImagesScreen(attachment, number)
    }
}
