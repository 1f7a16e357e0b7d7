/*
 * Suspending function object that turns an UpdateStatus action directly into an OnUpdateStatus
 * result, with no interactor involved.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure15 :
    suspend (FlowCollector<ComposeEventResult>, ComposeEventActions.UpdateStatus) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ComposeEventResult>,
        value: ComposeEventActions.UpdateStatus,
    ) {
        // flowOf holds one element, so each invocation emits exactly one result carrying the
        // action's status unchanged.
        collector.emitAll(
            flowOf<ComposeEventResult>(
                ComposeEventResult.OnUpdateStatus(value.status),
            ),
        )
    }
}
