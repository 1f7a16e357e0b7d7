/*
 * Uploads a local attachment for a network through FileRepository and reports the new file eid,
 * either to a Listener or as the result of a suspending call.
 */
package com.vallelix.usecase

import com.vallelix.feature.header.HeaderImageResults
import com.vallelix.module.data.model.api.response.FileUploadResponse
import com.vallelix.module.data.model.domain.LocalAttachment
import com.vallelix.storage.repository.file.FileRepository
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine

class UploadHeaderBackgroundUseCase @Inject constructor(private val fileRepository: FileRepository) {

    interface Listener {
        fun onSuccess(eid: String)
        fun onFailure(throwable: Throwable)
    }

    /**
     * Callback form: the upload type is fixed to "news_header_background", and the call handle
     * that uploadFile returns is not kept.
     */
    fun uploadImage(networkEid: String, attachment: LocalAttachment, listener: Listener) {
        fileRepository.uploadFile(
            networkEid,
            attachment,
            { response -> listener.onSuccess(response.eid)},
            { throwable -> listener.onFailure(throwable)},
            "news_header_background",
        )
    }

    /**
     * Failures are not thrown; both outcomes resume the coroutine with a HeaderImageResults value,
     * so callers branch on the result type.
     */
    suspend fun uploadImage(networkEid: String, attachment: LocalAttachment, uploadType: String): HeaderImageResults {
        return suspendCancellableCoroutine { continuation ->
            val call = fileRepository.uploadFile(
                networkEid,
                attachment,
                { response -> continuation.resume(HeaderImageResults.UploadHeaderImageDone(response.eid), null) },
                { error -> continuation.resume(HeaderImageResults.UploadHeaderImageError(error), null) },
                uploadType,
            )

            // Cancelling the waiting coroutine also cancels the underlying upload call.
            continuation.invokeOnCancellation {
                call.cancel()
            }
        }
    }
}
