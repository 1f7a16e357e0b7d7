/*
 * Defines the three actions a journey detail screen can issue, each carrying the journey's eid
 * string.
 */
package com.vallelix.feature.journeys.detail

sealed class JourneyDetailAction {
    data class FetchSteps(
        val journeyEid: String,
    ) : JourneyDetailAction()

    data class SubscribeToData(
        val journeyEid: String,
    ) : JourneyDetailAction()

    data class MarkJourneyAsViewed(
        val journeyEid: String,
    ) : JourneyDetailAction()
}
