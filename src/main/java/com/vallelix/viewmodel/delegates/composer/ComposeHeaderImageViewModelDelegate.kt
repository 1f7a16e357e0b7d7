/*
 * Turns header image UI events into HeaderImageAction values and passes them to the postAction
 * callback. Most methods send one fixed action. Cropping sends two: it first reports that the crop
 * is done, then builds a local attachment from the uri and asks for an upload. If the file cannot
 * be read, it reports an error instead.
 */
package com.vallelix.viewmodel.delegates.composer

import com.vallelix.feature.header.HeaderImageAction
import com.vallelix.module.data.model.domain.LocalAttachment
import com.vallelix.util.FileUtils
import java.io.File
import javax.inject.Inject

interface ComposeHeaderImageViewModelDelegate {

    fun openCoverImageSelectionUI()

    fun captureImageAttachmentClicked()

    fun selectImageAttachmentClicked()

    fun headerImageCaptureStarted(file: File)

    fun headerImageSelected(uri: String)

    fun headerImageCaptured()

    fun headerImageCropped(
        networkId: String,
        uri: String,
        headerType: String
    )

    fun deleteHeaderImageConfirmed()

    class Imp @Inject constructor(private var fileUtils: FileUtils) : ComposeHeaderImageViewModelDelegate {

        // Must be assigned before any method runs. Otherwise each call throws
        // UninitializedPropertyAccessException.
        lateinit var postAction: (HeaderImageAction) -> Unit

        override fun captureImageAttachmentClicked() {
            postAction(HeaderImageAction.CaptureImageScreen)
        }

        override fun selectImageAttachmentClicked() {
            postAction(HeaderImageAction.SelectImageScreen)
        }

        override fun openCoverImageSelectionUI() {
            postAction(HeaderImageAction.ShowImageSelectMenu)
        }

        override fun headerImageCaptureStarted(file: File) {
            postAction(HeaderImageAction.ImageCaptureStarted(file))
        }

        override fun headerImageSelected(uri: String) {
            postAction(HeaderImageAction.OpenImageCropper(uri))
        }

        override fun headerImageCaptured() {
            postAction(HeaderImageAction.ImageCaptureDone)
        }

        // ImageCropDone is posted before the file is read, so it is sent even when reading fails.
        // Only IllegalArgumentException is turned into ReadingImageFileError. Any other exception
        // escapes to the caller.
        override fun headerImageCropped(networkId: String, uri: String, headerType: String) {
            postAction(HeaderImageAction.ImageCropDone(uri))
            try {
                val attachment: LocalAttachment = fileUtils.createLocalImageAttachment(uri)
                postAction(HeaderImageAction.UploadHeaderImage(networkId, attachment, headerType))
            } catch (e: IllegalArgumentException) {
                postAction(HeaderImageAction.ReadingImageFileError)
            }
        }

        override fun deleteHeaderImageConfirmed() {
            postAction(HeaderImageAction.DeleteHeaderImage)
        }
    }
}
