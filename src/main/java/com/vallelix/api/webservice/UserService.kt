/*
 * Declares the Retrofit endpoints for users: the caller's own identity, the people tied to a
 * message (addressees, likers, audience), group members, the network directory, single and
 * multiple user lookups, and profile updates. Apart from getWhoAmI, each call is declared twice,
 * once returning an RxJava 3 Single and once as a suspend function with a Co suffix. The two
 * versions share the same URL and parameters, so both calling styles send the same request. The
 * list calls fix their embed, property selection and sort in the URL, and Retrofit adds the paging
 * and filter query parameters after them.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.request.UserProfileRequest
import com.vallelix.module.data.model.api.response.FeedbackResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.api.response.UsersCollectionResponse
import com.vallelix.module.data.model.api.response.WhoAmIResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The Single variants work only when the Retrofit instance that creates this interface has an
 * RxJava 3 call adapter registered. The suspend variants need no adapter.
 */
interface UserService {

    /**
     * embed is required, so the caller always chooses which related data comes back with the
     * identity.
     */
    @GET("whoami/")
    suspend fun getWhoAmI(
        @Query("embed") params: String
    ): WhoAmIResponse

    /**
     * The read flag is sent as true or false and splits the message's addressees by read state.
     * The user property set and the sort by full name are fixed, and paging comes from offset and
     * limit.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/addressees/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,name,headerBackgroundUrl,jobTitle,deleted,userState&sort[fullName]=asc")
    fun getMessageReaders(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Query("read") read: Boolean,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<UsersCollectionResponse>

    /**
     * Coroutine twin of getMessageReaders. The body is returned directly, and a non-2xx status
     * throws instead of reaching the Single's error path.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/addressees/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,name,headerBackgroundUrl,jobTitle,deleted,userState&sort[fullName]=asc")
    suspend fun getMessageReadersCo(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Query("read") read: Boolean,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): UsersCollectionResponse

    /**
     * Same fixed embed, properties and sort as the readers query, but on the likers sub-path and
     * with no read filter.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/likers/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,name,headerBackgroundUrl,jobTitle,deleted,userState&sort[fullName]=asc")
    fun getMessageLikers(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<UsersCollectionResponse>

    /**
     * Coroutine twin of getMessageLikers, with the same URL and paging arguments.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/likers/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,name,headerBackgroundUrl,jobTitle,deleted,userState&sort[fullName]=asc")
    suspend fun getMessageLikersCo(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): UsersCollectionResponse

    /**
     * rsvp is a non-null String, so every audience request sends one RSVP value. This query also
     * embeds users.avatar and sets no sort order.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/audience/?embed=users,users.avatar&properties[users]=EID,avatarThumbnailUrl,fullName,name,jobTitle,deleted,userState,external")
    fun getAudience(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Query("rsvp") rsvp: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<UsersCollectionResponse>

    /**
     * Coroutine twin of getAudience, and a non-2xx status throws.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/audience/?embed=users,users.avatar&properties[users]=EID,avatarThumbnailUrl,fullName,name,jobTitle,deleted,userState,external")
    suspend fun getAudienceCo(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Query("rsvp") rsvp: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): UsersCollectionResponse

    /**
     * q is dropped from the URL when null, so that request carries no text filter. The property
     * list here leaves out deleted and userState, which the message-related lists include.
     */
    @GET("networks/{network_eid}/groups/{group_eid}/users/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,name,headerBackgroundUrl,jobTitle&sort[fullName]=asc")
    fun getGroupMembers(
        @Path("network_eid") networkEid: String,
        @Path("group_eid") groupEid: String,
        @Query("q") query: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<UsersCollectionResponse>

    /**
     * Coroutine twin of getGroupMembers with the same null handling for q.
     */
    @GET("networks/{network_eid}/groups/{group_eid}/users/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,name,headerBackgroundUrl,jobTitle&sort[fullName]=asc")
    suspend fun getGroupMembersCo(
        @Path("network_eid") networkEid: String,
        @Path("group_eid") groupEid: String,
        @Query("q") query: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): UsersCollectionResponse

    /**
     * Uses POST, not PUT, on the user's own path. The body is serialized from UserProfileRequest,
     * and the Single emits the parsed FeedbackResponse.
     */
    @POST("networks/{network_eid}/users/{user_eid}/")
    fun updateUserProfile(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEid: String,
        @Body request: UserProfileRequest?
    ): Single<FeedbackResponse>

    /**
     * Coroutine twin of updateUserProfile, with the result declared as a nullable
     * FeedbackResponse.
     */
    @POST("networks/{network_eid}/users/{user_eid}/")
    suspend fun updateUserProfileCo(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEid: String,
        @Body request: UserProfileRequest?
    ): FeedbackResponse?

    @GET("networks/{network_eid}/users/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,name,headerBackgroundUrl,jobTitle&sort[fullName]=asc")
    fun getUsers(
        @Path("network_eid") networkEid: String,
        @Query("group") groupEid: String?,
        @Query("scope") visibility: String,
        @Query("role") role: String?,
        @Query("q") search: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<UsersCollectionResponse>

    /**
     * Coroutine directory query. scope is always sent, while group, role and q drop out when null,
     * so one call covers plain listing, group or role filtering and search.
     */
    @GET("networks/{network_eid}/users/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,name,headerBackgroundUrl,jobTitle&sort[fullName]=asc")
    suspend fun getUsersCo(
        @Path("network_eid") networkEid: String,
        @Query("group") groupEid: String?,
        @Query("scope") visibility: String,
        @Query("role") role: String?,
        @Query("q") search: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): UsersCollectionResponse

    /**
     * Unlike the list calls, the field names go in embed rather than properties[users]. The list
     * also asks for contact fields such as primaryEmail, telephoneNumbers and address.
     */
    @GET("networks/{network_eid}/users/{user_eid}/?embed=avatarThumbnailUrl,EID,external,fullName,name,headerBackgroundUrl,jobTitle,deleted,userState,birthday,languages,primaryEmail,telephoneNumbers,address")
    fun getUser(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEid: String
    ): Single<UserResponse>

    /**
     * Coroutine twin of getUser, and a non-2xx status throws.
     */
    @GET("networks/{network_eid}/users/{user_eid}/?embed=avatarThumbnailUrl,EID,external,fullName,name,headerBackgroundUrl,jobTitle,deleted,userState,birthday,languages,primaryEmail,telephoneNumbers,address")
    suspend fun getUserCo(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEid: String
    ): UserResponse

    /**
     * All requested EIDs travel in the single eid value, so the caller joins them into one string
     * in the form the server expects. The property list and sort are the directory's.
     */
    @GET("networks/{network_eid}/users/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,name,headerBackgroundUrl,jobTitle&sort[fullName]=asc")
    fun getMultipleUsers(
        @Path("network_eid") networkEid: String,
        @Query("eid") eids: String
    ): Single<UsersCollectionResponse>

    /**
     * Coroutine twin of getMultipleUsers, taking the same joined eid string.
     */
    @GET("networks/{network_eid}/users/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,name,headerBackgroundUrl,jobTitle&sort[fullName]=asc")
    suspend fun getMultipleUsersCo(
        @Path("network_eid") networkEid: String,
        @Query("eid") eids: String
    ): UsersCollectionResponse
}
