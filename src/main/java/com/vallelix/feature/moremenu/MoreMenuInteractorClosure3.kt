/*
 * Exposes a task payload flow as a badge-update flow by wrapping the caller's collector.
 */
package com.vallelix.feature.moremenu

import com.vallelix.module.data.model.api.websocket.TaskPayload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps task updates to badge updates. */
class MoreMenuInteractorClosure3(
    private val upstream: Flow<TaskPayload>
) : Flow<MoreMenuResult.BadgeUpdated> {
    override suspend fun collect(collector: FlowCollector<MoreMenuResult.BadgeUpdated>) {
        // Each collect call collects the upstream again, and upstream errors and cancellation pass
        // straight through.
        upstream.collect(BadgeTasksCollector(collector))
    }
}
