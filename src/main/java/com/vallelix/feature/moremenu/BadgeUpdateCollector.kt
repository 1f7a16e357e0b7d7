/*
 * Turns an untyped flow of network responses into badge updates, forwarding each one to the
 * wrapped MoreMenuResult collector.
 */
package com.vallelix.feature.moremenu

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.MenuItemEntryType
import kotlinx.coroutines.flow.FlowCollector

class BadgeUpdateCollector(private val collector: FlowCollector<MoreMenuResult>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as NetworkResponse).apply {
            // The map has exactly two keys, TASKS and JOURNEYS, both taken from endUserMetaData.
            val badgeUpdated = MoreMenuResult.BadgeUpdated(
                badgeCounts = mapOf(
                    MenuItemEntryType.TASKS to endUserMetaData.numNewTasks,
                    MenuItemEntryType.JOURNEYS to endUserMetaData.numNewJourneys
                )
            )
            collector.emit(badgeUpdated)
        }
    }
}
