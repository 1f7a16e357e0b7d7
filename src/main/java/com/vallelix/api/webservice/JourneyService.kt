/*
 * Retrofit calls for the journeys of one network: listing, reading a journey or a step page,
 * completing a step and posting a participant start. All are suspend functions; those returning a
 * parsed model throw on a non-2xx status, while markJourneyAsViewed returns the raw Response for
 * the caller to check.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.CustomPageResponse
import com.vallelix.module.data.model.api.response.JourneyCollectionResponse
import com.vallelix.module.data.model.api.response.JourneyResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface JourneyService {
    /**
     * With only networkEid given, the request carries limit=10, offset=0, embed=journeys,
     * view_as=participant and sort[enrolledAt]=asc. Retrofit skips null query values, so progress
     * is left out, and passing sort = null drops the sort the same way.
     */
    @GET("networks/{network_eid}/journeys")
    suspend fun getJourneys(
        @Path("network_eid") networkEid: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0,
        @Query("embed") embed: String = "journeys",
        @Query("view_as") viewAs: String = "participant",
        @Query("progress") progress: String? = null,
        @Query("sort[enrolledAt]") sort: String? = "asc",
    ): JourneyCollectionResponse

    @GET("networks/{network_eid}/journeys/{journey_eid}")
    suspend fun getJourneyDetails(
        @Path("network_eid") networkEid: String,
        @Path("journey_eid") journeyEid: String,
        @Query("embed") embed: String = "journeys",
        @Query("view_as") viewAs: String = "participant",
    ): JourneyResponse

    /**
     * The fixed query embeds images, videos and files and trims each one to EID, file and
     * messageType.
     */
    @GET("networks/{network_eid}/journeys/{journey_eid}/steps/{step_eid}/?embed=images,videos,files&properties[images]=EID,file,messageType&properties[videos]=EID,file,messageType&properties[files]=EID,file,messageType")
    suspend fun getJourneyPage(
        @Path("network_eid") networkEid: String,
        @Path("journey_eid") journeyEid: String,
        @Path("step_eid") stepEid: String,
    ): CustomPageResponse

    @POST("networks/{network_eid}/journeys/{journey_eid}/steps/{step_eid}/complete")
    suspend fun markStepAsDone(
        @Path("network_eid") networkEid: String,
        @Path("journey_eid") journeyEid: String,
        @Path("step_eid") stepEid: String,
    ): JourneyResponse

    @POST("networks/{network_eid}/journeys/{journey_eid}/participant/start")
    suspend fun markJourneyAsViewed(
        @Path("network_eid") networkEid: String,
        @Path("journey_eid") journeyEid: String,
    ): Response<Unit>
}
