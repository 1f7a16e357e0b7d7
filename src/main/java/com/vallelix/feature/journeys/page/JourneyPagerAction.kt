/*
 * Closed set of requests for the journey pager, each carrying only the eids it needs;
 * MoveToNextPage is a singleton because it holds no data.
 */
package com.vallelix.feature.journeys.page

sealed class JourneyPagerAction {
    data class FetchSteps(
        val journeyEid: String
    ) : JourneyPagerAction()

    data class SubscribeToData(
        val journeyEid: String
    ) : JourneyPagerAction()

    data class MarkStepDone(
        val journeyEid: String,
        val stepEid: String
    ) : JourneyPagerAction()

    data class MarkStepHasError(
        val stepEid: String
    ) : JourneyPagerAction()

    data class SetCurrentPage(
        val stepEid: String
    ) : JourneyPagerAction()

    object MoveToNextPage : JourneyPagerAction()
}
