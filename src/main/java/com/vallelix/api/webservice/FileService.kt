/*
 * Uploads a file into a network as multipart, with an RxJava Single form and a suspend form of the
 * same request, and clones an uploaded file by its eid. Both uploads take the content as a ready
 * MultipartBody.Part that carries its own part name.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.FileUploadResponse
import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path

interface FileService {
    /**
     * The file name travels in the X-File-Name header; the type, when set, as an extra form part.
     */
    @Multipart
    @POST("networks/{network_eid}/files/")
    fun uploadFile(
        @Path("network_eid") networkEid: String,
        @Header("X-File-Name") fileName: String,
        @Part content: MultipartBody.Part,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Single<FileUploadResponse>

    /**
     * Each params entry becomes a form part named by its key; JvmSuppressWildcards keeps the map's
     * value type free of a wildcard, which Retrofit would reject.
     */
    @Multipart
    @POST("networks/{network_eid}/files/")
    suspend fun uploadFileCo(
        @Path("network_eid") networkEid: String,
        @Header("X-File-Name") fileName: String,
        @Part content: MultipartBody.Part,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): FileUploadResponse

    @POST("networks/{network_eid}/files/{file_eid}/clone")
    suspend fun cloneAttachment(
        @Path("network_eid") networkEid: String,
        @Path("file_eid") fileEid: String
    ): FileUploadResponse
}
