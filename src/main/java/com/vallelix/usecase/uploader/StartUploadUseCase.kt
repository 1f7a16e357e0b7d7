/*
 * Returns the id of an upload for a message's file. It reuses a stored upload with the same URI,
 * or otherwise saves a new one and runs it. A reused id is emitted without running the upload
 * again. A new id is emitted only after the execute use case completes, and that call's errors
 * fail the Single.
 */
package com.vallelix.usecase.uploader

import com.vallelix.util.helper.MimeTypeHelper
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class StartUploadUseCase @Inject constructor(
    private val uploadRepository: UploadRepository,
    private val mimeTypeHelper: MimeTypeHelper,
    private val executeUploadUseCase: ExecuteUploadUseCase
) {
    /**
     * Only the first list emitted for the message is checked; if the source completes without one,
     * firstOrError fails the Single.
     */
    fun execute(fileUri: String, networkId: String, messageId: String, uploadType: String? = null): Single<Long> =
        uploadRepository
            .observeUploadByMessageId(messageId)
            .firstOrError()
            .flatMap { uploadList ->
                // Reuse already existing upload (with the same URI) if any
                uploadList
                    .find { upload -> upload.uri == fileUri }
                    ?.let { existingUpload -> Single.just(existingUpload.id) }
                    ?: startUpload(networkId, fileUri, messageId, uploadType)
            }

    private fun startUpload(
        networkId: String,
        fileUri: String,
        messageId: String,
        uploadType: String?
    ): Single<Long> =
        Single
            .fromCallable {
                // This runs at subscription. An exception from the helpers or the save becomes the
                // Single's error, and a null file name is stored as an empty one.
                val (fileName, fileSize) = mimeTypeHelper.getFileNameAndSizeBytes(fileUri)
                val mimeType = mimeTypeHelper.getMimeType(fileUri)
                uploadRepository.saveNewUpload(
                    fileUri = fileUri,
                    messageId = messageId,
                    name = fileName.orEmpty(),
                    size = fileSize,
                    mimeType = mimeType,
                    extra = uploadType
                )
            }.flatMap { uploadId ->
                executeUploadUseCase
                    .execute(networkId, uploadId)
                    .toSingleDefault(uploadId)
            }
}
