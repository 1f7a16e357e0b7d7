/*
 * Records the user's tracking-consent choice by sending accept or decline to the tracking service,
 * setting the stored active profile user's tracking behaviour to match, and saving the tracking
 * info from the response. The server call runs first, so if it throws, neither the local user nor
 * the tracking entry changes.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TrackingService
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.TrackingRepository
import javax.inject.Inject

class AcceptConsentForTrackingUseCase @Inject constructor(
    private val trackingService: TrackingService,
    private val trackingRepository: TrackingRepository,
    private val dbHandler: IDBHandler,
) {
    suspend fun execute(networkEid: String?, accepted: Boolean) {
        val response = if (!accepted) {
            trackingService.declineTrackingCo(networkEid)
        } else {
            trackingService.acceptTrackingCo(networkEid)
        }

        val currentUser = dbHandler.getActiveProfileUser()
        // With no active profile user, no user is replaced, but the tracking entry is still saved.
        val updatedUser = currentUser?.copy(
            trackingBehaviour = when (accepted) {
                true -> UserResponse.TrackingBehaviour.ACCEPTED
                false -> UserResponse.TrackingBehaviour.DECLINED
            },
        )
        updatedUser?.let {
            dbHandler.replaceUser(it, true)
        }

        trackingRepository.saveTrackingEntry(
            response.data?.trackingInfo?.mixpanel,
        )
    }
}
