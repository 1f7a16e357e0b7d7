/*
 * Wraps a badge-update collector so each incoming journey payload is forwarded as a badge update.
 */
package com.vallelix.feature.moremenu

import com.vallelix.feature.journeys.websocket.JourneyPayload
import com.vallelix.module.data.model.domain.MenuItemEntryType
import kotlinx.coroutines.flow.FlowCollector

class BadgeJourneysCollector(
    private val downstream: FlowCollector<MoreMenuResult.BadgeUpdated>
) : FlowCollector<JourneyPayload> {
    override suspend fun emit(value: JourneyPayload) {
        // Each update map has a single entry, the journeys count from this payload.
        downstream.emit(MoreMenuResult.BadgeUpdated(mapOf(MenuItemEntryType.JOURNEYS to value.numNewJourneys)))
    }
}
