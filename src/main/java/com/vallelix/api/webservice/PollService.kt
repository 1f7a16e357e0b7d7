/*
 * Retrofit calls for polls in a network: creating and editing them as messages, and reading one
 * with author, recipients, recent commenters and pinner embedded. Others vote, unvote, end the
 * poll, and lock or unlock its message. Several calls exist both in an RxJava form and in a
 * suspend form of the same request.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.MessageResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface PollService {
    /**
     * A poll is created through the general messages collection, with PollRequest as the body.
     */
    @POST("networks/{network_eid}/messages/")
    suspend fun createPoll(
        @Path("network_eid") networkEid: String,
        @Body request: PollRequest
    ): MessageResponse

    /**
     * Editing posts the same request type to the message's own path; HTTP errors come back in the
     * Response instead of being thrown.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/")
    suspend fun editPoll(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Body request: PollRequest
    ): Response<Unit>

    @GET("networks/{network_eid}/messages/{message_eid}/?embed=author,recipient,recipients,recentCommenters,pinner")
    fun getPoll(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String
    ): Single<MessageResponse>

    @GET("networks/{network_eid}/messages/{message_eid}/?embed=author,recipient,recipients,recentCommenters,pinner")
    suspend fun getPollCo(
        @Path("network_eid") networkEid: String?,
        @Path("message_eid") messageEid: String?
    ): MessageResponse

    /**
     * Retrofit fills path parts by name, so the arguments run poll, answer, network while the URL
     * runs network, poll, answer.
     */
    @POST("networks/{network_eid}/polls/{poll_eid}/answers/{answer_eid}/vote")
    suspend fun vote(
        @Path("poll_eid") pollEid: String?,
        @Path("answer_eid") answerEid: String?,
        @Path("network_eid") networkEid: String?
    ): Response<Unit>

    @POST("networks/{network_eid}/polls/{poll_eid}/unvote")
    suspend fun unVote(
        @Path("network_eid") networkEid: String,
        @Path("poll_eid") pollEid: String
    ): Response<Unit>

    @POST("networks/{network_eid}/polls/{poll_eid}/end")
    suspend fun end(
        @Path("network_eid") networkEid: String,
        @Path("poll_eid") pollEid: String
    ): Response<Unit>

    /**
     * Completes on success and signals an error on an HTTP failure; lockCo posts to the same path
     * but hands back the Response.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/lock")
    fun lock(@Path("network_eid") networkEid: String, @Path("message_eid") messageEid: String): Completable

    @POST("networks/{network_eid}/messages/{message_eid}/unlock")
    fun unlock(@Path("network_eid") networkEid: String, @Path("message_eid") messageEid: String): Completable

    @POST("networks/{network_eid}/messages/{message_eid}/lock")
    suspend fun lockCo(@Path("network_eid") networkEid: String, @Path("message_eid") messageEid: String): Response<Unit>

    @POST("networks/{network_eid}/messages/{message_eid}/unlock")
    suspend fun unlockCo(@Path("network_eid") networkEid: String, @Path("message_eid") messageEid: String): Response<Unit>
}
