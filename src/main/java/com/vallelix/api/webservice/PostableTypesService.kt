/*
 * Asks which post types may be created on a timeline, with one call each for the network, a group
 * and a user timeline. All three return the same response type.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.PostableTypesResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface PostableTypesService {
    @GET("networks/{network_eid}/postable-types/")
    suspend fun getNetworkTimelinePostableTypes(
        @Path("network_eid") networkEid: String
    ): PostableTypesResponse

    @GET("networks/{network_eid}/groups/{group_eid}/postable-types/")
    suspend fun getGroupTimelinePostableTypes(
        @Path("network_eid") networkEid: String,
        @Path("group_eid") groupEid: String
    ): PostableTypesResponse

    @GET("networks/{network_eid}/users/{user_eid}/postable-types/")
    suspend fun getUserTimelinePostableTypes(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEid: String
    ): PostableTypesResponse
}
