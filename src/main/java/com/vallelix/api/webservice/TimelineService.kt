/*
 * Reads the pinned messages of a network timeline or thread, with author, pinner and recipients
 * embedded, and pins or unpins one message. A null until is dropped from the pin form, as Retrofit
 * skips null fields.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.PinnedMessagesResponse
import java.time.LocalDateTime
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TimelineService {
    /**
     * Pins on the network timeline, or on the thread when threadEid is given.
     */
    @GET("networks/{network_eid}/pinned-messages/?embed=messages.author,messages.pinner,messages.recipient,messages.recipients")
    suspend fun getPinnedMessages(
        @Path("network_eid") networkEid: String,
        @Query("thread") threadEid: String?
    ): PinnedMessagesResponse

    /**
     * A null until pins with no end.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/messages/{message_eid}/pin")
    suspend fun pinMessage(
        @Path("message_eid") messageEid: String,
        @Path("network_eid") networkEid: String,
        @Field("until") until: LocalDateTime?
    ): Response<Unit>

    /**
     * Returns the Response instead of throwing, so the caller must check it. The path arguments
     * here run network then message, the reverse of pinMessage.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/unpin")
    suspend fun unPinFromTimeline(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String
    ): Response<Unit>
}
