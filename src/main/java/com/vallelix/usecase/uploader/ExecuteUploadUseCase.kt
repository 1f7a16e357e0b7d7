/*
 * Runs one stored upload. It waits for the upload record to reach a Scheduled or Failed state,
 * marks it started, and checks that its upload type matches its MIME type. It then sends the file,
 * plus an optional type field, as multipart data on the new-thread scheduler. Results are handled
 * on the IO scheduler, where the repository records either the server eid or a failure. Errors are
 * recorded and then swallowed, so the returned Completable completes either way.
 */
package com.vallelix.usecase.uploader

import com.gojuno.koptional.rxjava3.filterSome
import com.vallelix.api.webservice.FileService
import com.vallelix.dagger.IoScheduler
import com.vallelix.dagger.NewThreadScheduler
import com.vallelix.module.data.model.domain.UploadModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import javax.inject.Inject

class ExecuteUploadUseCase @Inject constructor(
    private val api: FileService,
    private val fileRequestBodyFactory: FileRequestBodyFactory,
    private val uploadRepository: UploadRepository,
    @IoScheduler private val ioScheduler: Scheduler,
    @NewThreadScheduler private val executeUploadScheduler: Scheduler,
) {
    fun execute(networkId: String, uploadId: Long): Completable =
        uploadRepository.observeUploadById(uploadId)
            .filterSome()
            .filter { it.state is UploadModel.State.Scheduled || it.state is UploadModel.State.Failed }
            .firstOrError()
            .doOnSuccess { uploadRepository.onStarted(uploadId) }
            .flatMap { upload ->

                if (!checkMimeTypeAndUploadTypeCompatibility(upload.mimeType, upload.uploadType)) {
                    // A video or image upload whose MIME type has another prefix fails here after
                    // being marked started, so it is recorded as failed without any request.
                    return@flatMap Single.error(IllegalArgumentException())
                }

                val requestBody = fileRequestBodyFactory.getBody(upload.uri, upload.mimeType)

                val part = MultipartBody.Part.createFormData("file", upload.name, requestBody)

                val metadata: Map<String, RequestBody> =
                    upload.uploadType?.let { mapOf(TYPE to it.toRequestBody(MultipartBody.FORM)) } ?: mapOf()

                api.uploadFile(networkId, upload.name, part, metadata)
                    .subscribeOn(executeUploadScheduler)
            }
            .observeOn(ioScheduler)
            .doOnSuccess { uploadRepository.onFinished(uploadId, it.eid) }
            .doOnError { uploadRepository.onFailed(uploadId) }
            .ignoreElement()
            .onErrorComplete()

    /**
     * For example, uploadType "video" with MIME type "image/png" is rejected, while a null or any
     * other upload type accepts every MIME type.
     */
    private fun checkMimeTypeAndUploadTypeCompatibility(mimeType: String, uploadType: String?): Boolean =
        when (uploadType) {
            VIDEO -> mimeType.startsWith("$VIDEO/")
            IMAGE -> mimeType.startsWith("$IMAGE/")
            else -> true
        }

    companion object {
        private const val IMAGE = "image"
        private const val VIDEO = "video"
        private const val TYPE = "type"
    }
}
