/*
 * Retrofit interface that loads a custom page of a network, either the current page or a page by
 * its EID.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.CustomPageResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface CustomPageService {

    @GET("networks/{networkEID}/pages/current/")
    suspend fun getCurrentPage(
        @Path("networkEID") networkEid: String
    ): CustomPageResponse

    /**
     * Only the by-EID call embeds images, videos and files. Each is trimmed to EID, file and
     * messageType and capped at 100, while the current-page call sends no such parameters.
     */
    @GET(
        "networks/{networkEID}/pages/{pageEid}/?" +
                "embed=images,videos,files&" +
                "properties[images]=EID,file,messageType&" +
                "properties[videos]=EID,file,messageType&" +
                "properties[files]=EID,file,messageType&" +
                "limit[images]=100&" +
                "limit[videos]=100&" +
                "limit[files]=100"
    )
    suspend fun getPageByEid(
        @Path("networkEID") networkEid: String,
        @Path("pageEid") pageEid: String
    ): CustomPageResponse
}
