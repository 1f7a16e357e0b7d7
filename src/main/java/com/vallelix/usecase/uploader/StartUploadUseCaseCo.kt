package com.vallelix.usecase.uploader

import com.vallelix.dagger.IoDispatcher
import com.vallelix.util.helper.MimeTypeHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import javax.inject.Inject

/**
 * The lookup, the file reads and the save all run on the IO dispatcher.
 */
class StartUploadUseCaseCo @Inject constructor(
    private val uploadRepository: UploadRepository,
    private val mimeTypeHelper: MimeTypeHelper,
    internal val executeUploadUseCase: ExecuteUploadUseCaseCo,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Starts a new upload for a given file and message ID.
     *
     * @param fileUri the string URI representation of the file to be uploaded
     * @param messageId the unique identifier of the message this upload is associated with
     * @param contentType optional content type of the upload
     * @return a Flow object that emits the resulting ID of the started upload
     */
    fun execute(fileUri: String, networkId: String, messageId: String, contentType: String? = null): Flow<Long> =
        uploadRepository.getUploadByMessageIdFlow(messageId)
            .take(1)
            .flatMapLatest { uploads ->
                // An upload already stored for this message and file is resumed instead of saved
                // again, so one file never gets a second upload record.
                val existing = uploads.find { it.uri == fileUri }
                if (existing != null) {
                    executeUploadUseCase.execute(networkId, existing.id).map { existing.id }
                }
                else {
                    // With no content type given, the upload is saved under the "ATTACH" category.
                    startUpload(networkId, fileUri, messageId, contentType ?: "ATTACH")
                }
            }

    /**
     * Starts a new upload for the given file and message.
     *
     * @param fileUri the URI of the file to be uploaded
     * @param messageId the ID of the message the file is associated with
     * @return a [Flow] of [Long]s representing the IDs of the created upload
     */
    private fun startUpload(networkId: String, fileUri: String, messageId: String, uploadType: String) = flow {
        val fileNameAndSize = mimeTypeHelper.getFileNameAndSizeBytes(fileUri)
        val fileName = fileNameAndSize.first
        val sizeBytes: Long = fileNameAndSize.second
        val mimeType = mimeTypeHelper.getMimeType(fileUri)

        // The upload is persisted before it runs, so its ID exists even if execution fails.
        val uploadId = uploadRepository.saveNewUpload(
            fileUri = fileUri,
            messageId = messageId,
            name = fileName.orEmpty(),
            size = sizeBytes,
            mimeType = mimeType,
            extra = uploadType
        )

        emit(uploadId)
    }.flatMapLatest { uploadId ->
        // Every emission of the running upload is reported as the upload's ID
        executeUploadUseCase.execute(networkId, uploadId).map { uploadId }
    }.flowOn(ioDispatcher)
}
