/*
 * Retrofit calls for the messages of a network: paged listing, single reads, edit history, create,
 * edit, delete, read and acknowledgement marks, reports of messages and users, link metadata and
 * event reminders. Many endpoints are declared twice on the same path, once as an RxJava Single or
 * Completable and once as a suspend function (mostly suffixed Co), so callers pick the form that
 * matches their threading. Suspend forms returning Response<Unit> do not throw on an error status;
 * the caller reads isSuccessful.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.request.EditedMessageRequest
import com.vallelix.module.data.model.api.request.NewMessageRequest
import com.vallelix.module.data.model.api.request.SetEventRemindersRequest
import com.vallelix.module.data.model.api.response.ApiResponse
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.MessagesCollectionResponse
import com.vallelix.module.data.model.api.response.SetEventRemindersResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface MessageService {
    /**
     * The embed and properties lists are fixed in the path. Offset, limit and every optionsMap
     * entry are appended after them, so an optionsMap key that repeats a fixed one is sent twice
     * rather than replacing it.
     */
    @GET("networks/{network_eid}/messages/?embed=messages.attachments,messages.author,messages.mentionedUsers&properties[author]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&properties[mentionedUsers]=avatarThumbnailUrl,EID,external,fullName,headerBackgroundUrl,jobTitle,deleted,userState")
    suspend fun getMessages(
        @Path("network_eid") networkEid: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @QueryMap optionsMap: Map<String, String>,
    ): MessagesCollectionResponse

    /**
     * Rx form of getMessageCo: the Single emits the parsed message or an error, and the request
     * starts only when it is subscribed.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/")
    fun getMessage(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @QueryMap optionsMap: Map<String, String>,
    ): Single<MessageResponse>

    @GET("networks/{network_eid}/messages/{message_eid}/")
    suspend fun getMessageCo(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @QueryMap queryMap: Map<String, String>,
    ): MessageResponse

    /**
     * Unlike getMessages, this list also embeds videos, files and images, and reduces mentioned
     * users to EID and fullName.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/history?embed=messages.attachments,messages.videos,messages.files,messages.images,messages.author,messages.mentionedUsers&properties[author]=avatarThumbnailUrl,EID,external,fullName,deleted,userState&properties[mentionedUsers]=EID,fullName")
    suspend fun getMessageHistory(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
    ): MessagesCollectionResponse

    @POST("networks/{network_eid}/messages/")
    suspend fun createMessage(
        @Path("network_eid") networkEid: String,
        @Body response: NewMessageRequest,
    ): ApiResponse

    /**
     * Edits go out as a POST to the message path; the Kotlin parameter names differ from the path
     * keys, and Retrofit binds them by the annotation value.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/")
    suspend fun updateMessage(
        @Path("network_eid") networkId: String,
        @Path("message_eid") messageId: String,
        @Body editedMessageRequest: EditedMessageRequest,
    ): Response<Unit>

    /**
     * The Completable completes on a 2xx status and signals an error otherwise; deleteMessageCo is
     * the suspend form that leaves the status check to the caller.
     */
    @DELETE("networks/{network_eid}/messages/{message_eid}/")
    fun deleteMessage(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
    ): Completable

    @DELETE("networks/{network_eid}/messages/{message_eid}/")
    suspend fun deleteMessageCo(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
    ): Response<Unit>

    /**
     * markread and read are separate endpoints, each with an Rx form and a Co form.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/markread")
    fun markNewsItemRead(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
    ): Completable

    @POST("networks/{network_eid}/messages/{message_eid}/markread")
    suspend fun markNewsItemReadCo(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
    ): Response<Unit>

    @POST("networks/{network_eid}/messages/{message_eid}/read")
    fun markMessageRead(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
    ): Completable

    @POST("networks/{network_eid}/messages/{message_eid}/read")
    suspend fun markMessageReadCo(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
    ): Response<Unit>

    /**
     * The placeholder is news_eid, so the argument binds through that name while still targeting
     * the messages collection.
     */
    @POST("networks/{network_eid}/messages/{news_eid}/markacknowledged")
    suspend fun markAcknowledged(
        @Path("network_eid") networkEid: String,
        @Path("news_eid") newsEid: String,
    ): Response<Unit>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segments of the base URL, unlike the relative paths above.
     */
    @POST("/networks/{network_eid}/messages/{message_eid}/report")
    fun reportMessage(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
    ): Completable

    @POST("/networks/{network_eid}/messages/{message_eid}/report")
    suspend fun reportMessageCo(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
    ): Response<Unit>

    @POST("/networks/{network_eid}/users/{user_eid}/report")
    fun reportUserRx(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEid: String,
    ): Completable

    @POST("/networks/{network_eid}/users/{user_eid}/report")
    suspend fun reportUserCo(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEid: String,
    ): Response<Unit>

    /**
     * Third form of the same user report; the Call does nothing until the caller runs execute or
     * enqueue.
     */
    @POST("/networks/{network_eid}/users/{user_eid}/report")
    fun reportUser(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEid: String,
    ): Call<Void>

    /**
     * Not scoped to a network. The nullable return lets a null body arrive as null instead of
     * failing the suspend call.
     */
    @GET("urls/meta/")
    suspend fun getUrlMetadata(
        @Query("url") url: String,
    ): MessageResponse.Embed?

    @POST("/networks/{network_eid}/events/{message_eid}/reminders/")
    suspend fun setEventReminder(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Body request: SetEventRemindersRequest,
    ): SetEventRemindersResponse
}
