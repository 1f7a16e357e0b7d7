/*
 * Asks the file service to clone an attachment within a network and returns the eid from its
 * response.
 */
package com.vallelix.usecase.uploader

import com.vallelix.api.webservice.FileService
import javax.inject.Inject

class CloneAttachmentUseCase @Inject constructor(private val fileService: FileService) {
    suspend fun execute(
        networkId: String,
        attachmentId: String,
    ): String {
        return fileService.cloneAttachment(networkId, attachmentId).eid
    }
}
