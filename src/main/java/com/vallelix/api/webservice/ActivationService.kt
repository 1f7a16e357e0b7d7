/*
 * Retrofit interface with one suspending call that joins a network by POSTing form fields to its
 * join path.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.JoinNetworkResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface ActivationService {

    /**
     * Each map entry becomes one URL-encoded form field.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/join")
    suspend fun join(
        @Path("network_eid") networkEid: String,
        @FieldMap params: Map<String, String>
    ): JoinNetworkResponse
}
