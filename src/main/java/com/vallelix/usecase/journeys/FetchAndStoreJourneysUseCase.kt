/*
 * Delegates a paged journey fetch to the journeys repository and returns its Boolean unchanged;
 * page defaults to 0 and status may be null.
 */
package com.vallelix.usecase.journeys

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.storage.repository.journeys.JourneysRepository
import javax.inject.Inject

class FetchAndStoreJourneysUseCase @Inject constructor(private val journeysRepository: JourneysRepository) {

    suspend fun execute(
        page: Int = 0,
        status: JourneyStatus?,
        order: JourneysRepository.Order
    ): Boolean = journeysRepository.fetchJourneys(page, status, order)
}
