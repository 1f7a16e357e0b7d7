/*
 * Wraps a badge-update collector so each incoming task payload is forwarded as a badge update.
 */
package com.vallelix.feature.moremenu

import com.vallelix.module.data.model.api.websocket.TaskPayload
import com.vallelix.module.data.model.domain.MenuItemEntryType
import kotlinx.coroutines.flow.FlowCollector

class BadgeTasksCollector(
    private val downstream: FlowCollector<MoreMenuResult.BadgeUpdated>
) : FlowCollector<TaskPayload> {
    override suspend fun emit(value: TaskPayload) {
        // Each update map has a single entry, the tasks count from this payload.
        downstream.emit(MoreMenuResult.BadgeUpdated(mapOf(MenuItemEntryType.TASKS to value.numNewTasks)))
    }
}
