/*
 * Turns stored attachments and in-progress uploads into the same ComposeAttachmentUiModel shape,
 * so callers get one list type for both. Stored images and videos keep their preview URLs, while
 * other files get an icon URI chosen from the MIME type. Sizes become display strings through the
 * string provider in both paths. Uploads reuse the same construction, but they derive the second
 * argument from their state and pass true as the last one.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.module.data.model.domain.AttachmentModel
import com.vallelix.module.data.model.domain.FileAttachmentModel
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.ImageModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.module.data.model.domain.VideoModel
import com.vallelix.module.data.other.isImageMimeType
import com.vallelix.module.data.other.isVideoMimeType
import com.vallelix.usecase.FilesStringProvider
import com.vallelix.usecase.ResourceProvider
import javax.inject.Inject

class AttachmentUiMappers @Inject constructor(
    private val stringProvider: FilesStringProvider,
    private val resourceProvider: ResourceProvider,
) {

    /**
     * Anything that is not a FileAttachmentModel is dropped first. A file attachment that is not
     * an image, video or file model is also dropped, because the second when returns null for it
     * and mapNotNull skips it.
     */
    fun fileAttachments(attachments: List<AttachmentModel>): List<ComposeAttachmentUiModel> =
        attachments.filterIsInstance<FileAttachmentModel>()
            .mapNotNull {
                val attachmentType = when (it) {
                    is ImageModel -> ComposeAttachmentUiModel.AttachmentType.IMAGE
                    is VideoModel -> ComposeAttachmentUiModel.AttachmentType.VIDEO
                    else -> ComposeAttachmentUiModel.AttachmentType.FILE
                }

                // Images read previewUrlAttachment rather than previewUrl. Every stored attachment
                // passes false as both the second and last arguments, whereas upload passes true
                // last and ties the second to the upload state.
                when (it) {
                    is VideoModel ->
                        ComposeAttachmentUiModel(
                            it.eid,
                            false,
                            stringProvider.getFileSize(it.size),
                            it.name,
                            it.previewUrl,
                            attachmentType,
                            false,
                        )
                    is ImageModel ->
                        ComposeAttachmentUiModel(
                            it.eid,
                            false,
                            stringProvider.getFileSize(it.size),
                            it.name,
                            it.previewUrlAttachment,
                            attachmentType,
                            false,
                        )
                    is FileModel ->
                        ComposeAttachmentUiModel(
                            it.eid,
                            false,
                            stringProvider.getFileSize(it.size),
                            it.name,
                            resourceProvider.resourceUriForMimeType(it.mimeType),
                            attachmentType,
                            false,
                        )
                    else -> null
                }
            }

    fun uploads(uploads: List<UploadModel>): List<ComposeAttachmentUiModel> =
        uploads.map {
            upload(it)
        }

    /**
     * The numeric id becomes the string eid, and the second argument is true for any state other
     * than Finished. The type comes from uploadType, not the MIME type. For example, an image MIME
     * type with uploadType "file" still previews its own uri but gets type FILE.
     */
    fun upload(it: UploadModel): ComposeAttachmentUiModel =
        ComposeAttachmentUiModel(
            it.id.toString(),
            it.state !is UploadModel.State.Finished,
            stringProvider.getFileSize(it.size),
            it.name,
            when {
                // Image and video uploads preview their local uri directly; anything else falls
                // back to an icon resource looked up by MIME type.
                isImageMimeType(it.mimeType) -> it.uri
                isVideoMimeType(it.mimeType) -> it.uri
                else -> resourceProvider.resourceUriForMimeType(it.mimeType)
            },
            when (it.uploadType) {
                "image" -> ComposeAttachmentUiModel.AttachmentType.IMAGE
                "video" -> ComposeAttachmentUiModel.AttachmentType.VIDEO
                else -> ComposeAttachmentUiModel.AttachmentType.FILE
            },
            true,
        )
}
