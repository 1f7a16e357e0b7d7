package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.module.data.model.domain.NotificationModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each trigger becomes the stored email flags of the observed items, in their order; items with
 * no stored flag are left out.
 */
internal class SettingsRepositoryGetEmailNotificationsFlowInlinedMapClosure(
    private val upstream: Flow<Unit>,
    private val itemsToObserve: List<NotificationItem>,
    private val repository: SettingsRepository,
) : Flow<List<NotificationModel>> {
    /**
     * The settings map is read when each trigger arrives, not when the flow is built, so it is
     * never stale.
     */
    override suspend fun collect(collector: FlowCollector<List<NotificationModel>>) {
        upstream.collect {
            // No stored flags gives an empty list; equal lists are emitted again.
            collector.emit(
                itemsToObserve.mapNotNull { item ->
                    repository.emailNotificationSettingsMap[item]?.let { NotificationModel(item, it) }
                }
            )
        }
    }
}
