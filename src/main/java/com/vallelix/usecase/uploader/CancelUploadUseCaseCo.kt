/*
 * Cancels an upload by deleting its record from the upload repository.
 */
package com.vallelix.usecase.uploader

import javax.inject.Inject

class CancelUploadUseCaseCo @Inject constructor(private val uploadRepository: UploadRepository) {
    fun execute(id: Long) {
        uploadRepository.deleteUpload(id)
    }
}
