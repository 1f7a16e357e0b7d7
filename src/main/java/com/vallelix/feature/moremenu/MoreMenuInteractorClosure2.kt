/*
 * Exposes a journey payload flow as a badge-update flow by wrapping the caller's collector.
 */
package com.vallelix.feature.moremenu

import com.vallelix.feature.journeys.websocket.JourneyPayload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps journey updates to badge updates. */
class MoreMenuInteractorClosure2(
    private val upstream: Flow<JourneyPayload>
) : Flow<MoreMenuResult.BadgeUpdated> {
    override suspend fun collect(collector: FlowCollector<MoreMenuResult.BadgeUpdated>) {
        // Each collect call collects the upstream again, and upstream errors and cancellation pass
        // straight through.
        upstream.collect(BadgeJourneysCollector(collector))
    }
}
