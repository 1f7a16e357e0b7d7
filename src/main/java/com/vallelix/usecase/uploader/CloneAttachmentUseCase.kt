package com.vallelix.usecase.uploader

import com.vallelix.api.webservice.FileService

class CloneAttachmentUseCase(private val fileService: FileService) {
    suspend fun execute(
        networkId: String,
        attachmentId: String,
    ): String {
        // Only the eid of the cloned attachment is returned to the caller.
        return fileService.cloneAttachment(networkId, attachmentId).eid
    }
}
