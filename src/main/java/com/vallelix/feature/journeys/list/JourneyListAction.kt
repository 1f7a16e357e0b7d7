/*
 * Actions for the journey list. One subscribes to journeys for a status filter and order. The
 * other fetches journeys from a given offset.
 */
package com.vallelix.feature.journeys.list

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.storage.repository.journeys.JourneysRepository

sealed class JourneyListAction {
    data class SubscribeToData(
        val filter: JourneyStatus?,
        val order: JourneysRepository.Order
    ) : JourneyListAction()

    data class FetchJourneys(
        val offset: Int,
        val filter: JourneyStatus?,
        val order: JourneysRepository.Order
    ) : JourneyListAction()
}
