/*
 * Retrofit endpoints for a network's feature announcements: one page fetched by limit and offset
 * with the given embed, and marking a single announcement read.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.FeatureAnnouncementsCollectionResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AnnouncementsService {
    @GET("networks/{network_eid}/feature-announcements/")
    suspend fun getAnnouncements(
        @Path("network_eid") networkEid: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("embed") embed: String
    ): FeatureAnnouncementsCollectionResponse

    /**
     * Gives back the Response itself, so the caller must check isSuccessful; HTTP failures are not
     * thrown.
     */
    @POST("networks/{network_eid}/feature-announcements/{feature_eid}/markread")
    suspend fun markAsRead(
        @Path("network_eid") networkEid: String,
        @Path("feature_eid") featureEid: String
    ): Response<Unit>
}
