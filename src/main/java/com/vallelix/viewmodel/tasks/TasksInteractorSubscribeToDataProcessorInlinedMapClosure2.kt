/*
 * Presents a flow of combined subscription data as a flow of task results. Conversion happens
 * lazily on collection, by routing the source values through CombinedSubscriptionCollector to the
 * caller's collector.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.viewmodel.tasks.TasksInteractor.CombinedSubscriptionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TasksInteractorSubscribeToDataProcessorInlinedMapClosure2(
    private val source: Flow<CombinedSubscriptionData>
) : Flow<TasksResult> {
    override suspend fun collect(collector: FlowCollector<TasksResult>) {
        source.collect(CombinedSubscriptionCollector(collector))
    }
}
