/*
 * Fetches a network's featured items; a null linkType is left out of the query, as Retrofit drops
 * null query values.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.FeaturedResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface FeaturedService {
    @GET("networks/{network_eid}/featured/")
    suspend fun getFeatured(
        @Path("network_eid") networkEid: String,
        @Query("linkType") linkType: String?
    ): FeaturedResponse
}
