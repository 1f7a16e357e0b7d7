/*
 * Retrofit interface for groups in a network. It reads the default recipient or a single group,
 * and turns notifications on or off either for one group or for all groups of a given type.
 * getRecipientGroup and getRecipientGroupCo hit the same URL with the same fixed query: one
 * returns an RxJava Maybe, the other is a suspend call. The notification calls return
 * Response<Unit>, so an error status reaches the caller as a value instead of an exception.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import io.reactivex.rxjava3.core.Maybe
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GroupService {

    @GET("networks/{network_eid}/recipients/default")
    suspend fun getDefaultRecipient(
        @Path("network_eid") networkEid: String,
    ): GroupResponse

    /**
     * Uses embed for the group's own fields. The recipient lookups below use properties[self] plus
     * properties[_user], limiting _user to permissions and role.
     */
    @GET(
        "networks/{network_eid}/groups/{group_eid}/?" +
            "embed=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,description,_user,numMembers"
    )
    suspend fun getGroup(
        @Path("network_eid") networkEid: String,
        @Path("group_eid") groupEid: String,
    ): GroupResponse

    @GET(
        "networks/{network_eid}/groups/{group_eid}/?" +
                "properties[self]=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,_user&" +
                "properties[_user]=permissions,role"
    )
    /**
     * The Maybe sends the request only when subscribed, and each new subscription sends it again.
     */
    fun getRecipientGroup(
        @Path("network_eid") networkEid: String,
        @Path("group_eid") groupEid: String
    ): Maybe<RecipientGroupResponse>

    @GET(
        "networks/{network_eid}/groups/{group_eid}/?" +
                "properties[self]=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,_user&" +
                "properties[_user]=permissions,role"
    )
    suspend fun getRecipientGroupCo(
        @Path("network_eid") networkEid: String,
        @Path("group_eid") groupEid: String
    ): RecipientGroupResponse

    /**
     * type goes into the query string, so type=X yields groups/disable-notifications?type=X.
     */
    @POST("networks/{networkEid}/groups/disable-notifications")
    suspend fun disableAllNotifications(
        @Path("networkEid") networkEid: String,
        @Query("type") type: String,
    ): Response<Unit>

    /**
     * The per-group variant takes the group EID in the path and sends no type.
     */
    @POST("networks/{networkEid}/groups/{groupEid}/disable-notifications")
    suspend fun disableNotifications(
        @Path("networkEid") networkEid: String,
        @Path("groupEid") groupEid: String,
    ): Response<Unit>

    @POST("networks/{networkEid}/groups/enable-notifications")
    suspend fun enableAllNotifications(
        @Path("networkEid") networkEid: String,
        @Query("type") type: String,
    ): Response<Unit>

    @POST("networks/{networkEid}/groups/{groupEid}/enable-notifications")
    suspend fun enableNotifications(
        @Path("networkEid") networkEid: String,
        @Path("groupEid") groupEid: String,
    ): Response<Unit>
}
