/*
 * Posts acceptance or refusal of tracking for a network; each returns the consent response parsed
 * from the body.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.TrackingConsentResponse
import retrofit2.http.POST
import retrofit2.http.Path

interface TrackingService {
    @POST("networks/{network_eid}/tracking/accept")
    suspend fun acceptTrackingCo(@Path("network_eid") networkEid: String?): TrackingConsentResponse

    @POST("networks/{network_eid}/tracking/decline")
    suspend fun declineTrackingCo(@Path("network_eid") networkEid: String?): TrackingConsentResponse
}
