/*
 * Retrofit interface that creates and edits events through the network's messages endpoint. Both
 * calls send an EventRequest body and return ApiResponse.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.request.EventRequest
import com.vallelix.module.data.model.api.response.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface EventService {

    @POST("networks/{network_eid}/messages/")
    suspend fun createEvent(
        @Path("network_eid") networkEid: String,
        @Body request: EventRequest
    ): ApiResponse

    /**
     * Editing posts to the message's own URL rather than the collection, so the message EID
     * selects the event to change.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/")
    suspend fun editEvent(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Body request: EventRequest
    ): ApiResponse
}
