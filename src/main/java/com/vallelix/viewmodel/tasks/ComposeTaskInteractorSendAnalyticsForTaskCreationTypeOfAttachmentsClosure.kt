/*
 * Maps each upload to its MIME type. The CharSequence result fits a joinToString transform.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.UploadModel

internal object ComposeTaskInteractorSendAnalyticsForTaskCreationTypeOfAttachmentsClosure : (UploadModel) -> CharSequence {

    override fun invoke(upload: UploadModel): CharSequence = upload.mimeType
}
