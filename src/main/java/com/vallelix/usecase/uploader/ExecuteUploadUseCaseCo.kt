/*
 * Waits for a stored upload record to reach the scheduled state, marks it started, sends its file
 * as a multipart request, and emits the file id the server returns. The reading and sending run on
 * the injected IO dispatcher. The finish and failure bookkeeping runs in the collector's context.
 * Any exception above the catch ends the flow without emitting and marks the upload failed.
 */
package com.vallelix.usecase.uploader

import android.net.Uri
import com.vallelix.api.webservice.FileService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.UploadModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import javax.inject.Inject

class ExecuteUploadUseCaseCo @Inject constructor(
    private val api: FileService,
    private val fileRequestBodyFactory: FileRequestBodyFactory,
    private val uploadRepository: UploadRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Only an upload that is still scheduled is sent, and take(1) stops after the first, so a
     * later emission of the same record never triggers a second request.
     */
    fun execute(networkId: String, uploadId: Long): Flow<String> =
        uploadRepository
            .getUploadByIdFlow(uploadId)
            .filterSome()
            .filter { it.state is UploadModel.State.Scheduled }
            .take(1)
            .onEach { uploadRepository.onStarted(uploadId) }
            .map {
                with(it) {
                    // For example, uploadType "image" with mimeType "video/mp4" fails here, and
                    // the thrown exception reaches the catch below.
                    if (!checkMimeTypeAndUploadTypeCompatibility(mimeType, uploadType)) {
                        throw IllegalArgumentException()
                    }
                    val fileRequestBody = fileRequestBodyFactory.getBody(uri, mimeType)
                    val requestBodyToUpload = MultipartBody.Part.createFormData("file", name, fileRequestBody)
                    // This local shadows the record's uploadType; when that is null, no type part
                    // is built and an empty map is sent.
                    val uploadType = uploadType?.let { mapOf("type" to it.toRequestBody(MultipartBody.FORM)) }
                    // Only the name passed as a separate argument is run through Uri.encode; the
                    // form-data part above keeps the raw name.
                    api.uploadFileCo(networkId, Uri.encode(name), requestBodyToUpload, uploadType.orEmpty()).eid
                }
            }
            .flowOn(ioDispatcher)
            .onEach { fileEid ->
                uploadRepository.onFinished(uploadId, fileEid)
            }.catch {
                // This also catches failures from onStarted and onFinished, since both sit
                // upstream; the exception is not rethrown.
                uploadRepository.onFailed(uploadId)
            }

    /**
     * A null or unknown upload type accepts any MIME type.
     */
    private fun checkMimeTypeAndUploadTypeCompatibility(mimeType: String, uploadType: String?) =
        when (uploadType) {
            "image" -> mimeType.startsWith("image/")
            "video" -> mimeType.startsWith("video/")
            else -> true
        }
}
