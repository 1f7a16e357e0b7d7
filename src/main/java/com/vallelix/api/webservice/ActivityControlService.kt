/*
 * Retrofit endpoints for a user's activity control: reading the conditions through the user
 * resource with only the networkProfile activityControl property embedded, and posting acceptance
 * of the statement.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.ActivityControlResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ActivityControlService {
    @GET("networks/{network_eid}/users/{user_eid}/?embed=networkProfile&properties[networkProfile]=activityControl")
    suspend fun getActivityControlConditions(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEid: String
    ): ActivityControlResponse

    /**
     * Returns the raw Response, so an HTTP error comes back for the caller to check instead of
     * being thrown.
     */
    @POST("networks/{network_eid}/users/{user_eid}/activity-control/accept")
    suspend fun acceptActivityControlStatement(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEid: String
    ): Response<Unit>
}
