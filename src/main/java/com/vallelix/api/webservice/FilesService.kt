/*
 * Reads pages of file messages in a network, each trimmed to EID, created and file. getFiles lists
 * through the messages endpoint, and getRecentFiles reads the recent files endpoint.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.MessagesCollectionResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface FilesService {
    /**
     * The parent folder, or with isSearch set the search text, selects which files are listed.
     */
    @GET("networks/{network_eid}/messages/?embed=messages&properties[messages]=EID,created,file")
    suspend fun getFiles(
        @Path("network_eid") networkEid: String,
        @Query("type") type: String,
        @Query("parent_folder") parentEid: String?,
        @Query("folder") isFolder: Boolean,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): MessagesCollectionResponse

    /**
     * Uses the same embed and properties as getFiles; a null parentEid drops parent_folder from
     * the query.
     */
    @GET("networks/{network_eid}/recentfiles/?embed=messages&properties[messages]=EID,created,file")
    suspend fun getRecentFiles(
        @Path("network_eid") networkEid: String,
        @Query("parent_folder") parentEid: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): MessagesCollectionResponse
}
