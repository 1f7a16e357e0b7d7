package com.vallelix.feature.compose.message

/**
 * One attachment of a draft: a stored attachment (isNewUpload false, id is its eid) or a local
 * upload (isNewUpload true, id is the upload id).
 */
data class ComposeAttachmentUiModel(
    val id: String,
    val isUploadInProgress: Boolean,
    val size: String,
    val name: String,
    val previewUri: String?,
    val type: AttachmentType,
    val isNewUpload: Boolean,
) {
    /**
     * Deletion is blocked only while uploading; a finished new upload can be deleted like a stored
     * one.
     */
    val canDelete: Boolean get() = !isUploadInProgress

    enum class AttachmentType { IMAGE, VIDEO, FILE }
}
