package com.vallelix.viewmodel.timeline

import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

/** Combines the timeline sources for every new list received. */
class TimelineInteractorDataWithPermissionInlinedFlatMapLatestClosure2(
    private val timelineFlow: Flow<Any?>,
    private val pinnedMessagesFlow: Flow<Any?>,
    private val activeUserFlow: Flow<Any?>,
    private val permissionsFlow: SharedFlow<Any?>,
    private val activeNetworkFlow: Flow<Any?>,
    private val featureToggle: FeatureToggleModel
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // The value must be a List, or the cast throws; its elements go unchecked.
        val list = value as List<*>
        // Combine emits nothing until each of the five flows has emitted at least once, then
        // re-emits on any change.
        val flow = combine(
            timelineFlow,
            pinnedMessagesFlow,
            activeUserFlow,
            permissionsFlow,
            activeNetworkFlow,
            TimelineInteractorDataWithPermissionClosure1x1(featureToggle, list)
        )
        // Keeps collecting until the combined flow ends, so the caller stays suspended while it
        // runs.
        collector.emitAll(flow)
    }
}
