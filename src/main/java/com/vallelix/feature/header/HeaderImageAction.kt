/*
 * Sealed set of Action messages for the header image steps: opening the select menu, capturing or
 * picking an image, cropping, uploading and deleting. Object cases carry no data, while data-class
 * cases carry the file, URI or upload parameters.
 */
package com.vallelix.feature.header

import com.vallelix.module.data.model.domain.LocalAttachment
import com.vallelix.viewmodel.rx.Action
import java.io.File

sealed class HeaderImageAction : Action {
    object ShowImageSelectMenu : HeaderImageAction()
    object CaptureImageScreen : HeaderImageAction()
    object SelectImageScreen : HeaderImageAction()
    /**
     * The file is nullable, so a capture can start without one.
     */
    data class ImageCaptureStarted(val file: File?) : HeaderImageAction()
    object ImageCaptureDone : HeaderImageAction()
    data class OpenImageCropper(val uri: String) : HeaderImageAction()
    object ReadingImageFileError : HeaderImageAction()
    data class ImageCropDone(val uri: String) : HeaderImageAction()
    data class UploadHeaderImage(val networkEid: String, val localAttachment: LocalAttachment, val headerType: String) : HeaderImageAction()
    object DeleteHeaderImage : HeaderImageAction()
}
