/*
 * Declares a callback-based contract for file network operations: resolving a stream location,
 * uploading an attachment, fetching URL metadata and cancelling an upload. Each operation reports
 * success through its own listener and failure through the shared ErrorListener.
 */
package com.vallelix.storage.repository.file

import com.vallelix.module.data.model.api.response.FileUploadResponse
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.LocalAttachment
import retrofit2.Call

interface FileRepository {
    interface StreamLocationListener {
        fun onSuccess(location: String)
    }

    interface MetadataListener {
        fun onSuccess(embed: MessageResponse.Embed)
    }

    /**
     * As a fun interface, callers can pass a lambda here, unlike the two listeners above.
     */
    fun interface FileUploadListener {
        fun onSuccess(response: FileUploadResponse)
    }

    fun interface ErrorListener {
        fun onFailure(t: Throwable)
    }

    fun getStreamLocation(
        networkEID: String,
        streamLocationListener: StreamLocationListener,
        errorListener: ErrorListener
    )

    /**
     * Returns the Retrofit Call as well as using callbacks, and post may be omitted because it
     * defaults to null.
     */
    fun uploadFile(
        networkEID: String,
        attachment: LocalAttachment,
        fileUploadListener: FileUploadListener,
        errorListener: ErrorListener,
        post: String? = null
    ): Call<FileUploadResponse>

    fun getUrlMetadata(
        url: String, metadataListener: MetadataListener,
        errorListener: ErrorListener
    )

    /**
     * The upload to cancel is identified by its LocalAttachment, not by the returned Call.
     */
    fun cancelUpload(attachment: LocalAttachment)
}
