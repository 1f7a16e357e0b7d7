/*
 * Reports whether journeys with a given status exist, as a Flow of Booleans.
 */
package com.vallelix.usecase.journeys

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.storage.repository.journeys.JourneysRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

class GetJourneysAvailabilityUseCase @Inject constructor(private val journeysRepository: JourneysRepository) {

    suspend fun getAvailabilityFlow(status: JourneyStatus = JourneyStatus.TO_COMPLETE): Flow<Boolean> {
        // Awaits a fetch of page 0 before returning the flow; the fetch's Boolean result is
        // ignored.
        journeysRepository.fetchJourneys(
            0,
            status = status,
            order = JourneysRepository.Order.ASCENDING,
        )
        // Emits true while the list is non-empty.
        return journeysRepository.getJourneysFlow(status, JourneysRepository.Order.ASCENDING).map { !it.isEmpty() }
    }
}
