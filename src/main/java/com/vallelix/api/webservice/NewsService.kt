/*
 * Suspend Retrofit calls for news. Create and edit post the same NewMessageRequest body to the
 * message paths also used by MessageService, while duplication goes through a separate news path
 * and returns only a Response for status checks.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.request.NewMessageRequest
import com.vallelix.module.data.model.api.response.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface NewsService {
    @POST("networks/{network_eid}/messages/")
    suspend fun createNews(
        @Path("network_eid") networkEid: String,
        @Body request: NewMessageRequest,
    ): ApiResponse

    @POST("networks/{network_eid}/messages/{message_eid}/")
    suspend fun editNews(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Body request: NewMessageRequest,
    ): ApiResponse

    @POST("networks/{network_eid}/news/{message_eid}/duplicate/")
    suspend fun duplicateNews(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
    ): Response<Unit>
}
