/*
 * Declares suspend Retrofit endpoints for per-user settings, the network timeline, network details
 * and feature toggles. It also covers actions on one message: subscribing, locking, reacting, and
 * switching comments or reactions on and off. The message actions return Response<Unit>, so the
 * caller checks their status, while the reads return parsed bodies and throw on a non-2xx status.
 * The lock, commentable and reactable changes each post one form field to the same message path,
 * so each call sends only its own flag.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.FeatureToggleResponse
import com.vallelix.module.data.model.api.response.FeedbackResponse
import com.vallelix.module.data.model.api.response.MessagesCollectionResponse
import com.vallelix.module.data.model.api.response.NetworkAggregateResponse
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.RecipientsCollectionResponse
import com.vallelix.module.data.model.api.response.UserSettingsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Coroutines-based Vallelix API endpoints.
 */
interface VallelixServiceCo {

    /**
     * Returns the settings object that updateSettings posts back.
     */
    @GET("networks/{network_eid}/users/{user_eid}/settings/")
    suspend fun getSettings(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEID: String
    ): UserSettingsResponse

    /**
     * The body type is UserSettingsResponse, the same one getSettings returns, so a caller can
     * read the settings, change fields and post the whole object back.
     */
    @POST("networks/{network_eid}/users/{user_eid}/settings/")
    suspend fun updateSettings(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEID: String,
        @Body settings: UserSettingsResponse
    ): FeedbackResponse

    /**
     * The URL fixes every embed and per-relation property list, and caps recent commenters at 3
     * per message. There is no offset parameter, so a further page can be chosen only through
     * date_before or date_after. Those two, like user and group, are dropped when null, so a call
     * with only limit set sends no date or owner filter.
     */
    @GET("networks/{network_eid}/timeline/?embed=messages.author,messages.recipient,messages.recipients,messages.app,messages.attachments,messages.images,messages.files,messages.videos,messages.recentCommenters,messages.pinner&properties[messages.app]=name,localName,icon,iconThumbnailUrl&properties[messages.author]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&properties[messages.images]=messageType,file&properties[messages.files]=messageType,file&properties[messages.videos]=messageType,file,numVideoViews&properties[messages.recentCommenters]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&properties[messages.recipient]=type,EID,name,parent,fullName,avatarThumbnailUrl,deleted,userState,groupType,_user&properties[messages.recipient.parent]=name&properties[messages.recipients]=type,EID,name,fullName,avatarThumbnailUrl,deleted,userState,groupType,_user&properties[messages.pinner]=type,EID,name,fullName,avatarThumbnailUrl&limit[messages.recentCommenters]=3")
    suspend fun getTimeline(
        @Path("network_eid") networkEid: String,
        @Query("date_before") dateBefore: String?,
        @Query("date_after") dateAfter: String?,
        @Query("user") userEid: String?,
        @Query("group") groupRecipientEid: String?,
        @Query("limit") limit: Int
    ): MessagesCollectionResponse

    /**
     * timeZone is dropped when null. The embed returns the network profile and the caller's
     * identity together in one aggregate response.
     */
    @GET("networks/{network_eid}/aggregate/?embed=networkProfile.network,whoami")
    suspend fun getNetworkProfile(
        @Path("network_eid") networkEid: String,
        @Query("timezone") timeZone: String?
    ): NetworkAggregateResponse

    /**
     * Plain fetch of the network resource, with no embed or property selection.
     */
    @GET("networks/{network_eid}/")
    suspend fun getNetwork(
        @Path("network_eid") networkEid: String
    ): NetworkResponse

    /**
     * Uses the same aggregate endpoint as getNetworkProfile but limits networkProfile to its
     * network property. The leading slash resolves the path from the host root rather than under
     * any path in the base URL.
     */
    @GET("/networks/{network_eid}/aggregate/?embed=networkProfile.network&properties[networkProfile]=network")
    suspend fun getNetworkFeatureToggles(
        @Path("network_eid") networkEid: String
    ): FeatureToggleResponse

    /**
     * A POST with no body. unsubscribeFromMessage is the same call on the unsubscribe sub-path.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/subscribe")
    suspend fun subscribeToMessage(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String
    ): Response<Unit>

    @POST("networks/{network_eid}/messages/{message_eid}/unsubscribe")
    suspend fun unsubscribeFromMessage(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String
    ): Response<Unit>

    /**
     * Form-encoded POST to the message itself carrying one field. true is sent as locked=true and
     * false as locked=false.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/messages/{message_eid}/")
    suspend fun lockMessage(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Field("locked") locked: Boolean
    ): Response<Unit>

    /**
     * iconLabel is sent as the reactionType form field on the like sub-path.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/messages/{message_eid}/like")
    suspend fun reactMessage(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Field("reactionType") iconLabel: String
    ): Response<Unit>

    /**
     * POST to the unlike sub-path with no body and no reaction type.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/unlike")
    suspend fun unReactMessage(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String
    ): Response<Unit>

    /**
     * Shares the message path and form encoding with lockMessage and differs only in the field
     * name. For example, passing false makes commentable=false the whole body.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/messages/{message_eid}/")
    suspend fun setMessageCommentable(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Field("commentable") commentable: Boolean
    ): Response<Unit>

    /**
     * Same single-field pattern, using the reactable field.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/messages/{message_eid}/")
    suspend fun setMessageReactable(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Field("reactable") reactable: Boolean
    ): Response<Unit>

    /**
     * Embeds the recipients and pages with limit and offset. Both are required, so the caller
     * always picks the page.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/recipients/?embed=recipients")
    suspend fun getMessageRecipients(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): RecipientsCollectionResponse
}
