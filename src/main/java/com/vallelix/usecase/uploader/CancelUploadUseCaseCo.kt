package com.vallelix.usecase.uploader

class CancelUploadUseCaseCo(private val uploadRepository: UploadRepository) {
    /**
     * The upload is removed by its local id only; no network call is made here.
     */
    fun execute(id: Long) {
        uploadRepository.deleteUpload(id)
    }
}
